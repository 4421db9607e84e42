package com.vellevex.zjsx;

import android.webkit.WebView;
import android.widget.TextView;

import com.vellevex.zjsx.activity.LoginActivity;
import com.vellevex.zjsx.activity.MainActivity;
import com.vellevex.zjsx.activity.WebViewloadLocalActivity;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 phone login, J24 third-party login, J26–J29 personal information, profile, phone, nickname, email. */
public class AccountTest extends AppTestCase {

    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.radio_mine);
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void newUserLogsInByPhoneFromMineTab() {
        MainActivity main = mineTab();
        click(main, R.id.rl_mine_info);
        LoginActivity login = startNext(main);

        click(login, R.id.user_register_agreement);
        WebViewloadLocalActivity agreement = startNext(login);
        WebView web = agreement.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/agree.html", shadowOf(web).getLastLoadedUrl());

        String phone = "13912345678";
        type(login, R.id.et_input_phoneNumber, phone);
        click(login, R.id.tv_get_sms_verify_code);
        idleUntil(() -> server.lastSms(phone) != null);
        type(login, R.id.et_input_verify_code, "000000".equals(server.lastSms(phone)) ? "111111" : "000000");
        click(login, R.id.tv_login);
        idleUntil(() -> "验证码错误".equals(latestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.et_input_verify_code, server.lastSms(phone));
        click(login, R.id.tv_login);
        idleUntil(login::isFinishing);
        assertTrue(PrefsUtil.getBoolean("isLogined"));
        assertEquals(phone, PrefsUtil.getString("userMobile"));
        shadowOf(getMainLooper()).idle();
        assertEquals("善友5678", text(main, R.id.tv_nickname));
        assertEquals("139****5678", text(main, R.id.tv_phone_number));
    }

    @Test
    public void thirdPartyLoginRunsStandInsAndWechatAnswer() {
        MainActivity main = mineTab();
        click(main, R.id.rl_mine_info);
        ActivityController<LoginActivity> controller =
                Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LoginActivity login = controller.get();
        click(login, R.id.iv_qq_login);
        assertEquals("授权登录失败", latestToast());
        click(login, R.id.iv_weibo_login);
        assertEquals("未安装微博客户端", latestToast());
        click(login, R.id.iv_weixin_login);
        assertEquals("您还未安装微信客户端", latestToast());

        // WeChat answers the sign-in request (the host's part): its entry activity gets the code.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        controller.pause();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        entry.onResp(resp);
        idleUntil(entry::isFinishing);
        controller.resume();
        idleUntil(login::isFinishing);
        assertTrue(PrefsUtil.getBoolean("isLogined"));
        assertEquals(1, PrefsUtil.getInt("WECHAT"));
        shadowOf(getMainLooper()).idle();
        assertTrue(text(main, R.id.tv_nickname).startsWith("善友"));
    }
}
