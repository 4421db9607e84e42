/*
 * Robolectric tests drive the donation form, the Alipay and WeChat payment answers, the
 * certificate page and the pay-success page against the test server held by the base class.
 * donation() opens the form with the extras a detail page passes, and nextScreen() reads which
 * activity a screen started. WeChat cases must first store a pending order in CharityApplication's
 * static pay fields with wechatOrderPending and only then feed a PayResp through wechatAnswers,
 * since the entry activity reads those fields. Alipay attempts end as cancelled unless
 * PayTask.answerPaidOnce has marked that order number as paid.
 */
package com.vellevex.zjsx;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vellevex.zjsx.activity.CertificateInfoActivity;
import com.vellevex.zjsx.activity.DonationActivity;
import com.vellevex.zjsx.activity.LoginActivity;
import com.vellevex.zjsx.activity.MainActivity;
import com.vellevex.zjsx.activity.PaySuccessActivity;
import com.vellevex.zjsx.activity.WebViewActivity;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.application.CharityApplication;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.vellevex.zjsx.HomeBrowsingTest.allowSharing;
import static com.vellevex.zjsx.HomeBrowsingTest.home;
import static com.vellevex.zjsx.HomeBrowsingTest.ordinary;
import static com.vellevex.zjsx.HomeBrowsingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 donate and pay, J12 certificate page, J16 pay success page. */
public class DonationTest extends AppTestCase {

    /**
     * Every call passes the same title, description and avatar, so only the item id varies; id "5"
     * is the one the server refuses as an ended project.
     */
    static DonationActivity donation(String itemId) {
        Intent intent = new Intent().putExtra("item_id", itemId).putExtra("item_title", "白血病女孩小雨急需骨髓移植")
                .putExtra("des", "7岁的小雨正在等待移植手术").putExtra("avatar", "uploads/deed/1.png");
        // setup() runs the activity through create, start and resume, so the form's views exist
        // before the tests click them.
        return Robolectric.buildActivity(DonationActivity.class, intent).setup().get();
    }

    static String nextScreen(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue, so a second call on the same
        // activity returns null; null also means no screen was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void alipayDonationFromTheDetailPageOpensTheCertificateOncePaid() {
        allowSharing();
        login("13900000011");
        MainActivity main = home();
        // Row 0 of the grouped list is a category header, so row 1 is the first case under it.
        row(ordinary(main), 1).performClick();
        WebViewActivity detail = startNext(main);
        click(detail, R.id.liner_donation);
        DonationActivity donation = startNext(detail);
        click(donation, R.id.cb_fifty);
        click(donation, R.id.rl_alipay_pay);
        click(donation, R.id.tv_user_agreement);
        type(donation, R.id.et_input_benediction, "早日康复");
        click(donation, R.id.tv_immediately_donate);
        // The first attempt has no paid answer queued, so it must toast the cancel message and
        // open no screen.
        idleUntil(() -> "取消支付".equals(latestToast()));
        assertEquals(null, shadowOf(donation).peekNextStartedActivity());

        // The retry must reuse this order number, because the certificate's out_trade_no is later
        // compared with it.
        String outTradeNo = server.lastOrderNo();
        PayTask.answerPaidOnce(outTradeNo);
        click(donation, R.id.tv_immediately_donate);
        // peek leaves the intent queued, so startNext below can still take it.
        idleUntil(() -> shadowOf(donation).peekNextStartedActivity() != null);
        assertEquals("支付成功", latestToast());
        CertificateInfoActivity certificate = startNext(donation);
        assertEquals(outTradeNo, certificate.getIntent().getStringExtra("out_trade_no"));
        assertEquals("白血病女孩小雨急需骨髓移植", certificate.getIntent().getStringExtra("item_title"));

        String uid = PrefsUtil.getString("userNo");
        // Before the server's payment notice the user's deed list is empty; notifyPaid records the
        // 50 chosen above, checked with zero tolerance.
        assertEquals(0, ApiClient.getInstance().getUserDeeds(uid, "1", "10").blockingFirst().getInfo().size());
        assertTrue(server.notifyPaid(outTradeNo));
        assertEquals(50.0, ApiClient.getInstance().getUserDeeds(uid, "1", "10").blockingFirst().getInfo().get(0).getMoney(), 0);
    }

    @Test
    public void donationFormKeepsChoicesExclusiveAndValidatesInOrder() {
        DonationActivity donation = donation("1");
        CheckBox twenty = donation.findViewById(R.id.cb_twenty), hundred = donation.findViewById(R.id.cb_hundred);
        EditText amount = donation.findViewById(R.id.et_input_donate_amount);
        // Checks run in a fixed order, amount, then payment method, then agreement, and each
        // assertion here expects the first unmet one.
        click(donation, R.id.tv_immediately_donate);
        assertEquals("请输入或者选择捐款金额", latestToast());
        // A typed amount with a leading zero, such as "05", fails as invalid rather than as
        // missing.
        type(donation, R.id.et_input_donate_amount, "05");
        click(donation, R.id.tv_immediately_donate);
        assertEquals("请输入有效的捐款金额", latestToast());

        // Picking a preset amount clears the typed field, and presets exclude each other.
        click(donation, R.id.cb_twenty);
        assertEquals("", amount.getText().toString());
        click(donation, R.id.cb_hundred);
        assertFalse(twenty.isChecked());
        assertTrue(hundred.isChecked());
        long now = SystemClock.uptimeMillis();
        // A touch down at (5, 5) inside the amount field unchecks the preset, so a typed and a
        // preset amount never both count.
        amount.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(hundred.isChecked());
        type(donation, R.id.et_input_donate_amount, "30");

        click(donation, R.id.tv_immediately_donate);
        assertEquals("请选择付款方式", latestToast());
        // The two payment rows act as one choice: picking Alipay after WeChat leaves only Alipay
        // checked.
        click(donation, R.id.rl_weixin_pay);
        click(donation, R.id.rl_alipay_pay);
        assertFalse(((CheckBox) donation.findViewById(R.id.cb_weixin_pay)).isChecked());
        assertTrue(((CheckBox) donation.findViewById(R.id.cb_alipay_pay)).isChecked());
        click(donation, R.id.tv_immediately_donate);
        assertEquals("请先同意用户协议！", latestToast());

        // Opening the agreement popup and cancelling it does not count as agreeing; only the
        // checkbox tap below does.
        click(donation, R.id.user_agreement);
        PopupWindow agreement = shadowOf(donation.getApplication()).getLatestPopupWindow();
        assertTrue(agreement.isShowing());
        agreement.getContentView().findViewById(R.id.pay_agreement_cancel).performClick();
        assertFalse(agreement.isShowing());
        click(donation, R.id.cb_user_agreement);
        click(donation, R.id.tv_anonymous_donate);
        assertTrue(((CheckBox) donation.findViewById(R.id.cb_anonymous)).isChecked());
    }

    @Test
    public void namedDonationNeedsLoginAnonymousGoesThroughAndServerRefusalsShow() {
        DonationActivity donation = donation("1");
        click(donation, R.id.cb_twenty);
        click(donation, R.id.rl_weixin_pay);
        click(donation, R.id.tv_user_agreement);
        // Not anonymous and not logged in, so the donate button opens LoginActivity instead of
        // paying.
        click(donation, R.id.tv_immediately_donate);
        assertEquals(LoginActivity.class.getName(), nextScreen(donation));

        String before = server.lastOrderNo();
        click(donation, R.id.tv_anonymous_donate);
        // With WeChat missing the toast comes before any order is created, so the server's last
        // order number is unchanged.
        click(donation, R.id.tv_immediately_donate);
        assertEquals("您还未安装微信客户端!", latestToast());
        assertEquals(before, server.lastOrderNo());
        click(donation, R.id.rl_alipay_pay);
        // An anonymous Alipay attempt does reach the server and creates a new order before the
        // cancel answer.
        click(donation, R.id.tv_immediately_donate);
        idleUntil(() -> "取消支付".equals(latestToast()));
        assertNotEquals(before, server.lastOrderNo());

        login("13800000003");
        DonationActivity ended = donation("5");
        click(ended, R.id.cb_two_hundred);
        click(ended, R.id.rl_alipay_pay);
        click(ended, R.id.tv_user_agreement);
        click(ended, R.id.tv_immediately_donate);
        idleUntil(() -> "该项目已结束，感谢您的爱心".equals(latestToast()));
    }

    /** What DonationActivity keeps in CharityApplication before it hands a WeChat order to WeChat. */
    static void wechatOrderPending(int kind) {
        // kind picks what a successful answer opens: 1 leads to the certificate and 2 to
        // PaySuccessActivity, as the tests below check.
        CharityApplication.payKind = kind;
        CharityApplication.payOrderNumber = "2026010112000000123";
        CharityApplication.payItemTitle = "白血病女孩小雨急需骨髓移植";
        CharityApplication.payDescription = "7岁的小雨正在等待移植手术";
        CharityApplication.payAvatar = "uploads/deed/1.png";
    }

    static WXPayEntryActivity wechatAnswers(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // onResp is called directly, as the WeChat SDK would after a payment.
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void wechatPayFailureOrCancelToastsAndFinishesAndGoodsSuccessOpensPaySuccess() {
        wechatOrderPending(1);
        // errCode -1 and -2 each toast their own message and finish the entry activity without
        // starting another screen.
        WXPayEntryActivity failed = wechatAnswers(-1);
        assertEquals("支付失败", latestToast());
        assertTrue(failed.isFinishing());
        WXPayEntryActivity cancelled = wechatAnswers(-2);
        assertEquals("您已取消支付", latestToast());
        assertTrue(cancelled.isFinishing());
        wechatOrderPending(2);
        assertEquals(PaySuccessActivity.class.getName(), nextScreen(wechatAnswers(0)));
    }

    @Test
    public void certificateAfterWechatPayLoadsItsPageSharesAndReturnsToMain() {
        allowSharing();
        wechatOrderPending(1);
        WXPayEntryActivity entry = wechatAnswers(0);
        // The certificate URL ends with the order number stored by wechatOrderPending.
        CertificateInfoActivity certificate = startNext(entry);
        assertEquals("http://www.charity.example/donateWeb/dist/indexMobile.html#/certificate/2026010112000000123",
                shadowOf(certificate.<WebView>findViewById(R.id.web_view)).getLastLoadedUrl());
        // targets and answers are paired by index; WeChat is not installed here and the other
        // share channels fail in this environment.
        int[] targets = {R.id.wechat, R.id.share_to_qq_friends, R.id.share_to_q_zone, R.id.share_to_weibo, R.id.tv_cancle_share};
        String[] answers = {"您还未安装微信客户端!", "分享失败", "分享失败", "分享失败", "分享失败"};
        for (int i = 0; i < targets.length; i++) {
            // Each tap closes the sheet, so it is reopened every round.
            click(certificate, R.id.detail_share);
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(targets[i]).performClick();
            assertFalse(sheet.isShowing());
            assertEquals(answers[i], latestToast());
        }
        click(certificate, R.id.iv_title_back);
        assertTrue(certificate.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(certificate));
    }

    @Test
    public void paySuccessBackFinishAndBackKeyOpenMain() {
        // way 0 taps the title back arrow, 1 the finish button and 2 sends the hardware back key;
        // each way gets a fresh page and must lead to MainActivity.
        for (int way = 0; way < 3; way++) {
            PaySuccessActivity page = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
            if (way == 2) {
                page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                click(page, way == 0 ? R.id.iv_title_back : R.id.tv_finish);
            }
            assertTrue(page.isFinishing());
            assertEquals(MainActivity.class.getName(), nextScreen(page));
        }
    }
}
