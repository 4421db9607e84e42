/*
 * Robolectric tests for the mall tab, buying goods and the my-orders screens, plus navigation
 * helpers that MineListsTest imports statically. Most tests log in with a phone number no other
 * test uses, so their server data starts empty. They seed data through ApiClient with
 * blockingFirst, then open screens with tab, cell or mineCell. They then alternate between acting
 * on views and idling the main looper until a toast, a row count or a visibility shows that the
 * reply has landed. Started intents are read one at a time through next, and the helpers share the
 * single queue Robolectric keeps per activity.
 */
package com.vellevex.zjsx;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vellevex.zjsx.activity.AdWebViewActivity;
import com.vellevex.zjsx.activity.AddNewAddressActivity;
import com.vellevex.zjsx.activity.ChooseAddressActivity;
import com.vellevex.zjsx.activity.MainActivity;
import com.vellevex.zjsx.activity.OrderConfirmActivity;
import com.vellevex.zjsx.activity.PaySuccessActivity;
import com.vellevex.zjsx.activity.TakeOverConfirmActivity;
import com.vellevex.zjsx.activity.WebViewActivity;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.application.CharityApplication;
import com.vellevex.zjsx.been.AddressBean;
import com.vellevex.zjsx.customview.CustomViewPager;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Objects;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 mall tab, J21 buying goods, J22 my orders and receipt; helpers shared with MineListsTest. */
public class MallOrderTest extends AppTestCase {

    /**
     * getNextStartedActivity removes the oldest started intent not yet read, so every call
     * consumes one, and a null answer means nothing was started since the last read.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Consumes the next started intent and gives its target class name, which callers compare with
     * Class.getName().
     */
    static String started(Activity a) {
        return next(a).getComponent().getClassName();
    }

    /**
     * The class comes from the intent's component, so T is whatever the caller assigns it to. A
     * wrong type fails there with ClassCastException. setup() runs the activity through create,
     * start, resume and visible.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped so the helper and its callers need no checked-exception clause.
            throw new IllegalStateException(e);
        }
    }

    /** The list with this id once it holds n rows. */
    static RecyclerView list(Activity a, int id, int n) {
        RecyclerView list = a.findViewById(id);
        // Waits for exactly n rows, so a list that grows past n, or one whose count never reaches
        // n, keeps the wait going.
        idleUntil(() -> list.getAdapter().getItemCount() == n);
        return list;
    }

    /** The row view at this position, once the list has been laid out. */
    static View row(RecyclerView list, int position) {
        // A short stretch of looper time lets the layout pass create view holders. For a row that
        // was never laid out, findViewHolderForAdapterPosition gives null.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A downward scroll that comes to rest at the list's end, as RecyclerView reports it to its listener. */
    static void scrollToEnd(RecyclerView list) throws ReflectiveOperationException {
        // The no-more-data toast is how these tests learn that the next page came back empty.
        endScroll(list);
        idleUntil(() -> "没有更多数据了".equals(latestToast()));
    }

    /** The scroll of scrollToEnd, without waiting for what it loads. */
    static void endScroll(RecyclerView list) throws ReflectiveOperationException {
        // These two RecyclerView methods are not public and are reached by reflection. Calling
        // them delivers the same listener callbacks a real drag ending at the bottom would.
        Method scrolled = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
        Method state = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        scrolled.setAccessible(true);
        state.setAccessible(true);
        // For a ten-row list, last is 9. If the layout manager shows only up to row 4, the list is
        // moved to row 9 first, so a listener that checks the last visible position sees the end.
        // An empty adapter gives -1 and skips the move.
        int last = list.getAdapter().getItemCount() - 1;
        if (((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() < last) {
            list.scrollToPosition(last);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A dy of 1 marks the scroll as downward, and the IDLE state follows it in the order a
        // finished scroll reports.
        scrolled.invoke(list, 0, 1);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Builds a new MainActivity on every call and idles after the click, so the tab's fragment
     * exists before callers look up its views.
     */
    static MainActivity tab(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, id);
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** Taps the mine menu cell at this position; answers the intent it started. */
    static Intent cell(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.mine_gridview);
        // The cell view is built from the adapter rather than taken from the grid's children,
        // which need not be laid out. The position also serves as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return next(main);
    }

    /** MainActivity → mine tab → the menu cell at this position → the screen it opens. */
    static <T extends Activity> T mineCell(int position) {
        // Every call builds a new MainActivity, so the cell's screen starts from a fresh main
        // screen.
        return start(cell(tab(R.id.radio_mine), position));
    }

    /** A button of the latest popup (dialog_common). */
    static void popup(int button) {
        // Takes the most recent PopupWindow the application recorded; the button id names its
        // confirm or cancel view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /** Fills AddNewAddressActivity (the region picker's default 江苏省 南京市 秦淮区) and saves. */
    static void saveNewAddress(AddNewAddressActivity add, String name, String phone, String detail) {
        type(add, R.id.et_address_name, name);
        click(add, R.id.rb_male);
        type(add, R.id.et_address_phone, phone);
        click(add, R.id.add_address_city_chooser);
        // The region dialog is confirmed without any choice, which keeps its default region.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_city_confirm).performClick();
        type(add, R.id.et_address_detail, detail);
        click(add, R.id.tv_save_address_data);
        // The activity finishes only after the save reply, so returning here means the server
        // holds the address.
        idleUntil(add::isFinishing);
    }

    /** Adds an address through the app's client; answers its id. */
    static int address(String name) {
        String uid = PrefsUtil.getString("userNo");
        // Gender 2, with region codes that later asserts show as the same region the picker
        // defaults to. blockingFirst waits for the reply without running the main looper.
        ApiClient.getInstance().addAddress(uid, name, 2, "13922223333", 320000, 320100, 320104, "北京东路2号").blockingFirst();
        // Takes the first address on the list, so the id is this one's only for a user with no
        // earlier address, as with a fresh login.
        return ApiClient.getInstance().getAddresses(uid).blockingFirst().getInfo().get(0).getAddress_id();
    }

    @Test
    public void mallShowsBannersCounterSaleListAndGoodsPagedOnScrollAndPull() throws Exception {
        MainActivity main = tab(R.id.radio_mall);
        View v = main.getSupportFragmentManager().findFragmentByTag("1").getView();
        CustomViewPager banners = v.findViewById(R.id.cvp_mall);
        RecyclerView sale = v.findViewById(R.id.rc_mall_h), goods = v.findViewById(R.id.rc_mall_v);
        LinearLayout counter = v.findViewById(R.id.liner_count);
        // All four must hold together: two banners, five goods, two sale rows, and a counter with
        // more than one child.
        idleUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2
                && goods.getAdapter().getItemCount() == 5 && sale.getAdapter().getItemCount() == 2 && counter.getChildCount() > 1);
        // The counter must show at least two digits with no leading zero and match the count its
        // reply cached in prefs.
        assertTrue(HomeBrowsingTest.digits(counter).matches("[1-9]\\d+"));
        assertEquals(PrefsUtil.getString("OrderCount"), HomeBrowsingTest.digits(counter));
        assertEquals("助农有机大米 5kg", text(row(sale, 1), R.id.tv_goods_urgent_name)); // not the sold-out badge
        HomeBrowsingTest.scrollToEnd(goods); // page 2 is empty: the list stays
        idleUntil(() -> "没有更多数据了".equals(latestToast()));
        assertEquals(5, goods.getAdapter().getItemCount());
        pull(v.findViewById(R.id.mall_ptrFram)); // page 1 again replaces the list
        idleUntil(() -> goods.getAdapter().getItemCount() == 5);

        HomeBrowsingTest.row(goods, 1).performClick();
        Intent detail = next(main);
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        // Type 2 opens a goods detail; the donation screens pass type 1 with a donation_id
        // instead.
        assertEquals("2", detail.getStringExtra("type"));
        assertEquals("2", detail.getStringExtra("goods_id"));
        row(sale, 0).performClick();
        assertEquals("1", next(main).getStringExtra("goods_id"));
        banners.getChildAt(0).performClick(); // style 1: the goods it names
        detail = next(main);
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("goods_id"));
        banners.getChildAt(1).performClick(); // style 2: an ad page
        Intent ad = next(main);
        assertEquals(AdWebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://www.shop.example/activity/sale.html", ad.getStringExtra("url"));
    }

    /**
     * Writes the mall's cached love count once replies still under way from earlier tests have
     * landed: any main screen they opened asked for the count, and its reply writes this cache.
     */
    private static void cacheLoveCount(String count) throws InterruptedException {
        // The sleep lets earlier replies arrive and the idle runs their main-thread callbacks.
        // Without it, one of them could overwrite the value written here.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        PrefsUtil.putString("OrderCount", count);
    }

    @Test
    public void mallShowsCachedCounterAndPlaceholderBannerWhenServerFails() throws Exception {
        cacheLoveCount("307");
        serverDown(true);
        try {
            View v = tab(R.id.radio_mall).getSupportFragmentManager().findFragmentByTag("1").getView();
            LinearLayout counter = v.findViewById(R.id.liner_count);
            CustomViewPager banners = v.findViewById(R.id.cvp_mall);
            // Three children for the three-digit cached count, and an adapter present even though
            // the banner request failed.
            idleUntil(() -> counter.getChildCount() == 3 && banners.getAdapter() != null);
            assertEquals("307", HomeBrowsingTest.digits(counter));
            assertEquals(1, banners.getAdapter().getCount());
            assertTrue(banners.getChildAt(0) instanceof ImageView);
        } finally {
            // Cleared so that later tests do not keep the client made while requests were failing.
            ApiClient.instance = null;
        }
    }

    @Test
    public void mallShowsCachedCounterWhenTheLoveReplyHoldsNoCount() throws Exception {
        cacheLoveCount("512");
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", x -> { // the love count answers code 0 with no count; the rest fail
            byte[] body = "{\"code\":0,\"msg\":\"\",\"info\":[]}".getBytes(StandardCharsets.UTF_8);
            // Only the love-count path answers 200; every other path gets 404 with the same body.
            x.sendResponseHeaders(x.getRequestURI().getPath().endsWith("shop/love") ? 200 : 404, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        empty.start();
        System.setProperty("zjsx.server", "http://127.0.0.1:" + empty.getAddress().getPort());
        // Cleared after the server property changes, so the app's requests go to this server.
        ApiClient.instance = null;
        try {
            View v = tab(R.id.radio_mall).getSupportFragmentManager().findFragmentByTag("1").getView();
            LinearLayout counter = v.findViewById(R.id.liner_count);
            idleUntil(() -> counter.getChildCount() == 3);
            assertEquals("512", HomeBrowsingTest.digits(counter));
        } finally {
            ApiClient.instance = null;
            empty.stop(0);
        }
    }

    /** Waits, without running the main looper, until the server holds a newer order. */
    private static String awaitNewOrder(String before) throws InterruptedException {
        // Polls at most 200 times 25 ms, about five seconds. It reads only the server: idling the
        // looper here could let the app act on the order before the test has set up the paid
        // answer for it.
        for (int i = 0; i < 200 && Objects.equals(server.lastOrderNo(), before); i++) {
            Thread.sleep(25);
        }
        assertFalse(Objects.equals(server.lastOrderNo(), before));
        return server.lastOrderNo();
    }

    @Test
    public void buyGoodsFromItsDetailWithChosenAddressAndPayMethod() throws Exception {
        String phone = "13900000021";
        login(phone);
        MainActivity main = tab(R.id.radio_mall);
        row(list(main, R.id.rc_mall_v, 5), 0).performClick();
        WebViewActivity detail = startNext(main);
        // About 800 ms of wall time, spent idling, for the detail reply to arrive before the buy
        // button is checked.
        long loaded = System.currentTimeMillis() + 800; // the goods detail's reply
        idleUntil(() -> System.currentTimeMillis() > loaded);
        assertTrue(detail.findViewById(R.id.liner_donation).isEnabled());
        click(detail, R.id.liner_donation);
        OrderConfirmActivity order = startNext(detail);
        idleUntil(() -> "山区妈妈手工围巾".equals(text(order, R.id.tv_good_title)));
        assertEquals("未选择", text(order, R.id.tv_good_address_name));
        assertEquals("¥68.0", text(order, R.id.tv_goods_price));
        // The count starts at 1 and minus leaves it there. Plus, plus, minus then runs 1, 2, 3, 2,
        // and 68.0 times 2 gives ¥136.00.
        click(order, R.id.iv_good_minus); // never below 1
        assertEquals("1", text(order, R.id.tv_good_counts));
        click(order, R.id.iv_good_plus);
        click(order, R.id.iv_good_plus);
        click(order, R.id.iv_good_minus);
        assertEquals("2", text(order, R.id.tv_good_counts));
        assertEquals("¥136.00", text(order, R.id.tv_goods_price));
        // The checks run in order: a missing pay method is refused before a missing address.
        click(order, R.id.rl_immediately_donate);
        assertEquals("请选择付款方式", latestToast());
        CheckBox wechat = order.findViewById(R.id.cb_weixin_pay), alipay = order.findViewById(R.id.cb_alipay_pay);
        click(order, R.id.rl_alipay_pay);
        click(order, R.id.rl_weixin_pay);
        assertTrue(wechat.isChecked());
        assertFalse(alipay.isChecked());
        click(order, R.id.rl_immediately_donate);
        assertEquals("请选择地址信息", latestToast());

        click(order, R.id.rl_address_container); // no address yet: add one on the way
        // The controller is kept so the chooser can later be paused and resumed, which makes it
        // load its addresses again.
        ActivityController<ChooseAddressActivity> chooser = Robolectric.buildActivity(ChooseAddressActivity.class, next(order)).setup();
        ChooseAddressActivity choose = chooser.get();
        idleUntil(() -> choose.findViewById(R.id.rl_address_nodata).getVisibility() == View.VISIBLE);
        click(choose, R.id.bt_add_new_address);
        saveNewAddress(startNext(choose), "张三", "13911112222", "中山路1号");
        // The resume brings in the address just saved by the add screen.
        chooser.pause().resume();
        ListView rows = choose.findViewById(R.id.rv_address_chooser);
        idleUntil(() -> rows.getAdapter().getCount() == 1 && rows.getVisibility() == View.VISIBLE);
        // Only the edit intent and the bean it carries are checked; that screen is not started.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_address_edit).performClick();
        Intent edit = next(choose);
        assertEquals(AddNewAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("张三", ((AddressBean) edit.getSerializableExtra("bean")).getName());
        // Picking a row sets a result and finishes the chooser.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertTrue(choose.isFinishing());
        // The chooser was built on its own, so its result is handed to the order screen by hand.
        shadowOf(order).receiveResult(new Intent(order, ChooseAddressActivity.class), shadowOf(choose).getResultCode(),
                shadowOf(choose).getResultIntent());
        assertEquals("张三", text(order, R.id.tv_good_address_name));
        assertEquals("江苏省南京市秦淮区中山路1号", text(order, R.id.tv_good_address_detail));

        click(order, R.id.rl_immediately_donate); // WeChat is not installed here
        idleUntil(() -> "您还未安装微信客户端!".equals(latestToast()));
        // payKind must be set before onResp; the pay result is routed by it, here to the
        // mall-order path.
        CharityApplication.payKind = 2; // WeChat's pay result for a mall order, handed in as the host would
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // errCode 0 is WeChat's success code.
        wx.onResp(paid);
        assertEquals(PaySuccessActivity.class.getName(), started(wx));

        click(order, R.id.rl_alipay_pay);
        assertFalse(wechat.isChecked());
        click(order, R.id.rl_immediately_donate); // the billing stand-in answers unpaid
        idleUntil(() -> "取消支付".equals(latestToast()));
        // The unpaid attempt's order number, so the wait below can tell when the next attempt has
        // created a newer one.
        String unpaid = server.lastOrderNo();
        click(order, R.id.rl_immediately_donate);
        String no = awaitNewOrder(unpaid);
        // Set up before the looper runs again, so the payment this order starts comes back as
        // paid.
        PayTask.answerPaidOnce(no);
        assertTrue(server.notifyPaid(no));
        idleUntil(() -> "支付成功".equals(latestToast()));
        assertEquals(PaySuccessActivity.class.getName(), started(order));

        // Reopening from the same detail shows that the address now comes in as the default.
        click(detail, R.id.liner_donation); // the first address became the default
        OrderConfirmActivity again = startNext(detail);
        idleUntil(() -> "张三".equals(text(again, R.id.tv_good_address_name)));
    }

    @Test
    public void orderTheServerRefusesShowsItsMessage() {
        login("13900000024");
        address("王五");
        OrderConfirmActivity order = start(new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                .putExtra("goods_id", "5")); // as the goods detail starts it
        idleUntil(() -> "王五".equals(text(order, R.id.tv_good_address_name))); // the default address
        for (int i = 0; i < 60; i++) {
            // Sixty presses take the count from 1 to 61, more than the 55 in stock.
            click(order, R.id.iv_good_plus); // 55 left
        }
        click(order, R.id.rl_alipay_pay);
        click(order, R.id.rl_immediately_donate);
        idleUntil(() -> "库存不足".equals(latestToast()));
        // A refused order starts no activity, so there is no intent left to read.
        assertNull(next(order));
    }

    @Test
    public void myOrdersPageThatFailedToLoadComesOnTheNextScroll() throws Exception {
        login("13900000026");
        int address = address("赵六");
        // Eleven paid orders, so the first page holds ten and the eleventh waits on page two.
        for (int i = 0; i < 11; i++) {
            ApiClient.getInstance().createShopOrder(PrefsUtil.getString("userNo"), "2", 59.9, 1, address, "1", "").blockingFirst();
            assertTrue(server.notifyPaid(server.lastOrderNo()));
        }
        Activity orders = mineCell(1);
        RecyclerView list = list(orders, R.id.rc_mine_order, 10);
        serverDown(true);
        endScroll(list);
        // The failed page closes its dialog and leaves the ten rows in place.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        serverDown(false);
        // The same end-of-list scroll after the server is back asks for page two again.
        endScroll(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void myOrdersListPaidOrderWhoseReceiptIsConfirmed() throws Exception {
        String phone = "13900000022";
        login(phone); // an order bought with the app's client, paid by the payment notice
        // Two units at 59.9 make a total of 119.8; the list row below shows it as ¥119.
        ApiClient.getInstance().createShopOrder(PrefsUtil.getString("userNo"), "2", 59.9, 2, address("李四"), "1", "").blockingFirst();
        assertTrue(server.notifyPaid(server.lastOrderNo()));

        Activity orders = mineCell(1);
        RecyclerView list = list(orders, R.id.rc_mine_order, 1);
        assertEquals("助农有机大米 5kg", text(row(list, 0), R.id.tv_mine_donation_title));
        assertEquals("销售中", text(row(list, 0), R.id.tv_mine_ifshelf));
        assertEquals("¥119", text(row(list, 0), R.id.tv_money));
        assertEquals("未收货", text(row(list, 0), R.id.tv_state_take_over));
        scrollToEnd(list);

        row(list, 0).performClick();
        Intent open = next(orders);
        TakeOverConfirmActivity take = start(open);
        idleUntil(() -> "共2件".equals(text(take, R.id.tv_goods_counts)));
        assertEquals("¥119.8", text(take, R.id.tv_goods_price));
        assertEquals("李四", text(take, R.id.tv_good_address_name));
        assertEquals("江苏省南京市秦淮区北京东路2号", text(take, R.id.tv_good_address_detail));
        click(take, R.id.rl_goods_info);
        assertEquals("2", next(take).getStringExtra("goods_id"));
        click(take, R.id.tv_take_over_confirm);
        popup(R.id.tv_certain);
        idleUntil(() -> !take.findViewById(R.id.tv_take_over_confirm).isEnabled());
        assertEquals("确认收货成功", latestToast());

        // Returning from the receipt screen with any result makes the orders list reload, and the
        // confirmed receipt shows there.
        shadowOf(orders).receiveResult(open, Activity.RESULT_CANCELED, null); // back: the list reloads
        idleUntil(() -> "已收货".equals(text(row(list, 0), R.id.tv_state_take_over)));
        row(list, 0).performClick();
        TakeOverConfirmActivity again = start(next(orders));
        assertEquals("已收货", text(again, R.id.tv_take_over_confirm));
        assertFalse(again.findViewById(R.id.tv_take_over_confirm).isEnabled());
    }
}
