/*
 * Shows a paged list of donation projects with pull-to-refresh and load-more at the end of the
 * list. The pull handler and the scroll listener set the shared fields page and refreshType, then
 * call initData. initData requests one page on an IO thread and handles the reply on the main
 * thread. The callbacks read refreshType to decide whether to replace or extend donationList, then
 * reset it. Tapping a row opens a detail screen for that item.
 */
package com.vellevex.zjsx.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.base.BaseRecyclerAdapter;
import com.vellevex.zjsx.base.BaseViewHolder;
import com.vellevex.zjsx.been.DonationItems;
import com.vellevex.zjsx.customview.FullyLinearLayoutManager;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.Logger;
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
 * The pull-to-refresh frame calls back into this activity to ask whether a pull may start and to
 * say that a refresh has begun.
 */
public class StarLeadActivity extends BaseActivity implements PtrHandler {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    /**
     * A new dialog is created and shown on every initData call, and each callback path dismisses
     * it.
     */
    private LoadingDialog loadingDialog;
    @BindView(R.id.rc_star_lead)
    RecyclerView rc_star_lead;
    @BindView(R.id.star_ptrFram)
    PtrClassicFrameLayout star_ptrFram;
    //-1啥也不干，0刷新，1加载更多
    private int refreshType = -1;
    /**
     * The 1-based page sent to the server. A refresh sets it to 1 and a load-more adds one before
     * requesting. A failed or empty load-more takes it back, so the next attempt asks for that
     * page again.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * The adapter's backing list. openDonationDetail indexes it by adapter position, so its order
     * must match the rows on screen.
     */
    List<DonationItems> donationList = new ArrayList<>();
    /**
     * Fills one row. The thumb path is appended to a fixed base URL. The money amounts are cast to
     * int, which drops any fraction, so 99.9 shows as "已有99元". The percent value drives both the
     * progress bar and its "%" label.
     */
    BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<DonationItems>(this, donationList, R.layout.donation_item) {
        @Override
        public void convert(BaseViewHolder holder, int position, DonationItems items) {
            holder.setImageUrlFit(R.id.iv_ordinary_goods, "http://www.charity-portal.example/" + items.getThumb());
            holder.setText(R.id.tv_ordinary_goods_title, items.getTitle());
            holder.setText(R.id.tv_ordinary_goods_des, items.getSubtitle());
            holder.setText(R.id.tv_ordinary_goods_count, "已有" + (int) items.getFinish_money() + "元");
            holder.setText(R.id.tv_ordinary_goods_target, "目标" + (int) items.getMoney() + "元");
            holder.setProgress(R.id.pb_ordinary_goods, Integer.valueOf(items.getPercent()));
            holder.setText(R.id.tv_ordinary_goods_progress, items.getPercent() + "%");
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_lead;
    }

    @Override
    protected void initView() {
        tv_title.setText("星领捐");
        iv_title_back.setVisibility(View.VISIBLE);
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRecyclerView() {
        // The scroll listener casts this manager to LinearLayoutManager, so any manager set here
        // has to extend that class.
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(this);
        fullyLinearLayoutManager.setOrientation(LinearLayoutCompat.VERTICAL);
        rc_star_lead.setLayoutManager(fullyLinearLayoutManager);
        rc_star_lead.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Passes the adapter position, which openDonationDetail uses as an index into
                // donationList.
                openDonationDetail(donationList, position);
            }
        });
        // Load-more fires only when scrolling comes to rest, lastVisibleItem equals manager.getItemCount() -
        // 1, and the last scroll step moved down.
        rc_star_lead.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // A zero or upward dy clears the flag. A scroll that ends with an upward nudge at the
            // bottom therefore does not load more.
            boolean scrollingDown = false;//有数据时，向下划则true，向上划则false

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                // For example, with 10 rows getItemCount() is 10, so the check passes once row
                // index 9 is visible and scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == manager.getItemCount() - 1) {
                    if (scrollingDown) {
                        Logger.logError("加载更多!");
                        // refreshType is set before initData so the callbacks can recognise a
                        // load-more and undo this page++ if it fails.
                        refreshType = 1;
                        page++;
                        Logger.logError("page:" + page);
                        initData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    scrollingDown = true;
                } else {
                    scrollingDown = false;
                }
            }
        });
    }

    /**
     * Detail extras are type "1", the item id as a string, title, subtitle, and the raw thumb path
     * without the list's base URL. position must be a valid index into the list.
     */
    private void openDonationDetail(List<DonationItems> donationList, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("donation_id", String.valueOf(donationList.get(position).getItem_id()));
        bundle.putString("title", donationList.get(position).getTitle());
        bundle.putString("sub_title", donationList.get(position).getSubtitle());
        bundle.putString("avatar", donationList.get(position).getThumb());
        ActivityNavigator.startActivityWithExtras(this, 268435460, bundle);
    }

    /**
     * A resistance of 1.7 slows the pull relative to the finger. A ratio of 1.2 means the pull
     * must pass 1.2 times the header height. setPullToRefresh(false) starts the refresh on release
     * rather than at the threshold. The header then stays until refreshComplete is called from the
     * response callbacks, and horizontal drags never start a pull.
     */
    private void initRefreshLayout() {
        star_ptrFram.setResistance(1.7f);
        star_ptrFram.setRatioOfHeaderHeightToRefresh(1.2f);
        star_ptrFram.setDurationToClose(200);
        star_ptrFram.setDurationToCloseHeader(1000);
        star_ptrFram.setPullToRefresh(false);
        star_ptrFram.setKeepHeaderWhenRefresh(true);
        star_ptrFram.setLastUpdateTimeRelateObject(this);
        star_ptrFram.setPtrHandler(this);
        star_ptrFram.disableWhenHorizontalMove(true);
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this, "正在获取中...");
        loadingDialog.show();

        ApiClient.getInstance().getStarDeeds(String.valueOf(page), String.valueOf(pageSize))
                .subscribeOn(Schedulers.io())
                //回调操作执行在主线程中
                .observeOn(AndroidSchedulers.mainThread())
                //订阅
                .subscribe(new Observer<HttpResponse<DonationItems>>() {

                    @Override
                    public void onNext(HttpResponse<DonationItems> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("星领捐list onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        Logger.logInfo("星领捐list onError");
                        // A failed load-more rolls page back, so the next scroll asks for the same
                        // page again; a failed refresh closes the header.
                        if (refreshType == 1) {
                            page--;
                        }
                        if (refreshType == 0) {
                            star_ptrFram.refreshComplete();
                        }
                        refreshType = -1;
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        Logger.logInfo("星领捐list onComplete");
                        // onComplete follows onNext. This reset also covers a response code other
                        // than 0 or 1, which handleResponse leaves untouched.
                        refreshType = -1;
                    }

                    // On code 0 with items, a refresh clears the list before appending and a
                    // load-more only appends. On code 0 with nothing, a load-more shows a toast
                    // and rolls page back. On code 1, page is rolled back and a refresh is ended.
                    void handleResponse(HttpResponse<DonationItems> response) {
                        loadingDialog.dismiss();
                        Logger.logInfo("星领捐list onNext");
                        Logger.logInfo("星领捐list:" + response.getInfo());
                        // A null response counts as a failure, so a load-more gives its page back.
                        if (response == null) {
                            if (refreshType == 1) {
                                page--;
                            }
                            refreshType = -1;
                            return;
                        }
                        if (response != null) {
                            if (response.getCode() == 0) {
                                if (response.getInfo() == null || response.getInfo().size() == 0) {
                                    if (refreshType == 1) {
                                        // Only a load-more reports the end of the data. An empty
                                        // refresh just closes the header.
                                        ToastUtil.showToast("没有更多数据了");
                                        page--;
                                    }
                                    if (refreshType == 0) {
                                        star_ptrFram.refreshComplete();
                                    }
                                    refreshType = -1;
                                } else {
                                    if (refreshType == 0) {
                                        // The list is cleared only when a refresh actually
                                        // returned items, so an empty refresh keeps the old rows.
                                        donationList.clear();
                                        star_ptrFram.refreshComplete();
                                    } else if (refreshType == 1) {

                                    }
                                    // For example, after two full pages of 10, a load-more for
                                    // page 3 returning 4 items makes the list 24 long.
                                    donationList.addAll(response.getInfo());
                                    adapter.setItems(donationList);
                                    refreshType = -1;
                                }
                            } else if (response.getCode() == 1) {
                                if (refreshType == 1) {
                                    page--;
                                }
                                if (refreshType == 0) {
                                    star_ptrFram.refreshComplete();
                                }
                                refreshType = -1;
                            }
                        }
                    }
                });
    }


    @Override
    protected void initListener() {
        iv_title_back.setOnClickListener(view -> onBackClick(view));
    }

    void onBackClick(View view) {
        finish();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start only when the content cannot scroll any further up, that is, when it is
        // at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh starts again from page 1. refreshType 0 makes a successful reply clear the
        // list before the new rows are added.
        page = 1;
        refreshType = 0;
        initData();
    }
}
