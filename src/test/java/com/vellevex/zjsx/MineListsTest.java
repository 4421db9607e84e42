/*
 * Robolectric tests for the mine tab and the lists it opens: donations, points, collections,
 * addresses, certificates and applications. Each test logs in with its own phone number and seeds
 * the server through ApiClient. The donation seed also makes the paid donation, its points and a
 * certificate. The tests then reach the screen through the grid cell at a fixed index, 0 to 7 in
 * the order cells lists. Screens built with an ActivityController are paused and resumed to make
 * them reload after another screen has changed the data. Navigation, list and popup helpers come
 * from MallOrderTest.
 */
package com.vellevex.zjsx;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vellevex.zjsx.activity.AddNewAddressActivity;
import com.vellevex.zjsx.activity.CertificateInfoActivity;
import com.vellevex.zjsx.activity.LoginActivity;
import com.vellevex.zjsx.activity.MainActivity;
import com.vellevex.zjsx.activity.MineAddressActivity;
import com.vellevex.zjsx.activity.MineApplyForActivity;
import com.vellevex.zjsx.activity.MineCertificateActivity;
import com.vellevex.zjsx.activity.MineCollectionActivity;
import com.vellevex.zjsx.activity.MineDonationActivity;
import com.vellevex.zjsx.activity.MineIntegrationActivity;
import com.vellevex.zjsx.activity.MineOrderActivity;
import com.vellevex.zjsx.activity.PersonalInformationActivity;
import com.vellevex.zjsx.activity.SettingActivity;
import com.vellevex.zjsx.activity.WebViewActivity;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.util.PrefsUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import static android.os.Looper.getMainLooper;
import static com.vellevex.zjsx.MallOrderTest.cell;
import static com.vellevex.zjsx.MallOrderTest.list;
import static com.vellevex.zjsx.MallOrderTest.mineCell;
import static com.vellevex.zjsx.MallOrderTest.next;
import static com.vellevex.zjsx.MallOrderTest.popup;
import static com.vellevex.zjsx.MallOrderTest.row;
import static com.vellevex.zjsx.MallOrderTest.saveNewAddress;
import static com.vellevex.zjsx.MallOrderTest.scrollToEnd;
import static com.vellevex.zjsx.MallOrderTest.start;
import static com.vellevex.zjsx.MallOrderTest.started;
import static com.vellevex.zjsx.MallOrderTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25 mine tab, J30 donations, J31 points, J32 collections, J33 addresses, J34 certificates, J35 applications. */
public class MineListsTest extends AppTestCase {

    /** Logs in and donates 50 to case 3 with the app's client; the payment notice marks it paid. */
    private static void loginAndDonate(String phone) {
        // One paid donation of 50 gives a donation row, 50 points and one certificate, which the
        // tests that call this expect.
        login(phone);
        ApiClient.getInstance().createDeedOrder(PrefsUtil.getString("userNo"), "3", "50", "0", "1", "").blockingFirst();
        assertTrue(server.notifyPaid(server.lastOrderNo()));
    }

    @Test
    public void mineTabHeaderAndMenuFollowTheLoginState() {
        MainActivity main = tab(R.id.radio_mine);
        // Eight menu cells whatever the login state; while logged out, each one opens the login
        // screen.
        assertEquals(8, ((GridView) main.findViewById(R.id.mine_gridview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_mine_name_none).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_mine_name_login).getVisibility());
        click(main, R.id.rl_mine_info);
        assertEquals(LoginActivity.class.getName(), started(main));
        for (int i = 0; i < 8; i++) {
            assertEquals(LoginActivity.class.getName(), cell(main, i).getComponent().getClassName());
        }

        login("13900000025"); // LOGIN_SUCCESS_ACTION redraws the header
        idleUntil(() -> main.findViewById(R.id.rl_mine_name_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.rl_mine_name_none).getVisibility());
        assertEquals("善友0025", text(main, R.id.tv_nickname));
        // The phone shows only its first three and last four digits.
        assertEquals("139****0025", text(main, R.id.tv_phone_number));
        assertTrue(((SimpleDraweeView) main.findViewById(R.id.iv_mine_head_portrait)).hasController());
        click(main, R.id.rl_mine_info);
        assertEquals(PersonalInformationActivity.class.getName(), started(main));
        // The indices here are the ones mineCell and cell take in both test classes.
        Class<?>[] cells = {MineDonationActivity.class, MineOrderActivity.class, MineIntegrationActivity.class,
                MineCollectionActivity.class, MineAddressActivity.class, MineCertificateActivity.class,
                MineApplyForActivity.class, SettingActivity.class};
        for (int i = 0; i < 8; i++) {
            assertEquals(cells[i].getName(), cell(main, i).getComponent().getClassName());
        }
        PrefsUtil.putString("userNickName", "新昵称");
        // The header reads the nickname from prefs only after this broadcast.
        main.sendBroadcast(new Intent("com.vellevex.zjsx.MODIFY_PERSONAL_INFO"));
        idleUntil(() -> "新昵称".equals(text(main, R.id.tv_nickname)));
    }

    @Test
    public void myDonationsShowThePaidDonation() throws Exception {
        loginAndDonate("13900000030");
        Activity donations = mineCell(0);
        RecyclerView list = list(donations, R.id.rc_mine_donation, 1);
        View item = row(list, 0);
        assertEquals("尿毒症父亲的换肾之路", text(item, R.id.tv_mine_donation_title));
        assertEquals("筹款中", text(item, R.id.tv_mine_ifshelf));
        assertEquals("+50积分", text(item, R.id.tv_point));
        assertEquals("¥50", text(item, R.id.tv_money));
        // The time is shown in year-month-day hour:minute:second form.
        assertTrue(text(item, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The empty second page leaves the single row as it was.
        scrollToEnd(list);
        assertEquals(1, list.getAdapter().getItemCount());
        item.performClick();
        Intent detail = next(donations);
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("type"));
        assertEquals("3", detail.getStringExtra("donation_id"));
    }

    @Test
    public void myPointsShowTotalRankingEarnedListAndDescription() throws Exception {
        loginAndDonate("13900000031");
        Activity points = mineCell(2);
        idleUntil(() -> "50".equals(text(points, R.id.tv_current_integration)));
        assertTrue(text(points, R.id.tv_beyond_other).matches("当前已超越\\d+人"));
        // The points screen writes its total to prefs as well as showing it.
        assertEquals(50, PrefsUtil.getInt("point"));
        TabLayout tabs = points.findViewById(R.id.tab_integration);
        assertEquals("获得积分", tabs.getTabAt(0).getText().toString());
        assertEquals("积分说明", tabs.getTabAt(1).getText().toString());
        RecyclerView earned = list(points, R.id.rc_integartion_description, 1);
        assertEquals("+50", text(row(earned, 0), R.id.tv_add_integration));
        assertEquals("尿毒症父亲的换肾之路", text(row(earned, 0), R.id.tv_integration_proname));
        scrollToEnd(earned);
        ((ViewPager) points.findViewById(R.id.mine_integration_vpager)).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertTrue(text(points, R.id.tv_integration_description).startsWith("1、用户每捐款一元"));
    }

    @Test
    public void myCollectionsOpenTheDetailOfTheirType() {
        login("13900000032");
        String uid = PrefsUtil.getString("userNo");
        ApiClient.getInstance().collectDeed(uid, "3").blockingFirst();
        ApiClient.getInstance().collectGoods(uid, "2").blockingFirst();
        Activity collections = mineCell(3);
        RecyclerView list = list(collections, R.id.rc_mine_collection, 2);
        // The goods row comes first even though the deed was collected first.
        assertEquals("商品", text(row(list, 0), R.id.tv_mine_collection_category));
        assertEquals("助农有机大米 5kg", text(row(list, 0), R.id.tv_mine_collection_title));
        assertEquals("销售中", text(row(list, 0), R.id.tv_mine_collection_status));
        assertEquals("善行", text(row(list, 1), R.id.tv_mine_collection_category));
        assertEquals("筹款中", text(row(list, 1), R.id.tv_mine_collection_status));
        row(list, 0).performClick();
        Intent goods = next(collections);
        assertEquals("2", goods.getStringExtra("type"));
        assertEquals("2", goods.getStringExtra("goods_id"));
        row(list, 1).performClick();
        Intent deed = next(collections);
        assertEquals(WebViewActivity.class.getName(), deed.getComponent().getClassName());
        assertEquals("1", deed.getStringExtra("type"));
        assertEquals("3", deed.getStringExtra("donation_id"));
    }

    /** Name of the address row, with "*" when it is the default. */
    private static String addressRow(ListView list, int position) {
        // Built with no convertView, so the row reflects the adapter's current data rather than a
        // view left over from an earlier layout.
        View v = list.getAdapter().getView(position, null, list);
        return text(v, R.id.tv_address_name) + (((CheckBox) v.findViewById(R.id.cb_address_default)).isChecked() ? "*" : "");
    }

    private static void tap(ListView list, int position, int id) {
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    @Test
    public void myAddressesAddSetDefaultDeleteAndEdit() {
        login("13900000033");
        // The controller is kept so pause and resume can force the list to reload after each
        // change.
        ActivityController<MineAddressActivity> screen = Robolectric.buildActivity(MineAddressActivity.class,
                cell(tab(R.id.radio_mine), 4)).setup();
        MineAddressActivity mine = screen.get();
        ListView list = mine.findViewById(R.id.lv_address);
        idleUntil(() -> mine.findViewById(R.id.rl_address_nodata).getVisibility() == View.VISIBLE);
        click(mine, R.id.bt_add_new_address);
        saveNewAddress(startNext(mine), "赵一", "13933334444", "汉中路1号");
        assertEquals("地址添加成功", latestToast());
        screen.pause().resume();
        idleUntil(() -> list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);
        click(mine, R.id.rl_add_new_address);
        saveNewAddress(startNext(mine), "钱二", "13955556666", "汉中路2号");
        screen.pause().resume();
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // The first address saved becomes the default without being chosen.
        assertEquals("赵一*", addressRow(list, 0));
        assertEquals("钱二", addressRow(list, 1));
        assertEquals("江苏省南京市秦淮区汉中路2号", text(list.getAdapter().getView(1, null, list), R.id.tv_address_detail));

        // Checking another row's default box moves the default there and clears it on the first
        // row.
        tap(list, 1, R.id.cb_address_default); // the other one loses it
        idleUntil(() -> "钱二*".equals(addressRow(list, 1)));
        assertEquals("赵一", addressRow(list, 0));
        tap(list, 0, R.id.tv_address_delete); // only after the confirm popup
        // Still two rows: the delete waits for the popup's confirm.
        assertEquals(2, list.getAdapter().getCount());
        popup(R.id.tv_certain);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("地址已删除", latestToast());
        // The reload shows the server kept the delete and left the remaining row as the default.
        screen.pause().resume();
        idleUntil(() -> "钱二*".equals(addressRow(list, 0)) && list.getAdapter().getCount() == 1);

        tap(list, 0, R.id.tv_address_modify);
        AddNewAddressActivity edit = startNext(mine);
        assertEquals("编辑地址", text(edit, R.id.tv_title));
        assertEquals("钱二", text(edit, R.id.et_address_name));
        // Male was chosen when the address was saved, and the edit screen restores it.
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_male)).isChecked());
        type(edit, R.id.et_address_name, "孙三");
        // Back with an edited field asks first; confirming saves the edit.
        click(edit, R.id.iv_title_back); // back asks to save
        assertEquals("是否保存编辑信息?", text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), R.id.tv_dialog_content));
        popup(R.id.tv_certain);
        idleUntil(edit::isFinishing);
        assertEquals("地址修改成功", latestToast());
        screen.pause().resume();
        idleUntil(() -> "孙三*".equals(addressRow(list, 0)));
    }

    @Test
    public void newAddressIsCheckedBeforeItIsSentAndBackCanLeaveWithoutSaving() {
        login("13900000037");
        Activity mine = mineCell(4);
        idleUntil(() -> mine.findViewById(R.id.rl_address_nodata).getVisibility() == View.VISIBLE);
        click(mine, R.id.bt_add_new_address);
        AddNewAddressActivity add = startNext(mine);
        // The refusals come in this order. Each pass presses save, expects the next refusal, then
        // fills in just the field it names. The last one, the missing street detail, falls to
        // default and is left empty.
        String[] refusals = {"请输入收件人的姓名", "请选择收货人的性别", "请输入收件人的联系方式", "请输入正确的手机号码",
                "请选择城市信息", "请填写详细收货地址"};
        for (String refusal : refusals) {
            click(add, R.id.tv_save_address_data);
            assertEquals(refusal, latestToast());
            switch (refusal) {
                case "请输入收件人的姓名": type(add, R.id.et_address_name, "周四"); break;
                case "请选择收货人的性别": click(add, R.id.rb_famale); break;
                // A seven-digit number passes the filled-in check but fails the mobile-number
                // check that follows.
                case "请输入收件人的联系方式": type(add, R.id.et_address_phone, "1234567"); break;
                case "请输入正确的手机号码": type(add, R.id.et_address_phone, "13977778888"); break;
                case "请选择城市信息":
                    click(add, R.id.add_address_city_chooser);
                    ShadowDialog.getLatestDialog().findViewById(R.id.tv_city_confirm).performClick();
                    assertTrue(text(add, R.id.add_address_city_detail).matches("江苏省\\s+南京市\\s+秦淮区"));
                    break;
                default: break;
            }
        }
        click(add, R.id.iv_title_back); // leave without saving
        // Cancel leaves without saving, which the empty address list below confirms.
        popup(R.id.tv_cancle);
        assertTrue(add.isFinishing());
        assertTrue(ApiClient.getInstance().getAddresses(PrefsUtil.getString("userNo")).blockingFirst().getInfo().isEmpty());
    }

    @Test
    public void myCertificatesOpenTheCertificate() {
        loginAndDonate("13900000034");
        Activity certificates = mineCell(5);
        RecyclerView list = list(certificates, R.id.rv_mine_certificate, 1);
        assertEquals("尿毒症父亲的换肾之路", text(row(list, 0), R.id.tv_cetificate_title));
        assertEquals("一家三口的顶梁柱倒下了", text(row(list, 0), R.id.tv_cetificate_subtitle));
        row(list, 0).performClick();
        Intent open = next(certificates);
        assertEquals(CertificateInfoActivity.class.getName(), open.getComponent().getClassName());
        // The certificate is opened by the order number of the donation that made it.
        assertEquals(server.lastOrderNo(), open.getStringExtra("out_trade_no"));
        assertEquals("尿毒症父亲的换肾之路", open.getStringExtra("item_title"));
    }

    private static MultipartBody.Part part(String name, String value) {
        return MultipartBody.Part.createFormData(name, value);
    }

    @Test
    public void myApplicationsShowTheirStatus() {
        login("13900000035");
        // One empty list serves all three file-part arguments, so no files are sent.
        List<MultipartBody.Part> none = new ArrayList<>();
        ApiClient.getInstance().publishDeed(part("name", "小明"), part("category_id", "1"), part("age", "8"),
                part("gender", "1"), part("type_id", "1"), part("content", "急需手术"), part("hospital", "鼓楼医院"),
                part("province", "320000"), part("city", "320100"), part("dist", "320104"), part("money", "5000"),
                part("uid", PrefsUtil.getString("userNo")), part("is_hide", "0"), none, none, none).blockingFirst();
        Activity applications = mineCell(6);
        RecyclerView list = list(applications, R.id.rv_mine_apply_for, 1);
        // The row title is built from the name given when applying.
        assertEquals("为小明申请白血病救助", text(row(list, 0), R.id.tv_mine_applyfor_title));
        assertEquals("正在审核中", text(row(list, 0), R.id.tv_mine_applyfor_status));
        row(list, 0).performClick();
        // A pending application only toasts when tapped and starts nothing.
        assertEquals("正在审核中,请耐心等待!", latestToast());
        assertNull(next(applications));
    }

    @Test
    public void emptyListsShowTheirPlaceholders() {
        login("13900000036");
        MainActivity main = tab(R.id.radio_mine);
        // Pairs of cell index and empty-state view id. Two screens use a differently spelled id,
        // and the addresses and settings cells are left out.
        int[][] screens = {{0, R.id.rl_nodata}, {1, R.id.rl_nodate}, {2, R.id.rl_nodate}, {3, R.id.rl_nodata},
                {5, R.id.rl_nodata}, {6, R.id.rl_nodata}};
        String[] toasts = {"没有捐助记录呦", "没有订单记录呦", "没有积分记录呦", "没有收藏记录呦", "没有证书记录呦", "没有申请记录呦"};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = start(cell(main, screens[i][0]));
            // Copied into a local so the lambda has an effectively final value.
            String toast = toasts[i];
            idleUntil(() -> toast.equals(latestToast()));
            assertEquals(View.VISIBLE, screen.findViewById(screens[i][1]).getVisibility());
        }
    }

    @Test
    public void emptyListsShowTheRowsARefreshBrings() {
        login("13900000038");
        MainActivity main = tab(R.id.radio_mine);
        // Each row holds the cell index, the empty-state view, the list and its pull-to-refresh
        // frame.
        int[][] screens = {{0, R.id.rl_nodata, R.id.rc_mine_donation, R.id.mine_donation_ptrFram},
                {2, R.id.rl_nodate, R.id.rc_integartion_description, R.id.ptr_mine_integeration},
                {3, R.id.rl_nodata, R.id.rc_mine_collection, R.id.mine_collection_ptrFram},
                {5, R.id.rl_nodata, R.id.rv_mine_certificate, R.id.mine_certificate_ptrFram},
                {6, R.id.rl_nodata, R.id.rv_mine_apply_for, R.id.mine_apply_for_ptrFram}};
        // All five screens are opened and shown empty before any data exists, so the rows below
        // can only arrive through a pull.
        List<Activity> opened = new ArrayList<>();
        for (int[] screen : screens) {
            Activity a = start(cell(main, screen[0]));
            idleUntil(() -> a.findViewById(screen[1]).getVisibility() == View.VISIBLE);
            opened.add(a);
        }
        String uid = PrefsUtil.getString("userNo");
        // One paid donation fills donations, points and certificates; one collection and one
        // application fill the other two screens, so each expects exactly one row.
        ApiClient.getInstance().createDeedOrder(uid, "3", "50", "0", "1", "").blockingFirst();
        assertTrue(server.notifyPaid(server.lastOrderNo()));
        ApiClient.getInstance().collectDeed(uid, "3").blockingFirst();
        List<MultipartBody.Part> none = new ArrayList<>();
        ApiClient.getInstance().publishDeed(part("name", "小红"), part("category_id", "1"), part("age", "9"),
                part("gender", "2"), part("type_id", "1"), part("content", "急需手术"), part("hospital", "鼓楼医院"),
                part("province", "320000"), part("city", "320100"), part("dist", "320104"), part("money", "5000"),
                part("uid", uid), part("is_hide", "0"), none, none, none).blockingFirst();
        for (int i = 0; i < screens.length; i++) {
            Activity a = opened.get(i);
            pull(a.findViewById(screens[i][3]));
            RecyclerView list = list(a, screens[i][2], 1);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, a.findViewById(screens[i][1]).getVisibility());
        }
    }

    @Test
    public void aProfileChangeReloadsDonationsAndPointsInPlace() {
        loginAndDonate("13900000039");
        MainActivity main = tab(R.id.radio_mine);
        Activity donations = start(cell(main, 0));
        Activity points = start(cell(main, 2));
        RecyclerView donated = list(donations, R.id.rc_mine_donation, 1);
        RecyclerView earned = list(points, R.id.rc_integartion_description, 1);
        // A second donation of 20, added while both screens stay open.
        ApiClient.getInstance().createDeedOrder(PrefsUtil.getString("userNo"), "3", "20", "0", "1", "").blockingFirst();
        assertTrue(server.notifyPaid(server.lastOrderNo()));
        // The profile-change broadcast alone must make both open screens reload.
        main.sendBroadcast(new Intent("com.vellevex.zjsx.MODIFY_PERSONAL_INFO"));
        // Waits for at least two rows and then asserts exactly two, so an extra row fails the test
        // rather than leaving the wait running.
        idleUntil(() -> donated.getAdapter().getItemCount() >= 2 && earned.getAdapter().getItemCount() >= 2);
        assertEquals(2, donated.getAdapter().getItemCount());
        assertEquals(2, earned.getAdapter().getItemCount());
    }

    @Test
    public void aFailedRefreshKeepsTheRowsAndClosesTheHeader() throws Exception {
        login("13900000040");
        ApiClient.getInstance().collectDeed(PrefsUtil.getString("userNo"), "3").blockingFirst();
        MainActivity main = tab(R.id.radio_mine);
        Activity collections = start(cell(main, 3));
        RecyclerView list = list(collections, R.id.rc_mine_collection, 1);
        Activity points = start(cell(main, 2));
        // The points screen's empty toast shows that its first load is done before the server is
        // cut off.
        PtrFrameLayout header = points.findViewById(R.id.ptr_mine_integeration);
        idleUntil(() -> "没有积分记录呦".equals(latestToast()));
        serverDown(true);
        try {
            pull(collections.findViewById(R.id.mine_collection_ptrFram));
            // A failed pull closes the loading dialog and keeps the earlier row, not the empty
            // placeholder.
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, collections.findViewById(R.id.rl_nodata).getVisibility());
        } finally {
            serverDown(false);
        }
        pullWithTheServerDown(header);
    }

    @Test
    public void pointsScreenShowsTheServersRefusal() {
        // Built with no login, so both of the screen's requests are refused.
        MineIntegrationActivity points = Robolectric.buildActivity(MineIntegrationActivity.class).setup().get();
        idleUntil(() -> "请先登录".equals(latestToast()) && ShadowToast.shownToastCount() == 2); // header and earned list
        assertEquals(View.VISIBLE, points.findViewById(R.id.rc_integartion_description).getVisibility());
    }
}
