/*
 * Shows the donation records of the user stored under userNo as a paged list, with pull-to-refresh
 * at the top and loading of more rows at the bottom. Each of three triggers sets page and
 * refreshMode and then calls requestDonations: the pull handler, the scroll listener and the
 * broadcast receiver. The response handler then reads refreshMode to decide how to use the reply.
 * Mode 0 replaces the list, mode 1 appends a further page, and mode -1 is a plain load that may
 * show the empty view. Every reply or error sets refreshMode back to -1. A failed or empty
 * load-more steps page back, so the next attempt asks for the same page again.
 */
package com.vellevex.zjsx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.vellevex.zjsx.been.DonationItems;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ReceiverUtil;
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
 * 我的捐助
 */
public class MineDonationActivity extends BaseActivity implements PtrHandler {

    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rc_mine_donation)
    RecyclerView rcMineDonation;
    @BindView(R.id.mine_donation_ptrFram)
    PtrClassicFrameLayout mine_donation_ptrFram;

    /**
     * Renders the donations list. The same list object is passed to setItems after each successful
     * load, so the adapter and the click handler both read from one shared list.
     */
    private BaseRecyclerAdapter<DonationItems> donationAdapter;
    /**
     * Built in initView before setupRecyclerView, so the adapter never receives a null list. It is
     * cleared only by a reload in mode 0.
     */
    private List<DonationItems> donations;
    /**
     * One-based page number sent to the server. Load-more raises it before its request, and an
     * empty or failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Rows asked for per request. Like page, it is sent as a string.
     */
    private int pageSize = 10;
    /**
     * Every outcome of a request sets this back to -1, so a mode never carries over to the next
     * request.
     */
    private int refreshMode = -1;//1底部加载更多，0顶部下拉刷新，-1无
    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    /**
     * Replaced by a new dialog in each request's onSubscribe. The later dismiss calls act on
     * whichever dialog the field holds at that moment.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        tvTitle.setText(R.string.mine_donation);
        ivTitleBack.setVisibility(View.VISIBLE);
        // Must exist before setupRecyclerView hands it to the adapter.
        donations = new ArrayList<>();
        // Unregistered in onDestroy. Each broadcast reloads page 1 in place of the list, as a
        // pull-to-refresh does.
        ReceiverUtil.registerReceiver(this, personalInfoReceiver, "com.vellevex.zjsx.MODIFY_PERSONAL_INFO");
        setupRecyclerView();
        setupPtrFrame();

    }

    /**
     * A resistance of 1.7 makes the header move more slowly than the finger. A refresh fires once
     * the pull passes 1.2 times the header height. With setPullToRefresh(false) the refresh starts
     * on release rather than when that threshold is crossed. With setKeepHeaderWhenRefresh(true)
     * the header stays visible until refreshComplete is called.
     */
    private void setupPtrFrame() {
        mine_donation_ptrFram.setResistance(1.7f);
        mine_donation_ptrFram.setRatioOfHeaderHeightToRefresh(1.2f);
        mine_donation_ptrFram.setDurationToClose(200);
        mine_donation_ptrFram.setDurationToCloseHeader(1000);
        mine_donation_ptrFram.setPullToRefresh(false);
        mine_donation_ptrFram.setKeepHeaderWhenRefresh(true);
        mine_donation_ptrFram.setLastUpdateTimeRelateObject(this);
        // This activity supplies checkCanDoRefresh and onRefreshBegin, both defined below.
        mine_donation_ptrFram.setPtrHandler(this);
        // Horizontal drags do not start a pull.
        mine_donation_ptrFram.disableWhenHorizontalMove(true);
    }


    private void setupRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcMineDonation.setLayoutManager(layoutManager);
        donationAdapter = new BaseRecyclerAdapter<DonationItems>(this, donations, R.layout.mine_donation_item) {
            @Override
            public void convert(BaseViewHolder holder, int position, DonationItems items) {
                holder.setText(R.id.tv_mine_donation_title, items.getTitle());
                // The thumb is stored as a path and shown after a fixed host prefix.
                holder.setImageUrlFit(R.id.iv_mine_donation, "http://www.giving.example/" +
                        items.getThumb());
                // Statuses 0, 1 and 2 each get their own label text. Statuses 1 and 2 also switch
                // the label to the commmon_tv_text6 color.
                if (items.getStatus() == 0) {
                    holder.setText(R.id.tv_mine_ifshelf, "筹款中");

                } else if (items.getStatus() == 1) {
                    holder.setText(R.id.tv_mine_ifshelf, "已结束");
                    holder.setTextColor(R.id.tv_mine_ifshelf, SystemUtil.getColor(R.color.commmon_tv_text6));
                } else if (items.getStatus() == 2) {
                    holder.setText(R.id.tv_mine_ifshelf, "已中止");
                    holder.setTextColor(R.id.tv_mine_ifshelf, SystemUtil.getColor(R.color.commmon_tv_text6));
                }
                holder.setText(R.id.tv_time, items.getCreate_time());
                // The int casts drop any fraction, so a point value of 12.9 shows as +12积分 and a
                // money value of 99.5 shows as ¥99.
                holder.setText(R.id.tv_point, "+" + ((int) items.getPoint()) + "积分");
                holder.setText(R.id.tv_money, "¥" + ((int) items.getMoney()));

            }
        };
        rcMineDonation.setAdapter(donationAdapter);
        // A tap opens the detail screen for the entry at the same index in donations.
        donationAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openDetail(donations, position);
            }
        });

        rcMineDonation.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // True only when the last onScrolled moved toward the end (dy > 0). Without it,
            // settling on the last row after an upward scroll or a layout pass would also start a
            // load-more.
            boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //如果当前的新状态为空闲状态且为底部往下拉的状态且当前位置为最后一条加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1
                        && scrolledDown) {

                    Logger.logError("加载更多!");
                    // For example, after page 1 returns 10 rows, coming to rest on row index 9
                    // sets mode 1 and requests page 2. If that reply is empty, page goes back to
                    // 1.
                    refreshMode = 1;
                    page++;
                    Logger.logError("page:" + page);
                    initData();

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    scrolledDown = true;
                } else {
                    scrolledDown = false;
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        requestDonations();
    }

    private void openDetail(List<DonationItems> list, int position) {
        // Packs the chosen row's id, title, subtitle and thumb path into a Bundle. The type is
        // fixed as "1".
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("donation_id", String.valueOf(list.get(position).getItem_id()));
        bundle.putString("title", list.get(position).getTitle());
        bundle.putString("sub_title", list.get(position).getSubtitle());
        bundle.putString("avatar", list.get(position).getThumb());

        // The numeric argument is passed on unchanged with the extras.
        ActivityNavigator.startActivityWithExtras(this, 268435460, bundle);
    }

    @Override
    protected void initListener() {
        setBackButton(ivTitleBack);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_donation;
    }


    /**
     * 请求我的捐助数据
     */
    private void requestDonations() {
        // The request is built from the stored user number and the current page and pageSize. It
        // runs on the io scheduler and its callbacks run on the main thread, so the views and the
        // list are only touched there.
        String userNo = PrefsUtil.getString("userNo");
        ApiClient.getInstance().getUserDeeds(userNo, String.valueOf(page), String.valueOf(pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((HttpResponse) response);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("我的捐助 里的 onSubscribe");
                        // Shows a loading dialog as soon as the request is subscribed, before any
                        // reply arrives.
                        loadingDialog = new LoadingDialog(MineDonationActivity.this, "加载中...");
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more undoes its page step, so a failure on page 3 sets
                        // page back to 2. This method also closes the pull header and the dialog.
                        if (refreshMode == 1) {
                            page--;
                        }
                        refreshMode = -1;
                        mine_donation_ptrFram.refreshComplete();
                        loadingDialog.dismiss(loadingDialog);
                        Logger.logInfo("我的捐助 里的 onError：" + e.toString());
                        ToastUtil.showToast(AppInfoUtil.getStringById(R.string.mine_donation)
                                + AppInfoUtil.getStringById(R.string.loading_data_e_tip));

                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext when a request succeeds. It repeats the reset and the
                        // dismiss so that both happen on every successful path.
                        refreshMode = -1;
                        mine_donation_ptrFram.refreshComplete();
                        loadingDialog.dismiss(loadingDialog);
                        Logger.logInfo("我的捐助 里的 onComplete");
                    }

                    // Code 0 with rows adds them. Code 0 with no rows is handled by mode. Any other
                    // code only restores page.
                    public void handleResponse(HttpResponse<DonationItems> response) {
                        loadingDialog.dismiss(loadingDialog);
                        Logger.logInfo("我的捐助 里的 onNext");
                        Logger.logInfo("我的捐助 里的 RespCode：" + response.getCode());
                        if (response != null) {
                            if (response.getCode() == 0) {
                                if (response.getInfo() == null || response.getInfo().size() == 0) {
                                    // In mode 1 an empty page means there are no more rows, and
                                    // page steps back. In mode 0 only the header is closed and the
                                    // existing rows stay. In mode -1 the empty view is shown.
                                    if (refreshMode == 1) {
                                        ToastUtil.showToast("没有更多数据了");
                                        page--;
                                    }
                                    if (refreshMode == 0) {
                                        mine_donation_ptrFram.refreshComplete();
                                    }
                                    if (refreshMode == -1) {
                                        showEmptyView();
                                        ToastUtil.showToast("没有捐助记录呦");
                                    }
                                    refreshMode = -1;
                                } else {
                                    // Reverses showEmptyView in case an earlier load left the
                                    // empty view showing.
                                    rl_nodata.setVisibility(View.GONE);
                                    rcMineDonation.setVisibility(View.VISIBLE);
                                    // Pull-to-refresh and the broadcast reload replace the list.
                                    // Load-more and plain loads append to it.
                                    if (refreshMode == 0) {
                                        donations.clear();
                                        mine_donation_ptrFram.refreshComplete();
                                    } else if (refreshMode == 1) {
                                    }
                                    donations.addAll(response.getInfo());
                                    // Passes the shared donations list back to the adapter after
                                    // it has changed.
                                    donationAdapter.setItems(donations);
                                    refreshMode = -1;
                                }
                            } else {
                                if (refreshMode == 1) {
                                    page--;
                                }
                                refreshMode = -1;
                            }
                        } else {
                            if (refreshMode == 1) {
                                page--;
                            }
                            refreshMode = -1;
                        }
                    }
                });
    }

    private void showEmptyView() {
        // Swaps the list for the no-data layout. The swap is reversed when a later reply brings
        // rows.
        rl_nodata.setVisibility(View.VISIBLE);
        rcMineDonation.setVisibility(View.GONE);

    }

    // ------------------------------------------------广播监听-----------------------------------------------------------start
    private BroadcastReceiver personalInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.vellevex.zjsx.MODIFY_PERSONAL_INFO")) {
                // Same reset as a pull-to-refresh: page 1 in mode 0, so the reply replaces the
                // list.
                page = 1;
                refreshMode = 0;
                initData();
            }
        }
    };
    // ------------------------------------------------广播监听-----------------------------------------------------------end
    @Override
    public void onDestroy() {
        Logger.logInfo("我的捐助 onDestroy");
        // Setting the field to null after unregistering means a second pass through onDestroy does
        // not unregister it again.
        if (personalInfoReceiver != null) {
            this.unregisterReceiver(personalInfoReceiver);
            personalInfoReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Restarts at page 1 in mode 0, so a non-empty reply clears the list before adding the new
        // rows.
        page = 1;
        refreshMode = 0;
        requestDonations();
    }
}
