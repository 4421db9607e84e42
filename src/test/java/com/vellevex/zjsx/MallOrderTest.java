package com.vellevex.zjsx;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vellevex.zjsx.activity.AdWebViewActivity;
import com.vellevex.zjsx.activity.AddNewAddressActivity;
import com.vellevex.zjsx.activity.ChooseAddressActivity;
import com.vellevex.zjsx.activity.MainActivity;
import com.vellevex.zjsx.activity.MineOrderActivity;
import com.vellevex.zjsx.activity.OrderConfirmActivity;
import com.vellevex.zjsx.activity.PaySuccessActivity;
import com.vellevex.zjsx.activity.TakeOverConfirmActivity;
import com.vellevex.zjsx.activity.WebViewActivity;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.application.CharityApplication;
import com.vellevex.zjsx.customview.CustomViewPager;
import com.vellevex.zjsx.fragment.MallFragment;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupWindow;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Method;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 mall tab, J21 buying goods, J22 my orders and confirming receipt. */
public class MallOrderTest extends AppTestCase {

    private static MallFragment mallTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.radio_mall);
        shadowOf(getMainLooper()).idle();
        return (MallFragment) main.getSupportFragmentManager().findFragmentByTag("1");
    }

    private static String digits(LinearLayout counter) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < counter.getChildCount(); i++) {
            s.append(((TextView) counter.getChildAt(i).findViewById(R.id.tv_amount)).getText());
        }
        return s.toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A downward scroll that comes to rest at the list's end, as RecyclerView reports it to its listener. */
    static void scrollToEnd(RecyclerView list) {
        try {
            Method scrolled = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
            Method state = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
            scrolled.setAccessible(true);
            state.setAccessible(true);
            int last = list.getAdapter().getItemCount() - 1;
            if (((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() < last) {
                list.scrollToPosition(last);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            scrolled.invoke(list, 0, 1);
            state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A pull released past the refresh line, as the frame reports it to its handler (its scroll animation can't end under a paused clock). */
    static void pull(PtrFrameLayout frame) {
        try {
            Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            handler.setAccessible(true);
            ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row view at this position, once the list has been laid out. */
    static View row(RecyclerView list, int position) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void mallShowsBannersCounterSaleListAndGoodsPagedOnScrollAndPull() {
        MallFragment mall = mallTab();
        View v = mall.getView();
        CustomViewPager banners = v.findViewById(R.id.cvp_mall);
        RecyclerView sale = v.findViewById(R.id.rc_mall_h), goods = v.findViewById(R.id.rc_mall_v);
        LinearLayout counter = v.findViewById(R.id.liner_count);
        idleUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2
                && goods.getAdapter().getItemCount() == 5 && sale.getAdapter().getItemCount() == 2 && counter.getChildCount() > 1);
        assertEquals(PrefsUtil.getString("OrderCount"), digits(counter));
        assertTrue(digits(counter).matches("[1-9]\\d+"));
        // the sold-out badge (30 of 30) is left out of the on-sale list
        assertEquals("助农有机大米 5kg", ((TextView) row(sale, 1)
                .findViewById(R.id.tv_goods_urgent_name)).getText().toString());

        scrollToEnd(goods); // page 2 is empty: the list stays, the page steps back
        idleUntil(() -> "没有更多数据了".equals(latestToast()));
        assertEquals(5, goods.getAdapter().getItemCount());
        pull(v.findViewById(R.id.mall_ptrFram)); // page 1 again replaces the list
        idleUntil(() -> goods.getAdapter().getItemCount() == 5);

        row(goods, 1).performClick();
        Intent detail = next(mall.getActivity());
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("type"));
        assertEquals("2", detail.getStringExtra("goods_id"));
        row(sale, 0).performClick();
        assertEquals("1", next(mall.getActivity()).getStringExtra("goods_id"));
        banners.getChildAt(0).performClick(); // style 1: the goods it names
        detail = next(mall.getActivity());
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("goods_id"));
        banners.getChildAt(1).performClick(); // style 2: an ad page
        Intent ad = next(mall.getActivity());
        assertEquals(AdWebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://www.shop.example/activity/sale.html", ad.getStringExtra("url"));
    }
}
