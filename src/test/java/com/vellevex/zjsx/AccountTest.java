/*
 * Drives the account screens end to end against the stub server. Each test logs in its own phone
 * number, opens screens from the mine tab or builds them directly, types and clicks through them,
 * and checks toasts, stored prefs and the refreshed labels on both the screen and the mine tab's
 * header. Server answers arrive asynchronously, so each step after a request waits with idleUntil
 * on a toast, a label or isFinishing. Host-side answers, such as picked files, crop output,
 * WeChat's reply and permission results, are handed in through Robolectric shadows.
 */
package com.vellevex.zjsx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vellevex.zjsx.activity.BindingPhoneNumberActivity;
import com.vellevex.zjsx.activity.ChangeUserEmailActivity;
import com.vellevex.zjsx.activity.ChangeUserMobileInfoActivity;
import com.vellevex.zjsx.activity.ChangeUserNameActivity;
import com.vellevex.zjsx.activity.LoginActivity;
import com.vellevex.zjsx.activity.ModifyUserInforActivity;
import com.vellevex.zjsx.activity.NewPhoneNumberInfoActivity;
import com.vellevex.zjsx.activity.NickNameActivity;
import com.vellevex.zjsx.activity.OtherAccountActivity;
import com.vellevex.zjsx.activity.PersonalInformationActivity;
import com.vellevex.zjsx.activity.MainActivity;
import com.vellevex.zjsx.activity.WebViewloadLocalActivity;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 phone login, J24 third-party login, J26–J29 personal information, profile, phone, nickname, email. */
public class AccountTest extends AccountBase {

    /**
     * Kept in a field so later assertions can check that the mine tab's header refreshed after a
     * change made on another screen.
     */
    private MainActivity main;

    /**
     * A fresh main activity each time, switched to the mine tab whose header shows the login
     * state.
     */
    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.radio_mine);
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /**
     * The controller's string form is compared by substring only, to see which image address the
     * view was given.
     */
    private static String imageUri(SimpleDraweeView view) {
        return String.valueOf(view.getController());
    }

    /** Logs the phone in and opens the personal information page from the mine tab's header. */
    private ActivityController<PersonalInformationActivity> personalInformation(String phone) {
        // Login must come before the mine tab is built, so its header opens personal information
        // rather than login.
        login(phone);
        main = mineTab();
        click(main, R.id.rl_mine_info);
        // The controller is returned rather than the activity, so tests can pause and resume the
        // screen around WeChat's answer.
        return Robolectric.buildActivity(PersonalInformationActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static ModifyUserInforActivity profile(Activity info) {
        click(info, R.id.rl_account_number_nickname);
        ModifyUserInforActivity profile = startNext(info);
        // "未设置" (not set) is shown until the server's profile arrives, so this waits for the
        // loaded values.
        idleUntil(() -> !"未设置".equals(text(profile, R.id.tv_account_nickname)));
        return profile;
    }

    /** Asks for a code on a phone screen and types the one the stub delivered. */
    private static void codeFor(Activity screen, String phone, int codeButton) {
        type(screen, R.id.et_input_new_phoneNumber, phone);
        click(screen, codeButton);
        // The code is read back from the server's record for that number, because the test cannot
        // receive a real SMS.
        idleUntil(() -> server.lastSms(phone) != null);
        // Once a code is sent, the button switches to a countdown ending in "秒后重新获取" (seconds
        // until it can be asked again).
        assertTrue(text(screen, codeButton).endsWith("秒后重新获取"));
        type(screen, R.id.et_write_phone_verify_code, server.lastSms(phone));
    }

    @Test
    public void newUserLogsInByPhoneFromMineTab() {
        main = mineTab();
        click(main, R.id.rl_mine_info);
        // Without a login, tapping the header opens the login screen.
        LoginActivity login = startNext(main);

        click(login, R.id.user_register_agreement);
        WebViewloadLocalActivity agreement = startNext(login);
        WebView web = agreement.findViewById(R.id.web_view);
        // The agreement is a local asset page shown in a WebView.
        assertEquals("file:///android_asset/agree.html", shadowOf(web).getLastLoadedUrl());
        agreement.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(agreement.isFinishing()); // only back closes the agreement

        String phone = "13912345678";
        type(login, R.id.et_input_phoneNumber, phone);
        click(login, R.id.tv_get_sms_verify_code);
        idleUntil(() -> server.lastSms(phone) != null);
        // Picks a code sure to be wrong: "111111" if the server sent "000000", otherwise "000000".
        type(login, R.id.et_input_verify_code, "000000".equals(server.lastSms(phone)) ? "111111" : "000000");
        click(login, R.id.tv_login);
        idleUntil(() -> "验证码错误".equals(latestToast()));
        // A wrong code keeps the login screen open, so the right code can be typed next.
        assertFalse(login.isFinishing());

        type(login, R.id.et_input_verify_code, server.lastSms(phone));
        click(login, R.id.tv_login);
        idleUntil(login::isFinishing);
        assertTrue(PrefsUtil.getBoolean("isLogined"));
        assertEquals(phone, PrefsUtil.getString("userMobile"));
        // The server assigns the user number, so it is only checked to be non-empty.
        assertFalse(PrefsUtil.getString("userNo").isEmpty());
        // Lets the header refresh that the login triggers run before its labels are read.
        shadowOf(getMainLooper()).idle();
        // A new user's nickname is "善友" followed by the last four digits, so 13912345678 gives
        // "善友5678"; the masked number keeps the first three and last four digits.
        assertEquals("善友5678", text(main, R.id.tv_nickname));
        assertEquals("139****5678", text(main, R.id.tv_phone_number));
    }

    @Test
    public void thirdPartyLoginRunsStandInsAndWechatAnswer() {
        main = mineTab();
        click(main, R.id.rl_mine_info);
        ActivityController<LoginActivity> controller =
                Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LoginActivity login = controller.get();
        // QQ, Weibo and WeChat are not installed here, so each button only shows its failure
        // toast.
        click(login, R.id.iv_qq_login);
        assertEquals("授权登录失败", latestToast());
        click(login, R.id.iv_weibo_login);
        assertEquals("未安装微博客户端", latestToast());
        click(login, R.id.iv_weixin_login);
        assertEquals("您还未安装微信客户端", latestToast());

        // WeChat answers the sign-in request (the host's part): its entry activity gets the code.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The login screen is paused while the entry activity handles the answer and resumed after
        // it, as when returning from another app.
        controller.pause();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        entry.onResp(resp);
        // The entry activity closes once it has handled the answer.
        idleUntil(entry::isFinishing);
        controller.resume();
        // The login screen finishes only after it resumes.
        idleUntil(login::isFinishing);
        assertTrue(PrefsUtil.getBoolean("isLogined"));
        // The stored WECHAT flag of 1 marks WeChat as the bound or used account; it returns to 0
        // after an unbind.
        assertEquals(1, PrefsUtil.getInt("WECHAT"));
        shadowOf(getMainLooper()).idle();
        assertTrue(text(main, R.id.tv_nickname).startsWith("善友"));
    }

    @Test
    public void personalInformationChangesAvatarAndBindsWechat() throws Exception {
        // The last digits of each phone number match the test's screen number.
        ActivityController<PersonalInformationActivity> controller = personalInformation("13912340026");
        PersonalInformationActivity info = controller.get();
        assertEquals("139****0026", text(info, R.id.tv_banding_phone_number));

        // avatar from the gallery, cropped, uploaded
        click(info, R.id.rl_mine_head_portrait);
        // Opens the avatar dialog's gallery choice, which starts a pick for result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.fromFile(picture());
        // Handing back the picked file's Uri makes the screen start a crop of it.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The crop writes its output to a separate Uri, and the upload reads from there.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotEquals(picked, cropped); // the picked photo itself stays as it is
        // Gives that output Uri real image bytes, as a crop app would have written.
        shadowOf(info.getContentResolver()).registerInputStream(cropped, new FileInputStream(picture()));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload completes asynchronously, so the test waits for the success toast.
        idleUntil(() -> "头像修改成功".equals(latestToast()));
        String avatar = PrefsUtil.getString("headPicture");
        assertTrue(avatar.startsWith("uploads/avatar/"));
        // Both the personal information screen and the mine tab's header show the uploaded path.
        assertTrue(imageUri(info.findViewById(R.id.iv_mine_head_portrait)).contains(avatar));
        assertTrue(imageUri(main.findViewById(R.id.iv_mine_head_portrait)).contains(avatar));

        // bind WeChat: the app is not installed here, WeChat's answer is handed to its entry
        click(info, R.id.rl_binding_wechat_num);
        assertEquals("您还未安装微信客户端", latestToast());
        // Pausing before the entry activity handles the answer, and resuming after, mirrors the
        // login test.
        controller.pause();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode is left at its default here, while the login test sets ERR_OK explicitly.
        resp.code = "wx-bind-26";
        entry.onResp(resp);
        idleUntil(entry::isFinishing);
        controller.resume();
        // The binding label switches from "未绑定，点击绑定" (not bound) to "已绑定，点击解绑" (bound, tap to
        // unbind).
        idleUntil(() -> "已绑定，点击解绑".equals(text(info, R.id.tv_binding_wechat_num)));
        // unbind with the confirm popup
        click(info, R.id.rl_binding_wechat_num);
        // Tapping a bound row asks in a popup, and confirming unbinds.
        popup().findViewById(R.id.tv_confirm_save).performClick();
        idleUntil(() -> "未绑定，点击绑定".equals(text(info, R.id.tv_binding_wechat_num)));
        assertEquals(0, PrefsUtil.getInt("WECHAT"));

        // The profile row and the phone row each open their own edit screen.
        click(info, R.id.rl_account_number_nickname);
        assertTrue(startNext(info) instanceof ModifyUserInforActivity);
        click(info, R.id.rl_banding_phone_number);
        assertTrue(startNext(info) instanceof ChangeUserMobileInfoActivity);
    }

    @Test
    public void profileIsFilledEditedAndSaved() {
        PersonalInformationActivity info = personalInformation("13912340027").get();
        // profile() waits until the server's profile has filled the screen.
        ModifyUserInforActivity profile = profile(info);
        assertEquals("善友0027", text(profile, R.id.tv_account_nickname));
        assertEquals("未设置", text(profile, R.id.tv_account_address));

        // The nickname and email rows reuse one popup layout, so both are typed into
        // et_input_nickname.
        click(profile, R.id.rl_account_nickname);
        ((TextView) popup().findViewById(R.id.et_input_nickname)).setText("小善");
        popup().findViewById(R.id.tv_confirm).performClick();
        click(profile, R.id.rl_account_email);
        ((TextView) popup().findViewById(R.id.et_input_nickname)).setText("xiaoshan@example.com");
        popup().findViewById(R.id.tv_confirm).performClick();
        click(profile, R.id.rl_account_sex);
        // The popup's "famale" button picks female, shown later as "女".
        popup().findViewById(R.id.famale).performClick();
        click(profile, R.id.rl_account_birthday);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(1990, 2, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // trim() because the label may carry surrounding whitespace.
        assertEquals("1990-3-15", text(profile, R.id.tv_account_birthday).trim());
        click(profile, R.id.rl_account_address);
        // Confirming without scrolling keeps the picker's initial place, which the reload below
        // shows as "江苏省南京市秦淮区".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_city_confirm).performClick();
        type(profile, R.id.et_input_declaration, "一起行善");
        // The counter shows characters left: the 4-character declaration leaves 50 − 4 = 46.
        assertEquals("46/50", text(profile, R.id.tv_text_size));

        click(profile, R.id.tv_click);
        idleUntil(() -> "保存成功".equals(latestToast()));
        assertEquals("小善", PrefsUtil.getString("userNickName"));
        // The mine tab header follows the saved nickname.
        assertEquals("小善", text(main, R.id.tv_nickname));
        // The screen closes a short delay after the save, so the clock is moved on 1.5 seconds
        // before checking.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(profile.isFinishing());

        // Opening the profile again reads everything back from the server, which proves each field
        // was saved.
        ModifyUserInforActivity again = profile(info);
        assertEquals("小善", text(again, R.id.tv_account_nickname));
        assertEquals("女", text(again, R.id.tv_account_sex));
        assertEquals("1990-3-15", text(again, R.id.tv_account_birthday));
        assertEquals("江苏省南京市秦淮区", text(again, R.id.tv_account_address));
        assertEquals("xiaoshan@example.com", text(again, R.id.tv_account_email));
        assertEquals("一起行善", text(again, R.id.et_input_declaration));
    }

    @Test
    public void phoneIsChangedAndShown() {
        ActivityController<PersonalInformationActivity> controller = personalInformation("13912340028");
        PersonalInformationActivity info = controller.get();
        click(info, R.id.rl_banding_phone_number);
        ChangeUserMobileInfoActivity change = startNext(info);
        // Asks for a code for the new number, as the change screen requires.
        codeFor(change, "13912348028", R.id.tv_get_verify_code);
        click(change, R.id.tv_click);
        idleUntil(change::isFinishing);
        assertEquals("手机号绑定成功", latestToast());
        // The new number appears masked on both the personal information screen and the mine tab
        // header.
        assertEquals("139****8028", text(info, R.id.tv_banding_phone_number));
        assertEquals("139****8028", text(main, R.id.tv_phone_number));

        // Built with no intent, this screen still shows the newly bound number.
        BindingPhoneNumberActivity binding = Robolectric.buildActivity(BindingPhoneNumberActivity.class).setup().get();
        assertEquals("139****8028", text(binding, R.id.tv_banding_phone_number));
        click(binding, R.id.tv_click);
        assertTrue(startNext(binding) instanceof ChangeUserMobileInfoActivity);

        // Another screen for binding a new number, checked through the same code flow.
        NewPhoneNumberInfoActivity other = Robolectric.buildActivity(NewPhoneNumberInfoActivity.class).setup().get();
        codeFor(other, "13912349028", R.id.tv_get_verify_code);
        click(other, R.id.tv_commit);
        idleUntil(other::isFinishing);
        // The stored mobile number follows the latest bind.
        assertEquals("13912349028", PrefsUtil.getString("userMobile"));
        // The binding screen still open in the background shows the latest number too.
        assertEquals("139****9028", text(binding, R.id.tv_banding_phone_number));
    }

    @Test
    public void nicknameEmailAndOtherAccountScreens() {
        login("13912340029");
        main = mineTab();
        // Built directly, the screen fills in the current nickname itself.
        ChangeUserNameActivity name = Robolectric.buildActivity(ChangeUserNameActivity.class).setup().get();
        assertEquals("善友0029", text(name, R.id.et_input_nickname));
        type(name, R.id.et_input_nickname, "阿善");
        click(name, R.id.tv_click);
        idleUntil(name::isFinishing);
        assertEquals("修改成功", latestToast());
        assertEquals("阿善", text(main, R.id.tv_nickname));

        // A second nickname screen; it starts from the name saved by the first.
        NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class).setup().get();
        assertEquals("阿善", text(nick, R.id.et_input_nickname));
        type(nick, R.id.et_input_nickname, "小阿善");
        click(nick, R.id.tv_click);
        idleUntil(nick::isFinishing);
        assertEquals("小阿善", text(main, R.id.tv_nickname));

        ChangeUserEmailActivity email = Robolectric.buildActivity(ChangeUserEmailActivity.class).setup().get();
        click(email, R.id.tv_click);
        // An empty email is refused on the screen with "邮箱地址不能为空" (email must not be empty),
        // before any request.
        assertEquals("邮箱地址不能为空", latestToast());
        // "shan@" has no domain, so the format check rejects it.
        type(email, R.id.et_input_email, "shan@");
        click(email, R.id.tv_click);
        assertEquals("请输入正确的邮箱格式", latestToast());
        click(email, R.id.iv_title_back);
        assertTrue(email.isFinishing());

        OtherAccountActivity other = Robolectric.buildActivity(OtherAccountActivity.class).setup().get();
        assertEquals("其他账号", text(other, R.id.tv_title));
        click(other, R.id.iv_title_back);
        assertTrue(other.isFinishing());
    }

    @Test
    public void loginChecksPhoneAndCodeBeforeAndAtTheServer() {
        // Built directly with no login, so every check runs before a code is sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_login);
        // An empty number fails first with "手机号码不能为空！" (phone number must not be empty).
        assertEquals("手机号码不能为空！", latestToast());
        type(login, R.id.et_input_phoneNumber, "1391234");
        click(login, R.id.tv_get_sms_verify_code);
        // A 7-digit number sends no code, so the button keeps its "获取验证码" (get code) label.
        assertEquals("获取验证码", text(login, R.id.tv_get_sms_verify_code));
        click(login, R.id.tv_login);
        assertEquals("请输入正确的手机号", latestToast());

        String phone = "13912340123";
        // A negative lifetime makes every code the server sends already expired.
        server.smsTtlMillis = -1;
        try {
            type(login, R.id.et_input_phoneNumber, phone);
            click(login, R.id.tv_get_sms_verify_code);
            // The number is stored once the code request has gone through.
            idleUntil(() -> phone.equals(PrefsUtil.getString("userMobile")));
        } finally {
            // The server is shared by all tests, so the five-minute lifetime (300000 ms) is
            // restored even if this block throws.
            server.smsTtlMillis = 5 * 60 * 1000;
        }
        // The countdown may already have ticked once, so "89秒后重新获取" is turned into "90秒后重新获取"
        // before comparing.
        assertEquals("90秒后重新获取", text(login, R.id.tv_get_sms_verify_code).replace("89", "90"));
        click(login, R.id.tv_login);
        assertEquals("验证码不能为空", latestToast());
        // The right code goes with a different number, so the check must notice the mismatch.
        type(login, R.id.et_input_verify_code, server.lastSms(phone));
        type(login, R.id.et_input_phoneNumber, "13912340124");
        click(login, R.id.tv_login);
        // The code must be used with the number it was sent to: "请输入获取验证码的手机号" (enter the number
        // that got the code).
        assertEquals("请输入获取验证码的手机号", latestToast());
        type(login, R.id.et_input_phoneNumber, phone);
        click(login, R.id.tv_login);
        // With the number restored, the server refuses the expired code, and the user stays logged
        // out.
        idleUntil(() -> "验证码已过期，请重新获取".equals(latestToast()));
        assertFalse(PrefsUtil.getBoolean("isLogined"));
    }

    @Test
    public void avatarByCameraAfterPermissionAndFailedBindings() throws Exception {
        PersonalInformationActivity info = personalInformation("13912340126").get();
        // A broadcast then makes the screen reload and show QQ as bound from that flag.
        PrefsUtil.putInt("QQ", 1); // a stale flag: the server knows no QQ account of this user
        info.sendBroadcast(new Intent("com.vellevex.zjsx.MODIFY_PERSONAL_INFO"));
        shadowOf(getMainLooper()).idle();
        click(info, R.id.rl_binding_qq);
        popup().findViewById(R.id.tv_confirm_save).performClick();
        // The server refuses the unbind with "尚未绑定该账号" (this account is not bound), and the label
        // stays bound.
        idleUntil(() -> "尚未绑定该账号".equals(latestToast()));
        assertEquals("已绑定，点击解绑", text(info, R.id.tv_binding_qq));
        // With no Weibo client installed, binding fails at once and the label stays unbound.
        click(info, R.id.rl_binding_weibo);
        assertEquals("未安装微博客户端", latestToast());
        assertEquals("未绑定，点击绑定", text(info, R.id.tv_binding_weibo));

        click(info, R.id.rl_mine_head_portrait);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_pictures).performClick();
        // Keeps the permissions the camera choice asked for, to deny and then grant the same ones.
        String[] asked = shadowOf(info).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, shadowOf(info).getNextStartedActivityForResult().requestCode); // the system's dialog
        // -1 is PackageManager.PERMISSION_DENIED, so all three requests are refused.
        info.onRequestPermissionsResult(3, asked, new int[]{-1, -1, -1});
        assertEquals("请到应用信息里开启需要获取的权限", latestToast());

        // Once the permissions are granted, the same tap starts the camera directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        click(info, R.id.rl_mine_head_portrait);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_pictures).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        // The camera writes to the Uri the app passed in, so that Uri gets the image bytes.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(info.getContentResolver()).registerInputStream(output, new FileInputStream(picture()));
        // A camera returns no data intent, so the app must rely on its own output Uri.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop starts from the camera's output.
        assertEquals(output, crop.getData());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        idleUntil(() -> "头像修改成功".equals(latestToast()));

        // a crop whose output can't be opened uploads nothing
        String avatar = PrefsUtil.getString("headPicture");
        click(info, R.id.rl_mine_head_portrait);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // Opening the crop output now throws FileNotFoundException, so the image cannot be read.
        shadowOf(info.getContentResolver()).registerInputStreamSupplier(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), AccountTest::gone);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // No request is expected, so a fixed half second replaces waiting on a success toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("更改头像出错！", latestToast());
        assertEquals(avatar, PrefsUtil.getString("headPicture"));
    }

    /** The host's answer for a file that is not there. */
    @SuppressWarnings("unchecked")
    private static <E extends Exception> InputStream gone() throws E {
        // E is inferred at the call site and the cast is erased, so a checked
        // FileNotFoundException leaves a supplier reference that need declare none.
        throw (E) new FileNotFoundException("no crop output");
    }

    @Test
    public void profileKeepsAWrongEmailOutAndSavesFromTheBackKey() {
        PersonalInformationActivity info = personalInformation("13912340128").get();
        ModifyUserInforActivity profile = profile(info);
        click(profile, R.id.rl_account_email);
        ((TextView) popup().findViewById(R.id.et_input_nickname)).setText("shan@");
        popup().findViewById(R.id.tv_confirm).performClick();
        // The popup checks the format itself with "请输入正确格式的邮箱" (enter a correctly formatted
        // email).
        assertEquals("请输入正确格式的邮箱", latestToast());
        // The popup stays open after a wrong email, so it can be corrected.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("未设置", text(profile, R.id.tv_account_email));
        popup().findViewById(R.id.tv_cancel).performClick();

        // the back key asks whether to save and waits for the answer
        profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both halves of the key press are sent, as a real back press does.
        profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The screen waits for the popup's answer before it closes.
        assertFalse(profile.isFinishing());
        popup().findViewById(R.id.tv_confirm_save).performClick();
        idleUntil(() -> "保存成功".equals(latestToast()));
        // no email was set: the server keeps none
        assertEquals("", ApiClient.getInstance().getUserInfo(PrefsUtil.getString("userNo")).blockingFirst().getInfo().get(0).getEmail());
    }

    @Test
    public void profileAndPhoneInputsKeepTheirLimits() {
        PersonalInformationActivity info = personalInformation("13912340127").get();
        ModifyUserInforActivity profile = profile(info);
        click(profile, R.id.rl_account_nickname);
        TextView input = popup().findViewById(R.id.et_input_nickname);
        // An empty nickname is refused and the popup stays open.
        input.setText("");
        popup().findViewById(R.id.tv_confirm).performClick();
        assertEquals("昵称不能为空!", latestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        input.setText("一二三四五六七八九十十一");
        // The field keeps at most ten characters: the 12-character input "一二三四五六七八九十十一" is cut to
        // its first ten.
        assertEquals("一二三四五六七八九十", input.getText().toString());
        input.setText("#");
        // The check runs as the text changes, so setText alone raises the toast.
        assertEquals("不支持特殊字符", latestToast());
        // The surrogate pair is one emoji, refused with its own toast.
        input.setText("善\uD83D\uDE00");
        assertEquals("不支持Emoji表情符号", latestToast());
        popup().findViewById(R.id.tv_cancel).performClick();
        // Cancel leaves the nickname as loaded.
        assertEquals("善友0127", text(profile, R.id.tv_account_nickname));
        // 60 copies of '善': new char[60] holds 60 '\0' characters, and each becomes '善'.
        type(profile, R.id.et_input_declaration, new String(new char[60]).replace('\0', '善'));
        assertEquals(50, text(profile, R.id.et_input_declaration).length());
        // The declaration is capped at 50 characters, so 0 remain.
        assertEquals("0/50", text(profile, R.id.tv_text_size));
        // back asks whether to save; "取消" leaves without saving
        profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup().findViewById(R.id.tv_donot).performClick();
        assertTrue(profile.isFinishing());

        click(info, R.id.rl_banding_phone_number);
        ChangeUserMobileInfoActivity change = startNext(info);
        click(change, R.id.tv_click);
        assertEquals("手机号和验证码不能为空", latestToast());
        type(change, R.id.et_input_new_phoneNumber, "12345");
        click(change, R.id.tv_click);
        // A malformed number is cleared from the field when submitted.
        assertEquals("", text(change, R.id.et_input_new_phoneNumber));
        type(change, R.id.et_input_new_phoneNumber, "13800000001");
        click(change, R.id.tv_click);
        // A valid number with no code asks for the code, "请输入验证码".
        assertEquals("请输入验证码", latestToast());
        codeFor(change, "13800000001", R.id.tv_get_verify_code); // a seed user's phone
        click(change, R.id.tv_click);
        // The server refuses a number another account already holds, and the screen stays open.
        idleUntil(() -> "该手机号已绑定其他账号".equals(latestToast()));
        assertFalse(change.isFinishing());
        // The old number is still shown, because nothing changed.
        assertEquals("139****0127", text(info, R.id.tv_banding_phone_number));
    }
}
