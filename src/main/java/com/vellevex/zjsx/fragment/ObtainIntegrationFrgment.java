/*
 * Lists the user's point-earning records page by page, with pull-to-refresh and a load-more step
 * on reaching the bottom. Three fields drive paging: page is the page to request, pageSize is
 * fixed at 10, and loadMode records whether the pending request is a first load, a refresh or a
 * load-more. The scroll listener, the refresh handler and a profile-change broadcast each set page
 * and loadMode before calling initData, which requests that page on an io thread. The response
 * handler runs on the main thread and clears or appends items, closes the refresh header, undoes a
 * failed page step and sets loadMode back to idle.
 */
package com.vellevex.zjsx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.base.BaseFragment;
import com.vellevex.zjsx.base.BaseRecyclerAdapter;
import com.vellevex.zjsx.base.BaseViewHolder;
import com.vellevex.zjsx.been.DonationItems;
import com.vellevex.zjsx.been.MineIntegerationBean;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ReceiverUtil;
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
 * 获取积分说明
 */
public class ObtainIntegrationFrgment extends BaseFragment implements PtrHandler  {
    @BindView(R.id.rc_integartion_description)
    RecyclerView rcIntegartionDescription;
    /**
     * The adapter renders donationItems; after each non-empty page that same list is cleared or
     * appended to and then passed back through setItems.
     */
    private BaseRecyclerAdapter<DonationItems> adapter;
    private List<DonationItems> donationItems;
    @BindView(R.id.ptr_mine_integeration)
    PtrClassicFrameLayout ptr_mine_integeration;
    /**
     * The page number starts at 1; it is incremented before a load-more and decremented when that
     * load fails or returns nothing.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * onComplete and every response path set this back to -1, so -1 in onNext means a first load
     * started straight from initData.
     */
    private int loadMode = -1;//-1:空闲, 0:下拉刷新, 1:加载更多

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_obtain_integration;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //注册广播
        ReceiverUtil.registerReceiver(getActivity(),modifyInfoReceiver,"com.vellevex.zjsx.MODIFY_PERSONAL_INFO");
        // The scroll listener casts the layout manager to LinearLayoutManager to find the last
        // visible position, so it must stay a LinearLayoutManager.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcIntegartionDescription.setLayoutManager(mLayoutManager);
        // The list must exist before initRecyclerView, which hands this same instance to the
        // adapter.
        donationItems = new ArrayList<>();
        initRecyclerView();
        setupRefresh();
    }

    private void setupRefresh() {
        // Resistance 1.7 makes the header move slower than the finger, and a ratio of 1.2 means
        // the pull must go past 1.2 header heights before a refresh starts.
        ptr_mine_integeration.setResistance(1.7f);
        ptr_mine_integeration.setRatioOfHeaderHeightToRefresh(1.2f);
        // It takes 200 ms to spring back after a short pull and 1000 ms to close the header after
        // refreshComplete.
        ptr_mine_integeration.setDurationToClose(200);
        ptr_mine_integeration.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts when the finger is released past the
        // threshold, not as soon as the threshold is reached.
        ptr_mine_integeration.setPullToRefresh(false);
        ptr_mine_integeration.setKeepHeaderWhenRefresh(true);
        ptr_mine_integeration.setLastUpdateTimeRelateObject(this);
        // This fragment decides when a pull may start and what a refresh does, through
        // checkCanDoRefresh and onRefreshBegin.
        ptr_mine_integeration.setPtrHandler(this);
        ptr_mine_integeration.disableWhenHorizontalMove(true);
    }

    private void initRecyclerView() {
        adapter = new BaseRecyclerAdapter<DonationItems>(getActivity(), donationItems, R.layout.obtain_integration_item) {
            @Override
            public void convert(BaseViewHolder holder, int position, DonationItems bean) {
                //项目名称
                holder.setText(R.id.tv_integration_proname,bean.getTitle());
                //获得积分时间
                holder.setText(R.id.tv_integration_time,bean.getCreate_time());
                // The int cast drops any fraction, so a point value of 12.7 is shown as +12.
                holder.setText(R.id.tv_add_integration, "+"+(int)bean.getPoint());
            }
        };
        rcIntegartionDescription.setAdapter(adapter);
        rcIntegartionDescription.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the direction of the last onScrolled call; a dy of 0 counts as not downward.
            boolean scrolledDown = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取到最后的item的Position
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisiblePosition = mLinearLayoutManager.findLastVisibleItemPosition();
                int lastPosition = mLinearLayoutManager.getItemCount() - 1 ;//总数量一定要减去一,因为索引是从0开始计算的
                // Loads only once scrolling is idle, the last motion was downward, and the two
                // positions match.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition  == lastPosition && scrolledDown) {
                    //滚动到底部后加载下一页
                    Logger.logError("加载更多!");
                    // loadMode 1 keeps the current list and tells the response handler to append,
                    // or to undo this increment if the page comes back empty or fails. Example:
                    // with page 2 shown, this requests 3; an empty reply moves page back to 2.
                    loadMode = 1;
                    page++;
                    Logger.logError("page:" + page);
                    initData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    // 大于0表示，正在向下滚动
                    scrolledDown = true;
                } else {
                    // 小于等于0 表示停止或向上滚动
                    scrolledDown = false;
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        //获取获得积分的数据
        requestIntegration();
    }

    private void requestIntegration(){
        // userNo is read from preferences on every request, so the next load picks up a changed
        // value.
        String  userNo=PrefsUtil.getString("userNo");
        Logger.logError("上传的数据为:"+userNo+",,,,,,"+page);
        // The request runs on an io thread and the observer callbacks run on the main thread,
        // which they need because they update views.
        ApiClient.getInstance().getPoints(userNo,page,pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<MineIntegerationBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("获得积分 里的 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse<MineIntegerationBean> httpResponse) {
                        Logger.logInfo("获得积分 里的 onNext");
                        Logger.logError("获得积分 里的 response"+httpResponse.getInfo());
                        if(httpResponse!=null){
                            // Only the first element of info carries records; a null or empty info
                            // gives a null list, which is handled the same way as an empty page.
                            List<DonationItems> list=httpResponse.getInfo()!=null&&httpResponse.getInfo().size()!=0?httpResponse.getInfo().get(0).getList():null;
                            // Code 0 counts as success and code 1 as a failure with a message for
                            // the user; any other code leaves the views untouched, and onComplete
                            // resets loadMode later.
                            if(httpResponse.getCode()==0){
                                if(list!=null&&list.size()!=0){
                                    rl_nodate.setVisibility(View.GONE);
                                    rcIntegartionDescription.setVisibility(View.VISIBLE);
                                    // A refresh clears the old items before the new first page is
                                    // added; a load-more keeps them, so the page is appended.
                                    if(loadMode==0){
                                        //下拉刷新
                                        donationItems.clear();
                                        ptr_mine_integeration.refreshComplete();
                                    }else if(loadMode==1){
                                        //加载更多
                                        ToastUtil.showToast("咋执行的是这个代码呢?");
                                    }
                                    donationItems.addAll(list);
                                    adapter.setItems(donationItems);
                                    loadMode=-1;
                                }else {
                                    // Which empty-page step runs depends on loadMode: a first load
                                    // shows the placeholder, a load-more moves page back, and a
                                    // refresh only closes its header and keeps the items already
                                    // shown.
                                    if(loadMode==-1){
                                        //显示空状态
                                        showEmptyState();
                                        ToastUtil.showToast("没有积分记录呦");
                                    }
                                    if(loadMode==1){
                                        //没有更多数据,回退页码
                                        ToastUtil.showToast("没有更多数据了");
                                        page--;
                                    }

                                    if(loadMode==0){
                                       //下拉刷新
                                        ptr_mine_integeration.refreshComplete();
                                    }
                                    loadMode=-1;
                                }
                            }else if(httpResponse.getCode()==1){
                                ToastUtil.showToast(httpResponse.getMessage());
                                // Same rollback and header closing as the empty-page branch, so
                                // page returns to the last page that was actually received.
                                if(loadMode==1){
                                    //回退页码
                                    page--;
                                }
                                if(loadMode==0){
                                    //下拉刷新
                                    ptr_mine_integeration.refreshComplete();
                                }
                                loadMode=-1;
                            }
                        }else {
                            // A null response also undoes a load-more step, like the other failure
                            // paths.
                            if(loadMode==1){
                                //回退页码
                                page--;
                            }
                            loadMode=-1;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the page is rolled back, so the next bottom scroll retries
                        // the same page, and a pull refresh closes its header.
                        if(loadMode==1){
                            //回退页码
                            page--;
                        }
                        if(loadMode==0){
                            //下拉刷新
                            ptr_mine_integeration.refreshComplete();
                        }
                        loadMode=-1;
                        Logger.logInfo("获得积分 里的 onError："+e.toString());
                    }

                    @Override
                    public void onComplete() {
                        // Resets loadMode whenever the stream ends normally, including after the
                        // onNext paths that leave it unchanged.
                        loadMode=-1;
                        Logger.logInfo("获得积分 里的 onComplete");
                    }
                });
    }
    @Override
    public void onDestroy() {
        Logger.logInfo("获取的积分 onDestroy");
        if (modifyInfoReceiver != null) {
            // Unregistered from the hosting activity and nulled, so a repeated onDestroy skips
            // this block.
            getActivity().unregisterReceiver(modifyInfoReceiver);
            modifyInfoReceiver = null;
        }
        super.onDestroy();

    }
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets a pull start only when the list cannot scroll further up, using the library's
        // default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * A refresh restarts from page 1, and loadMode 0 makes the response handler clear the list and
     * close the header.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        //下拉刷新
        page=1;
        loadMode=0;
        initData();
    }

    private BroadcastReceiver modifyInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After a profile change the list reloads from page 1 as a refresh, so it is replaced
            // rather than appended to.
            if (intent.getAction().equals("com.vellevex.zjsx.MODIFY_PERSONAL_INFO")) {
                //重新加载第一页
                page=1;
                loadMode=0;
                initData();
            }
        }
    };

    //显示空状态
    @BindView(R.id.rl_nodate)
    RelativeLayout rl_nodate;
    /**
     * Hides the list and shows the placeholder. A later load that brings records switches them
     * back.
     */
    private void showEmptyState(){
        rl_nodate.setVisibility(View.VISIBLE);
        rcIntegartionDescription.setVisibility(View.GONE);
    }
}
