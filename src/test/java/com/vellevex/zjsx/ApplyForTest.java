package com.vellevex.zjsx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellevex.zjsx.activity.ApplyForOkActivity;
import com.vellevex.zjsx.activity.EriousDiseaseActivity;
import com.vellevex.zjsx.activity.MainActivity;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.multiple_images_selector.ImagesSelectorActivity;
import com.vellevex.zjsx.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 apply for aid, J14 apply chooser and poverty form, J15 donation detail and more donations. */
public class ApplyForTest extends AppTestCase {

    @Test
    public void loggedInUserFilesAnAidApplicationFromTheHomeTab() throws Exception {
        login("13900000013");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.publish);
        EriousDiseaseActivity form = startNext(main);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(form, R.id.et_need_money, "50000");
        type(form, R.id.et_target_name, "张小明");
        type(form, R.id.et_adge, "9");
        type(form, R.id.et_usermobile, "13900000013");
        type(form, R.id.et_id_cards_no, "320104201501010011");
        type(form, R.id.et_introduction, "急需手术费用");
        click(form, R.id.rl_sex_chooser);
        popup().getContentView().findViewById(R.id.famale).performClick();
        assertEquals("女", text(form, R.id.tv_sex));
        click(form, R.id.tv_illness_type_des);
        pick((ListView) popup().getContentView().findViewById(R.id.lv_type_of_illness), 1);
        click(form, R.id.rl_address_chooser);
        Dialog picker = ShadowDialog.getLatestDialog();
        pick((ListView) picker.findViewById(R.id.lv_district), 2);
        picker.findViewById(R.id.tv_city_confirm).performClick();
        assertEquals("江苏省  南京市   鼓楼区", text(form, R.id.tv_address));
        pickImages(form, R.id.iv_upload_id_cards, image(form, "id1", 1600, 1200), image(form, "id2", 800, 600));
        assertEquals(View.GONE, form.findViewById(R.id.iv_upload_id_cards).getVisibility());
        pickImages(form, R.id.iv_upload_diagnostic_certificate, image(form, "diag", 2000, 3000));
        pickImages(form, R.id.iv_upload_poverty_proof, image(form, "poor", 300, 200));

        click(form, R.id.tv_submit);
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        ApplyForOkActivity ok = startNext(form);
        click(ok, R.id.tv_finish);
        assertTrue(ok.isFinishing());
        assertTrue(startNext(ok) instanceof MainActivity);
        assertEquals("为张小明申请先天性心脏病救助", ApiClient.getInstance()
                .getApplyItems(PrefsUtil.getString("userNo"), 1, 10).blockingFirst().getInfo().get(0).getTitle());
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Writes a real image file of this size, as the gallery would hold it. */
    private static String image(Activity activity, String name, int width, int height) throws Exception {
        File file = new File(activity.getFilesDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Taps an upload button and hands the image picker's result back as the host would. */
    private static void pickImages(Activity form, int button, String... paths) {
        click(form, button);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ImagesSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(2, request.intent.getIntExtra("selector_max_image_number", 0));
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selector_results", new ArrayList<>(Arrays.asList(paths))));
    }
}
