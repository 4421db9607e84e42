/*
 * Drives the aid-application flows end to end against the stub server. These run from the home tab
 * through the validated form and picture picking to the stored record. It also covers the apply
 * chooser, the poverty form's pickers, the notice popups and the donation screens. Form tests
 * share filledForm, image and pickImages: pictures are written as real PNG files, and each upload
 * button's picker request is answered as the host would answer it. Assertions on what reached the
 * server read the stub's private applies and files records by reflection through field.
 */
package com.vellevex.zjsx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.vellevex.zjsx.activity.ApplyForActivity;
import com.vellevex.zjsx.activity.ApplyForOkActivity;
import com.vellevex.zjsx.activity.DonationDetailActivity;
import com.vellevex.zjsx.activity.EriousDiseaseActivity;
import com.vellevex.zjsx.activity.LoginActivity;
import com.vellevex.zjsx.activity.MainActivity;
import com.vellevex.zjsx.activity.MoreDonationActivity;
import com.vellevex.zjsx.activity.PovertyAidActivity;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.fragment.DonationDetailFragment;
import com.vellevex.zjsx.fragment.DonationFragmentThree;
import com.vellevex.zjsx.fragment.DonationProgressFragment;
import com.vellevex.zjsx.multiple_images_selector.ImagesSelectorActivity;
import com.vellevex.zjsx.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 apply for aid, J14 apply chooser and poverty form, J15 donation detail and more donations. */
public class ApplyForTest extends AppTestCase {

    /** Native graphics, as the app's start runs: the picked pictures are decoded by the real BitmapFactory. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loggedInUserFilesAnAidApplicationFromTheHomeTab() throws Exception {
        // Logs in with this phone, but the form's contact number is always typed as 13900000013 by
        // filledForm.
        EriousDiseaseActivity form = filledForm("13900000013");
        // Two ID-card pictures fill that slot, and the test expects the upload button to hide once
        // the picker returns them.
        pickImages(form, R.id.iv_upload_id_cards, image(form, "id1", 1600, 1200), image(form, "id2", 800, 600));
        assertEquals(View.GONE, form.findViewById(R.id.iv_upload_id_cards).getVisibility());
        pickImages(form, R.id.iv_upload_diagnostic_certificate, image(form, "diag", 2000, 3000));
        pickImages(form, R.id.iv_upload_poverty_proof, image(form, "poor", 300, 200));

        click(form, R.id.tv_submit);
        // Submitting uploads and posts in the background, so this waits until the success screen
        // has been requested.
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        ApplyForOkActivity ok = startNext(form);
        click(ok, R.id.tv_finish);
        assertTrue(ok.isFinishing());
        // Finishing the success screen must both close it and start MainActivity.
        assertTrue(startNext(ok) instanceof MainActivity);
        // Reads the application back through the app's own client with page 1 and size 10, so the
        // newest entry's title must come first.
        assertEquals("为张小明申请先天性心脏病救助", ApiClient.getInstance()
                .getApplyItems(PrefsUtil.getString("userNo"), 1, 10).blockingFirst().getInfo().get(0).getTitle());
        // The last stored record is this test's application, because all tests share the single
        // stub server.
        List<?> applies = (List<?>) field(server, "applies");
        Object stored = applies.get(applies.size() - 1);
        // Compares the whole string form of the stub's record, so the key order in that record
        // matters as well as the values.
        assertEquals("{type=2, version=2, uid=" + PrefsUtil.getString("userNo") + ", money=50000, name=张小明, age=9, "
                + "gender=2, phone=13900000013, province=320000, city=320100, dist=320106, category_id=1, type_id=2, "
                + "content=急需手术费用, card_id=320104201501010011}", field(stored, "fields").toString());
        // The pictures are stored in pick order: two ID cards, then the diagnosis, then the
        // poverty proof. All of them arrive as JPEG although image writes PNG. Only the 2000x3000
        // diagnosis picture is expected smaller, at 1000x1500; the 1600x1200, 800x600 and 300x200
        // ones keep their size.
        assertEquals("[1600x1200, 800x600, 1000x1500, 300x200]", pictureSizes(stored).toString());
    }

    /** Pictures that can't be compressed (the compressor's output folder is taken by a file) are sent as they were picked. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatCannotBeCompressedIsSentAsItIs() throws Exception {
        EriousDiseaseActivity form = filledForm("13900000014");
        // A plain file created under the name "images" occupies the path the compressor's output
        // folder needs, which makes compression fail.
        assertTrue(new File(form.getCacheDir(), "images").createNewFile());
        String diagnosis = image(form, "diag", 300, 200);
        pickImages(form, R.id.iv_upload_id_cards, image(form, "front", 300, 200), image(form, "back", 300, 200));
        pickImages(form, R.id.iv_upload_diagnostic_certificate, diagnosis);
        pickImages(form, R.id.iv_upload_poverty_proof, image(form, "poor", 300, 200));
        click(form, R.id.tv_submit);
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertTrue(startNext(form) instanceof ApplyForOkActivity);
        List<?> applies = (List<?>) field(server, "applies");
        List<?> pictures = (List<?>) field(applies.get(applies.size() - 1), "pictures");
        // Index 2 is the diagnosis picture, after the two ID cards, and its stored bytes must
        // equal the picked PNG file exactly.
        assertArrayEquals(Files.readAllBytes(new File(diagnosis).toPath()),
                (byte[]) ((Map<?, ?>) field(server, "files")).get(pictures.get(2)));
    }

    /** Logs in, opens the form from the home tab and fills every field but the pictures. */
    private static EriousDiseaseActivity filledForm(String phone) {
        login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.publish);
        EriousDiseaseActivity form = startNext(main);
        // The form shows a dialog as it opens; filling fields before it closes would race with it.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(form, R.id.et_need_money, "50000");
        type(form, R.id.et_target_name, "张小明");
        type(form, R.id.et_adge, "9");
        type(form, R.id.et_usermobile, "13900000013");
        type(form, R.id.et_id_cards_no, "320104201501010011");
        type(form, R.id.et_introduction, "急需手术费用");
        click(form, R.id.rl_sex_chooser);
        // The sex chooser is a popup window, so the button is found in the latest popup's content
        // view, not in the activity.
        popup().getContentView().findViewById(R.id.famale).performClick();
        assertEquals("女", text(form, R.id.tv_sex));
        click(form, R.id.tv_illness_type_des);
        pick((ListView) popup().getContentView().findViewById(R.id.lv_type_of_illness), 1);
        click(form, R.id.rl_address_chooser);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Picks the third district row and confirms; the test expects the address text to show
        // that district.
        pick((ListView) picker.findViewById(R.id.lv_district), 2);
        picker.findViewById(R.id.tv_city_confirm).performClick();
        assertEquals("江苏省  南京市   鼓楼区", text(form, R.id.tv_address));
        return form;
    }

    /** Sizes of the JPEG uploads the stub stored with an aid application (its own records). */
    private static List<String> pictureSizes(Object stored) throws Exception {
        // Reads the stub's stored upload bytes keyed by the names listed in the record's pictures.
        Map<?, ?> files = (Map<?, ?>) field(server, "files");
        List<String> sizes = new ArrayList<>();
        for (Object key : (List<?>) field(stored, "pictures")) {
            ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream((byte[]) files.get(key)));
            // Uses the first ImageIO reader that recognises the bytes; only the header is needed
            // for the format and the size of image 0.
            ImageReader reader = ImageIO.getImageReaders(in).next();
            reader.setInput(in);
            assertEquals("jpeg", reader.getFormatName().toLowerCase());
            sizes.add(reader.getWidth(0) + "x" + reader.getHeight(0));
        }
        return sizes;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // name must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void homeApplyGoesToLoginWhenLoggedOutAndTheFormChecksEveryFieldInOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged out, the home tab's apply button opens LoginActivity instead of the form.
        click(main, R.id.publish);
        assertTrue(startNext(main) instanceof LoginActivity);

        EriousDiseaseActivity form = Robolectric.buildActivity(EriousDiseaseActivity.class).setup().get();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Each bad entry is rejected with its own toast, and the name field is expected empty
        // afterwards.
        type(form, R.id.et_target_name, "!");
        assertEquals("不支持特殊字符", latestToast());
        type(form, R.id.et_target_name, "小\uD83D\uDE00");
        assertEquals("不支持Emoji表情符号", latestToast());
        assertEquals("", text(form, R.id.et_target_name));
        // Each row holds the toast expected on submit, then the field to fill and its value; a
        // null value means choosing male in the sex popup. Every toast is checked before the row's
        // value is typed, so it reflects the previous row's input. Age 19 yields the over-18
        // message, age 0 yields it again, and age 18 then passes on to the sex prompt.
        Object[][] fields = {{"请输入需求捐款金额", R.id.et_need_money, "3000"}, {"请输入受助人姓名", R.id.et_target_name, "李四"},
                {"请输入受助人年龄", R.id.et_adge, "19"}, {"受助人年龄不得大于18岁", R.id.et_adge, "0"},
                {"受助人年龄不得大于18岁", R.id.et_adge, "18"}, {"请选择受助人性别", R.id.rl_sex_chooser, null},
                {"请输入联系人手机号码", R.id.et_usermobile, "13900000014"},
                {"请输入受助人身份证号码", R.id.et_id_cards_no, "320104200601010011"}};
        for (Object[] field : fields) {
            submitSays(form, (String) field[0]);
            if (field[2] != null) {
                type(form, (int) field[1], (String) field[2]);
            } else {
                click(form, R.id.rl_sex_chooser);
                popup().getContentView().findViewById(R.id.male).performClick();
            }
        }
        assertEquals("男", text(form, R.id.tv_sex));
        submitSays(form, "请选择受助人所在地");
        click(form, R.id.rl_address_chooser);
        // Cancelling the address picker leaves the location unset, so the same prompt must come
        // back.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_city_cancel).performClick();
        submitSays(form, "请选择受助人所在地");
        click(form, R.id.rl_address_chooser);
        // Confirming without touching the lists takes the picker's preselected entries.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_city_confirm).performClick();
        assertEquals("江苏省  南京市   秦淮区", text(form, R.id.tv_address));
        submitSays(form, "请输入申请救助说明");
        type(form, R.id.et_introduction, "家庭困难");
        submitSays(form, "请选择受助人患病种类");
        click(form, R.id.tv_illness_type_des);
        pick((ListView) popup().getContentView().findViewById(R.id.lv_type_of_illness), 0);
        // One ID-card picture is not enough: the prompt stays and the upload button stays visible
        // for a second pick.
        submitSays(form, "请选择正确数量的身份证明照片");
        pickImages(form, R.id.iv_upload_id_cards, image(form, "one", 400, 300));
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_upload_id_cards).getVisibility());
        submitSays(form, "请选择正确数量的身份证明照片");
        pickImages(form, R.id.iv_upload_id_cards, image(form, "a", 400, 300), image(form, "b", 400, 300));
        assertEquals(View.GONE, form.findViewById(R.id.iv_upload_id_cards).getVisibility());
        // Clearing empties the grid's adapter and shows the upload button again, so the count
        // check must fail once more.
        click(form, R.id.tv_clear_id_cards);
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_upload_id_cards).getVisibility());
        assertEquals(0, ((GridView) form.findViewById(R.id.id_card_gridview)).getAdapter().getCount());
        submitSays(form, "请选择正确数量的身份证明照片");
        pickImages(form, R.id.iv_upload_id_cards, image(form, "a", 400, 300), image(form, "b", 400, 300));
        click(form, R.id.tv_submit);
        // With every field valid but no login, submitting ends in the login prompt toast and
        // starts no next screen.
        idleUntil(() -> "请先登录".equals(latestToast()));
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void noticePopupsShowTheirTexts() {
        EriousDiseaseActivity form = Robolectric.buildActivity(EriousDiseaseActivity.class).setup().get();
        // Each pair is a notice button and the string resource its popup body must show; titles
        // runs parallel by index.
        int[][] notices = {{R.id.medical_treatment_notice, R.string.medical_treatment_notice},
                {R.id.poverty_proof_notice, R.string.poverty_proof_notice}, {R.id.reference_example, R.string.reference_example}};
        String[] titles = {"医疗诊断证明说明", "贫困证明要求", "参考示例"};
        for (int i = 0; i < notices.length; i++) {
            click(form, notices[i][0]);
            PopupWindow notice = popup();
            assertEquals(titles[i], text(notice.getContentView(), R.id.tv_simple_name));
            assertEquals(form.getString(notices[i][1]), text(notice.getContentView(), R.id.tv_simple_content));
            // The popup's acknowledge button must close it before the next notice is opened.
            notice.getContentView().findViewById(R.id.tv_i_konw).performClick();
            assertFalse(notice.isShowing());
        }
    }

    @Test
    public void applyChooserRowsOpenTheFormsAndThePovertyFormFillsSexAndRegion() {
        ApplyForActivity chooser = Robolectric.buildActivity(ApplyForActivity.class).setup().get();
        click(chooser, R.id.rl_serious_disease);
        // startNext only builds the requested activity, so the chooser stays alive for the second
        // row and the back tap.
        assertTrue(startNext(chooser) instanceof EriousDiseaseActivity);
        click(chooser, R.id.rl_poverty_aid);
        PovertyAidActivity form = startNext(chooser);
        click(chooser, R.id.iv_applyfor_back);
        assertTrue(chooser.isFinishing());

        assertEquals("申请捐助", text(form, R.id.tv_title));
        click(form, R.id.rl_sex_chooser);
        popup().getContentView().findViewById(R.id.famale).performClick();
        assertEquals("女", text(form, R.id.tv_sex));
        assertFalse(popup().isShowing());
        click(form, R.id.rl_address_chooser);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Picks the third province row and confirms; the city and district come from the picker's
        // defaults for it.
        pick((ListView) picker.findViewById(R.id.lv_province), 2);
        picker.findViewById(R.id.tv_city_confirm).performClick();
        assertEquals("所选城市：浙江省  杭州市   上城区", text(form, R.id.tv_address));
        click(form, R.id.rl_address_chooser);
        // Cancelling a later pick keeps the earlier address text unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_city_cancel).performClick();
        assertEquals("所选城市：浙江省  杭州市   上城区", text(form, R.id.tv_address));
        click(form, R.id.iv_title_back);
        assertTrue(form.isFinishing());
    }

    @Test
    public void donationDetailAndMoreDonationOpen() {
        DonationDetailActivity detail = Robolectric.buildActivity(DonationDetailActivity.class,
                new Intent().putExtra("donation_id", "1")).setup().get();
        assertFalse(detail.isFinishing());
        // With a donation id, the detail activity opens without adding any fragment, so its three
        // fragments are each mounted on a plain host.
        assertTrue(detail.getSupportFragmentManager().getFragments().isEmpty());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Fragment fragment : new Fragment[]{new DonationDetailFragment(), new DonationProgressFragment(), new DonationFragmentThree()}) {
            // commitNow runs the transaction at once, so the fragment's view exists by the
            // assertion.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            assertNotNull(fragment.getView());
        }

        Bundle extras = new Bundle();
        extras.putString("title", "爱心捐赠");
        MoreDonationActivity titled = Robolectric.buildActivity(MoreDonationActivity.class,
                new Intent().putExtras(extras)).setup().get();
        assertEquals("爱心捐赠", text(titled, R.id.tv_title));
        // Without a title extra, whether another extra is present or not, the title falls back to
        // the more_donation string.
        MoreDonationActivity plain = Robolectric.buildActivity(MoreDonationActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        assertEquals(plain.getString(R.string.more_donation), text(plain, R.id.tv_title));
        MoreDonationActivity bare = Robolectric.buildActivity(MoreDonationActivity.class).setup().get();
        assertEquals(bare.getString(R.string.more_donation), text(bare, R.id.tv_title));
    }

    private static void submitSays(Activity form, String toast) {
        click(form, R.id.tv_submit);
        assertEquals(toast, latestToast());
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pick(ListView list, int position) {
        // Builds the row's view and sends it with the position as both position and id, as a
        // ListView tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Writes a real image file of this size, as the gallery would hold it. */
    private static String image(Activity activity, String name, int width, int height) throws Exception {
        // Written to the activity's files directory as a lossless PNG; the absolute path is what
        // the picker results carry.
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
        Intent request = shadowOf(form).getNextStartedActivity();
        assertEquals(ImagesSelectorActivity.class.getName(), request.getComponent().getClassName());
        // Every upload button asks the picker for at most two images.
        assertEquals(2, request.getIntExtra("selector_max_image_number", 0));
        // receiveResult hands the paths to the form's result callback synchronously, as the picker
        // would on RESULT_OK.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selector_results", new ArrayList<>(Arrays.asList(paths))));
    }
}
