/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh. initData makes the first
 * request. Pulling down, or coming back from the order screen, reloads page 1. Scrolling down to
 * the last item asks for the next page. Each of these paths sets loadType and page and then calls
 * requestOrders. Its observer reads loadType to decide whether to clear, append, roll back the
 * page or show the empty view, and then resets loadType to -1. Tapping an order opens
 * TakeOverConfirmActivity with that order's id, title and received flag.
 */
package com.vellevex.zjsx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.base.BaseRecyclerAdapter;
import com.vellevex.zjsx.base.BaseViewHolder;
import com.vellevex.zjsx.been.GoodsBean;
import com.vellevex.zjsx.customview.FullyLinearLayoutManager;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.SystemUtil;
import com.vellevex.zjsx.util.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the back icon and as the PtrHandler for the refresh frame,
 * so both kinds of callback run here.
 */
public class MineOrderActivity extends BaseActivity implements View.OnClickListener, PtrHandler {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;

    @BindView(R.id.mine_order_ptrFram)
    PtrClassicFrameLayout mine_order_ptrFram;

    @BindView(R.id.rc_mine_order)
    RecyclerView rc_mine_order;

    /**
     * Empty-state panel, bound to the id rl_nodate. Only showNoData makes it visible, and it hides
     * the list at the same time.
     */
    @BindView(R.id.rl_nodate)
    RelativeLayout rl_nodata;

    /**
     * Rows shown by the adapter. A page-1 reload clears it before adding; every other successful
     * load appends to it.
     */
    private List<GoodsBean> goodsList;
    /**
     * One-based page number sent to the server. It is raised before a load-more request and
     * lowered again if that request returns nothing or fails, so the next scroll asks for the same
     * page again.
     */
    private int page = 1;
    private int pageSize = 10;
    // -1: default load, 0: refresh, 1: load more
    private int loadType = -1;

    /**
     * A new dialog is created and shown for every request; onNext, onError and onComplete each
     * dismiss it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Fills one row from a GoodsBean: thumbnail, title, sale status, creation time, price, and
     * whether the order has been received.
     */
    BaseRecyclerAdapter<GoodsBean> adapter = new BaseRecyclerAdapter<GoodsBean>(this, goodsList, R.layout.layout_mine_order) {
        @Override
        public void convert(BaseViewHolder holder, int position, GoodsBean bean) {
            holder.setImageUrl(R.id.iv_mine_donation, "http://www.shop.example/" + bean.getThumb());
            holder.setText(R.id.tv_mine_donation_title, bean.getTitle());
            // Only status 1 changes the text colour; the other branch sets text alone, and
            // statuses other than 0 or 1 set nothing.
            if (bean.getStatus() == 0) {
                holder.setText(R.id.tv_mine_ifshelf, "销售中");
            } else if (bean.getStatus() == 1) {
                holder.setText(R.id.tv_mine_ifshelf, "已售完");
                holder.setTextColor(R.id.tv_mine_ifshelf, SystemUtil.getColor(R.color.commmon_tv_text67));
            }
            holder.setText(R.id.tv_time, bean.getCreate_time());
            // The int cast drops any fraction, so a price of 19.9 is shown as ¥19.
            holder.setText(R.id.tv_money, "¥" + (int) bean.getPrice());
            if (bean.getIs_over() == 0) {
                holder.setText(R.id.tv_state_take_over, "未收货");
            } else if (bean.getIs_over() == 1) {
                holder.setText(R.id.tv_state_take_over, "已收货");
                holder.setTextColor(R.id.tv_state_take_over, SystemUtil.getColor(R.color.common_main));
            }
        }
    };

    @Override
    protected void initView() {
        // Must exist before initData calls requestOrders, because onNext clears and appends to
        // this list.
        goodsList = new ArrayList<GoodsBean>();
        tv_title.setText("我的订单");
        iv_title_back.setVisibility(View.VISIBLE);
        iv_title_back.setOnClickListener(this);
        initPtrFrame();
        initRecyclerView();
    }

    private void initRecyclerView() {
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_mine_order.setLayoutManager(manager);
        rc_mine_order.setAdapter(adapter);
        // Loads more only when three things hold: scrolling has stopped, the last visible position
        // is the adapter's last item, and the last movement was downward. With 10 rows this means
        // position 9 equals 10 - 1.
        rc_mine_order.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the sign of the latest dy. A final upward or zero movement clears it, so
            // resting at the bottom after scrolling up does not trigger a load.
            boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && scrollingDown){
                    Logger.logInfo("加载更多!");
                    loadType = 1;
                    // Raised before the request goes out; the observer lowers it again if the page
                    // comes back empty or the request fails.
                    page++;
                    Logger.logInfo("page:" + page);
                    requestOrders();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0){
                    scrollingDown = true;
                }else{
                    scrollingDown = false;
                }
            }
        });
    }

    private void initPtrFrame() {
        // Sets how far the header must be pulled to start a refresh. With pull-to-refresh off, the
        // refresh starts on release rather than during the pull, and the header stays visible
        // until refreshComplete is called.
        mine_order_ptrFram.setResistance(1.7f);
        mine_order_ptrFram.setRatioOfHeaderHeightToRefresh(1.2f);
        mine_order_ptrFram.setDurationToClose(200);
        mine_order_ptrFram.setDurationToCloseHeader(1000);
        mine_order_ptrFram.setPullToRefresh(false);
        mine_order_ptrFram.setKeepHeaderWhenRefresh(true);
        mine_order_ptrFram.setLastUpdateTimeRelateObject(this);
        mine_order_ptrFram.setPtrHandler(this);
        // Horizontal drags are ignored, so they never start a refresh.
        mine_order_ptrFram.disableWhenHorizontalMove(true);
    }


    @Override
    protected void initData() {
        // -1 marks the first load. It is the only case in which an empty result shows the empty
        // view.
        loadType = -1;
        requestOrders();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.logInfo("点击的条目是:" + position);
                // The position indexes goodsList, the same list the adapter was given by setData.
                GoodsBean bean = goodsList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("order_id",String.valueOf(bean.getOrder_id()));
                bundle.putString("name",bean.getTitle());
                bundle.putInt("is_take_over",bean.getIs_over());
                Intent intent = new Intent(MineOrderActivity.this,TakeOverConfirmActivity.class);
                intent.putExtras(bundle);
                // onActivityResult matches this request code to reload the list.
                startActivityForResult(intent,54321);
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Any return from that screen, including pressing back,
        // reloads page 1 so the received state is current.
        if (requestCode == 54321){
            loadType = 0;
            page = 1;
            requestOrders();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_order;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the library's default check, so a refresh starts only when the content is already
        // scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Starts over from page 1; onNext sees loadType 0 and replaces the list instead of
        // appending.
        loadType = 0;
        page = 1;
        requestOrders();
    }

    private void requestOrders() {
        loadingDialog = new LoadingDialog(this,"加载中...");
        loadingDialog.show();
        // The user number comes from preferences and, with page and pageSize, selects which orders
        // are returned.
        String userNo = PrefsUtil.getString("userNo");
        // The request runs on the IO scheduler and the results arrive on the main thread, so the
        // observer can update views and goodsList directly.
        ApiClient.getInstance().getOrders(userNo,page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<GoodsBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        Logger.logInfo("获取我的订单的 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse<GoodsBean> response) {
                        loadingDialog.dismiss();

                        Logger.logInfo("获取我的订单的 onSubscribe");
                        Logger.logInfo("获取我的订单的 response:" + response);
                        if (response != null) {
                            if (response.getCode() == 0) {
                                if (response.getInfo() != null && response.getInfo().size() != 0) {

                                    // A refresh clears the old rows before adding the new page.
                                    // Load-more and the first load both append to what is already
                                    // there.
                                    if (loadType == 0) {//新加载
                                        goodsList.clear();
                                        mine_order_ptrFram.refreshComplete();
                                    } else if (loadType == 1) {//加载更多
                                    }
                                    goodsList.addAll(response.getInfo());
                                    // The whole accumulated list goes to the adapter each time,
                                    // not just the new page.
                                    adapter.setData(goodsList);
                                    loadType = -1;

                                } else {
                                    // An empty page means something different for each loadType:
                                    // the first load shows the empty state, load-more reports that
                                    // there is nothing further and rolls back page, and a refresh
                                    // only closes the header.
                                    if (loadType == -1){
                                        showNoData();
                                        ToastUtil.showToast("没有订单记录呦");
                                    }
                                    if (loadType == 1) {
                                        ToastUtil.showToast("没有更多数据了");
                                        page--;
                                    }
                                    if (loadType == 0){
                                        mine_order_ptrFram.refreshComplete();
                                    }

                                    loadType = -1;
                                }
                            } else if (response.getCode() == 1) {
                                if (loadType == 1) {
                                    page--;
                                }
                                loadType = -1;
                            }
                        } else {
                            if (loadType == 1) {
                                page--;
                            }
                            loadType = -1;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        e.printStackTrace();
                        // Rolls back a failed load-more so the next scroll requests the same page
                        // again.
                        if (loadType == 1) {
                            page--;
                        }
                        loadType = -1;
                        mine_order_ptrFram.refreshComplete();
                        Logger.logInfo("获取我的订单的 onSubscribe");
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        // Closes the refresh header on every path that completes, including code 1
                        // and a null response, which do not close it themselves.
                        mine_order_ptrFram.refreshComplete();
                        Logger.logInfo("获取我的订单的 onSubscribe");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }


    private void showNoData(){
        rl_nodata.setVisibility(View.VISIBLE);
        rc_mine_order.setVisibility(View.GONE);
    }
}
