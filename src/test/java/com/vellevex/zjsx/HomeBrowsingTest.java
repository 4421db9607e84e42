/*
 * Robolectric tests browse the home tab and the screens it opens: banners, star cases, rank list,
 * categories, and case and goods detail pages, all served by the base class's test server. Several
 * helpers here (home, ordinary, row, allowSharing) are shared with DonationTest. home() builds
 * MainActivity and waits until the horizontal list, the love counter, the banner pager and the
 * grouped list have all filled, so callers may click at once. row() scrolls a RecyclerView so the
 * wanted row is laid out before its view is read. Paging tests push lists to their end with
 * scrollToEnd and wait on toasts and item counts through idleUntil.
 */
package com.vellevex.zjsx;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vellevex.zjsx.activity.AdWebViewActivity;
import com.vellevex.zjsx.activity.CategoryActivity;
import com.vellevex.zjsx.activity.DonationActivity;
import com.vellevex.zjsx.activity.LoginActivity;
import com.vellevex.zjsx.activity.MainActivity;
import com.vellevex.zjsx.activity.OrderConfirmActivity;
import com.vellevex.zjsx.activity.RankListActivity;
import com.vellevex.zjsx.activity.StarLeadActivity;
import com.vellevex.zjsx.activity.WebViewActivity;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.been.LoveCountBean;
import com.vellevex.zjsx.been.RankListUser;
import com.vellevex.zjsx.fragment.IndexFragment;
import com.vellevex.zjsx.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 home tab, J6 banner tap, J7 star cases, J8 rank list, J9 category, J10 detail page. */
public class HomeBrowsingTest extends AppTestCase {

    /** MainActivity's home tab once its four requests have answered. */
    static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting on all four at once matters because the requests answer in any order; a test
        // that clicked after only one filled would race the rest.
        idleUntil(() -> list(main, R.id.rc_h).getAdapter().getItemCount() > 0
                && ((ViewGroup) main.findViewById(R.id.liner_count)).getChildCount() > 0
                && ((ViewPager) main.findViewById(R.id.index_vp)).getAdapter() != null
                && ordinary(main).getAdapter().getItemCount() > 0);
        return main;
    }

    static RecyclerView list(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The category-grouped list: the RecyclerView added second to listview_container. */
    static RecyclerView ordinary(MainActivity main) {
        // The cast assumes listview_container holds at least two children and that the second is
        // the grouped RecyclerView.
        return (RecyclerView) ((LinearLayout) main.findViewById(R.id.listview_container)).getChildAt(1);
    }

    static View row(RecyclerView list, int position) {
        // A row that is not laid out has no view holder, so the list is scrolled to it and the
        // main looper idled to run layout; if it is still absent the second lookup throws.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            shadowOf(getMainLooper()).idle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Native graphics: Fresco decodes into a pooled bitmap, which only the real BitmapFactory reuses. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeTabShowsTheServersLoveTotalBannersAndLists() {
        MainActivity main = home();
        // The same total is fetched straight from the server and must equal the digits the counter
        // shows, joined in order.
        String love = ((LoveCountBean) ApiClient.getInstance().getLoveCount("2").blockingFirst().getInfo().get(0)).getLove();
        assertEquals(love, digits(main));
        ViewPager pager = main.findViewById(R.id.index_vp);
        // The server supplies two banners; with the server down the pager falls back to three
        // bundled ones.
        assertEquals(2, pager.getAdapter().getCount());
        SimpleDraweeView banner = (SimpleDraweeView) currentPage(pager);
        // Fresco decodes off the main thread, so the test waits until the banner's hierarchy has
        // an image.
        idleUntil(() -> banner.getHierarchy().hasImage());
        assertEquals(3, list(main, R.id.rc_h).getAdapter().getItemCount());
        assertEquals(3, list(main, R.id.rc_v1).getAdapter().getItemCount());
        RecyclerView ordinary = ordinary(main);
        // Nine rows count category headers as well as cases: row 0 is a header and row 1 its first
        // case.
        assertEquals(9, ordinary.getAdapter().getItemCount());
        assertEquals("大病救助", ((TextView) row(ordinary, 0).findViewById(R.id.tv_category_title)).getText());
        assertEquals("白血病女孩小雨急需骨髓移植",
                ((TextView) row(ordinary, 1).findViewById(R.id.tv_ordinary_goods_title)).getText());
    }

    static String digits(MainActivity main) {
        return digits((LinearLayout) main.findViewById(R.id.liner_count));
    }

    /** The love total a counter row shows, one digit per box. */
    static String digits(LinearLayout counter) {
        StringBuilder shown = new StringBuilder();
        // Each child box holds one tv_amount, read in child order; boxes "1", "2", "3" give "123".
        for (int i = 0; i < counter.getChildCount(); i++) {
            shown.append(text(counter.getChildAt(i), R.id.tv_amount));
        }
        return shown.toString();
    }

    @Test
    public void pullWithTheServerUnreachableShowsTheCachedTotalAndBundledBanners() {
        MainActivity main = home();
        String love = digits(main);
        IndexFragment index = (IndexFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        ViewPager pager = main.findViewById(R.id.index_vp);
        try {
            // The finally block brings the server back even if a wait fails, so later tests are
            // not left without it.
            serverDown(true);
            pull(main.findViewById(R.id.index_ptrFram));
            idleUntil(() -> pager.getAdapter().getCount() == 3);
            // With no answer the counter must keep the total it showed before the pull.
            idleUntil(() -> love.equals(digits(main)));
        } finally {
            serverDown(false);
        }
        // The grouped list keeps its nine rows after the failed pull.
        assertEquals(9, ordinary(main).getAdapter().getItemCount());
    }

    /** The banner page now shown (the pages are laid side by side, one pager width apart). */
    static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page is shown when its left edge equals the pager's scroll offset; after moving to
            // page 1, page 1's left and scrollX both equal one pager width.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner page shown");
    }

    @Test
    public void bannerTapsOpenTheCaseOrTheAdPage() {
        MainActivity main = home();
        ViewPager pager = main.findViewById(R.id.index_vp);
        currentPage(pager).performClick();
        WebViewActivity detail = startNext(main);
        assertEquals("http://www.charity.example/donateWeb/dist/indexMobile.html#/donateDetail/1",
                shadowOf(detail.<WebView>findViewById(R.id.web_view)).getLastLoadedUrl());
        // Jumping without smooth scroll and then idling lets scrollX reach page 1 before
        // currentPage looks for it.
        pager.setCurrentItem(1, false);
        shadowOf(getMainLooper()).idle();
        currentPage(pager).performClick();
        AdWebViewActivity ad = startNext(main);
        WebView web = ad.findViewById(R.id.web_view);
        assertEquals("http://www.charity.example/activity/spring.html", shadowOf(web).getLastLoadedUrl());
        // a link on the page, as the WebView hands its tap to the client; then a download link
        String link = "http://www.charity.example/activity/spring-detail.html";
        // The client must report the link as handled and load it in the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tapOn(link)));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        String file = "http://www.charity.example/activity/spring.pdf";
        // A download starts an activity whose data is the file's address, so the file is handed to
        // another app rather than fetched in the page.
        shadowOf(web).getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 1024);
        assertEquals(file, shadowOf(ad).getNextStartedActivity().getDataString());
    }

    /** The request a WebView reports when the user taps a link to this address. */
    static WebResourceRequest tapOn(String url) {
        // The request reports a main-frame, non-redirect GET made by a gesture, with no headers,
        // matching what a user's tap produces.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /** Threads now running the home tab's love-total refresh loop. */
    static long refreshThreads() {
        // Any live thread with a stack frame named refreshLoop counts, matched by method name
        // only.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(frame -> frame.getMethodName().equals("refreshLoop"))).count();
    }

    @Test
    public void homeRefreshLoopEndsWithTheScreen() {
        // Threads left over from other tests are counted first, so only the change made by this
        // screen is checked.
        long before = refreshThreads();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> refreshThreads() == before + 1);
        // Destroying the activity must stop its loop thread, bringing the count back to the
        // baseline.
        controller.pause().stop().destroy();
        idleUntil(() -> refreshThreads() == before);
    }

    /** Settles the list at its last row the way a finger's scroll would. */
    static void scrollToEnd(RecyclerView list) {
        // Smooth scrolling plus three seconds of main looper time lets the scroll settle and any
        // load-more listener fire.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    @Config(qualifiers = "w360dp-h320dp-xhdpi")
    public void starCasesPageOnScrollAndRestartOnPull() {
        MainActivity main = home();
        click(main, R.id.rl_star);
        StarLeadActivity star = startNext(main);
        RecyclerView list = list(star, R.id.rc_star_lead);
        // The first page holds all three star cases, so scrolling to the end ends in the
        // no-more-data toast.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        scrollToEnd(list);
        idleUntil(() -> "没有更多数据了".equals(latestToast()));
        pull(star.findViewById(R.id.star_ptrFram));
        // A pull reloads from the first page; once the loading dialog closes the list must still
        // hold three, not six.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        WebViewActivity detail = startNext(star);
        assertEquals("http://www.charity.example/donateWeb/dist/indexMobile.html#/donateDetail/3",
                shadowOf(detail.<WebView>findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "w360dp-h320dp-xhdpi")
    public void rankListShowsGoldHeaderMedalsAndMyRankOnlyWhenLoggedIn() {
        // Extra paid donors are added first so the chart spans at least two pages of ten.
        chartOfTwoPages();
        MainActivity main = home();
        click(main, R.id.rl_ranklist);
        RankListActivity rank = startNext(main);
        RecyclerView list = list(rank, R.id.rc_ranklist);
        // One page of 50 fetches the whole chart to compare with the screen.
        List<RankListUser> chart = ApiClient.getInstance().getRankList("1", "50").blockingFirst().getInfo();
        // The top donor appears in the gold header, not in the list, so the first page of ten
        // fills nine rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 9);
        assertEquals(chart.get(0).getNickname(), text(rank, R.id.tv_ranklist_golden_user_name));
        assertEquals(chart.get(0).getMoney(), text(rank, R.id.tv_ranklist_golden_user_value));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_ranklist_item_rank).getVisibility());
        // List row 1 is the chart's third entry, so it shows the bronze medal resource.
        assertEquals(R.mipmap.bronze_medal, shadowOf(((ImageView) row(list, 1).findViewById(R.id.iv_ranklist_item_rank))
                .getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, rank.findViewById(R.id.rl_ranklist_mine_info).getVisibility());
        scrollToEnd(list);
        idleUntil(() -> list.getAdapter().getItemCount() > 9);
        // Because of the header, list row 9 holds chart entry 10, the first entry of the second
        // page.
        assertEquals(chart.get(10).getNickname(), ((TextView) row(list, 9).findViewById(R.id.tv_ranklist_item_name)).getText());
        assertEquals(chart.size() - 1, list.getAdapter().getItemCount());
        scrollToEnd(list);
        idleUntil(() -> "没有更多数据了".equals(latestToast()));
        // Once the last page is loaded, another scroll adds nothing and only shows the
        // no-more-data toast.
        assertEquals(chart.size() - 1, list.getAdapter().getItemCount());

        login("13800000001");
        click(main, R.id.rl_ranklist);
        RankListActivity mine = startNext(main);
        // After logging in, a fresh rank screen fills the own-rank bar once the server answers.
        idleUntil(() -> "爱心天使".equals(text(mine, R.id.tv_ranklist_mine_name)));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_ranklist_mine_info).getVisibility());
        RankListUser me = ApiClient.getInstance().getMyRank(PrefsUtil.getString("userNo")).blockingFirst().getInfo().get(0);
        assertEquals("总排名" + me.getTop(), text(mine, R.id.tv_ranklist_mine_ranking));
    }

    /** Users donate through the app's client (the payment notice marks each paid) until the chart fills two pages of 10. */
    static void chartOfTwoPages() {
        ApiClient api = ApiClient.getInstance();
        // The chart size is fetched again on every round, so donors are added only while fewer
        // than 20 are listed; phones run "13700000010", "13700000011" and so on.
        for (int i = 10; api.getRankList("1", "50").blockingFirst().getInfo().size() < 20; i++) {
            String phone = "137000000" + i;
            api.sendSms(phone, "login").blockingFirst();
            // The login uses the code the server last sent to that phone.
            int uid = api.loginByPhone(phone, server.lastSms(phone)).blockingFirst().getInfo().get(0).getUid();
            api.createDeedOrder(String.valueOf(uid), "1", "10", "0", "1", "").blockingFirst();
            // Without the payment notice the order would stay unpaid and the donor would not enter
            // the chart.
            server.notifyPaid(server.lastOrderNo());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h320dp-xhdpi")
    public void listPullsWithTheServerDownCloseTheirHeaders() {
        MainActivity main = home();
        click(main, R.id.rl_star);
        StarLeadActivity star = startNext(main);
        idleUntil(() -> list(star, R.id.rc_star_lead).getAdapter().getItemCount() == 3);
        pullWithTheServerDown(star.findViewById(R.id.star_ptrFram));
        click(main, R.id.rl_ranklist);
        RankListActivity rank = startNext(main);
        idleUntil(() -> list(rank, R.id.rc_ranklist).getAdapter().getItemCount() > 0);
        pullWithTheServerDown(rank.findViewById(R.id.ptr_ranklist));
        // Row 0 of the grouped list is the category header, which opens CategoryActivity.
        row(ordinary(main), 0).performClick();
        CategoryActivity category = startNext(main);
        idleUntil(() -> list(category, R.id.rc_category).getAdapter().getItemCount() == 3);
        pullWithTheServerDown(category.findViewById(R.id.category_ptrFram));
    }

    @Test
    @Config(qualifiers = "w360dp-h320dp-xhdpi")
    public void categoryHeaderOpensItsCasesPaged() {
        MainActivity main = home();
        row(ordinary(main), 0).performClick();
        CategoryActivity category = startNext(main);
        // The category page is titled with the header's name and holds three cases, so a single
        // page ends the list.
        assertEquals("大病救助", text(category, R.id.tv_category_name));
        RecyclerView list = list(category, R.id.rc_category);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        scrollToEnd(list);
        idleUntil(() -> "没有更多数据了".equals(latestToast()));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Grants what the share SDKs ask for, as a user tapping "allow" would. */
    static void allowSharing() {
        // Grants phone-state and storage permission at once, so sharing does not stop at a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void caseDetailCollectsSharesAndDonatesWhenLoggedIn() {
        allowSharing();
        login("13900000010");
        MainActivity main = home();
        row(ordinary(main), 1).performClick();
        WebViewActivity detail = startNext(main);
        ImageView collect = detail.findViewById(R.id.detail_collection);
        // The collect icon is set only once the detail page's state has loaded, so the test waits
        // for a drawable.
        idleUntil(() -> collect.getDrawable() != null);
        assertEquals(R.mipmap.donation_collection, resId(collect));
        assertTrue(detail.findViewById(R.id.liner_donation).isEnabled());
        // Tapping twice collects and then uncollects, with the icon and toast following each time.
        click(detail, R.id.detail_collection);
        idleUntil(() -> "收藏成功".equals(latestToast()));
        assertEquals(R.mipmap.colloected, resId(collect));
        click(detail, R.id.detail_collection);
        idleUntil(() -> "已取消收藏".equals(latestToast()));
        assertEquals(R.mipmap.donation_collection, resId(collect));

        int[] targets = {R.id.wechat, R.id.share_to_wechat_moments, R.id.share_to_qq_friends, R.id.share_to_q_zone,
                R.id.share_to_weibo, R.id.tv_cancle_share};
        // null marks the cancel button, which must close the sheet without any toast; the count
        // before and after tells the two cases apart.
        String[] answers = {"您还未安装微信客户端!", "您还未安装微信客户端!", "分享失败", "分享失败", "分享失败", null};
        for (int i = 0; i < targets.length; i++) {
            click(detail, R.id.detail_share);
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            int toasts = ShadowToast.shownToastCount();
            sheet.findViewById(targets[i]).performClick();
            assertFalse(sheet.isShowing());
            assertEquals(answers[i] == null ? toasts : toasts + 1, ShadowToast.shownToastCount());
            if (answers[i] != null) {
                assertEquals(answers[i], latestToast());
            }
        }

        click(detail, R.id.liner_donation);
        DonationActivity donation = startNext(detail);
        assertEquals("1", donation.getIntent().getStringExtra("item_id"));
        assertEquals("白血病女孩小雨急需骨髓移植", donation.getIntent().getStringExtra("item_title"));
    }

    @Test
    public void goodsDetailOrdersAndEndedOrSoldOutGreysTheDonateBar() {
        login("13800000002");
        MainActivity main = home();
        click(main, R.id.radio_mall);
        // The mall list exists only after switching to the mall tab, so it is null-checked before
        // its adapter is read.
        idleUntil(() -> list(main, R.id.rc_mall_v) != null && list(main, R.id.rc_mall_v).getAdapter().getItemCount() >= 5);
        RecyclerView goods = list(main, R.id.rc_mall_v);
        row(goods, 0).performClick();
        WebViewActivity detail = startNext(main);
        idleUntil(() -> ((ImageView) detail.findViewById(R.id.detail_collection)).getDrawable() != null);
        click(detail, R.id.liner_donation);
        // For goods the donate bar opens OrderConfirmActivity with the goods id rather than the
        // donation form.
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("goods_id"));

        row(goods, 3).performClick();
        WebViewActivity soldOut = startNext(main);
        idleUntil(() -> "已售完".equals(text(soldOut, R.id.tv_donate)));
        // A sold-out item's donate bar shows the sold-out label and is disabled.
        assertFalse(soldOut.findViewById(R.id.liner_donation).isEnabled());

        click(main, R.id.radio_index);
        // Row 6 of the grouped list is an ended case, whose bar is disabled in the same way.
        row(ordinary(main), 6).performClick();
        WebViewActivity ended = startNext(main);
        idleUntil(() -> "已结束".equals(text(ended, R.id.tv_donate)));
        assertFalse(ended.findViewById(R.id.liner_donation).isEnabled());
    }

    @Test
    public void loggedOutDetailTapsOpenLogin() {
        MainActivity main = home();
        row(list(main, R.id.rc_h), 2).performClick();
        // A tap on a horizontal-list row starts a screen carrying donation id 6; taking the intent
        // here clears the queue for the next check.
        assertEquals("6", shadowOf(main).getNextStartedActivity().getStringExtra("donation_id"));
        row(list(main, R.id.rc_v1), 2).performClick();
        WebViewActivity detail = startNext(main);
        assertEquals("4", detail.getIntent().getStringExtra("donation_id"));
        // Logged out, collecting, sharing and donating each open LoginActivity;
        // getNextStartedActivity takes each intent, so every round sees only its own.
        for (int id : new int[]{R.id.detail_collection, R.id.detail_share, R.id.liner_donation}) {
            click(detail, id);
            assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
        login("13900000012");
        // After logging in, the same detail page opens the donation form directly.
        click(detail, R.id.liner_donation);
        assertEquals(DonationActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
