/*
 * Lists the user's applications in a RecyclerView inside a pull-to-refresh frame, fetching pages
 * from the server with pageNum and pageSize. loadType records why the current request started: -1
 * for the initial load, 0 for a pull refresh set in onRefreshBegin, and 1 for a load-more. A
 * refresh clears dataList before adding the new page, while other loads append, and the adapter is
 * always handed that same list. Tapping a row only shows a toast chosen by the row's status.
 */
package com.vellevex.zjsx.activity;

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
import com.vellevex.zjsx.been.MineApplyForBean;
import com.vellevex.zjsx.customview.FullyLinearLayoutManager;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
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
 * 我的申请
 */
public class MineApplyForActivity extends BaseActivity implements View.OnClickListener, PtrHandler {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    @BindView(R.id.mine_apply_for_ptrFram)
    PtrClassicFrameLayout mine_apply_for_ptrFram;
    @BindView(R.id.rv_mine_apply_for)
    RecyclerView rv_mine_apply_for;
    //空视图的父布局
    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;

    private FullyLinearLayoutManager layoutManager;
    private LoadingDialog loadingDialog;
    /**
     * This field is reset to -1 after every code-0 or code-1 response, and after a null response.
     * onError and onComplete leave it as it is.
     */
    private int loadType = -1;
    /**
     * Pages start at 1 and a refresh sets this back to 1. An empty or code-1 load-more steps it
     * back by one, for example from 3 to 2.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private List<MineApplyForBean> dataList = new ArrayList<>();

    private BaseRecyclerAdapter<MineApplyForBean> adapter = new BaseRecyclerAdapter<MineApplyForBean>(this, dataList, R.layout.layout_mine_apply_for_item) {
        // Status maps to a label: 0 is fundraising, 1 is completed, 2 is halted and 3 is under
        // review. No label is set for any other value. The cover uses apply_for_default in both
        // branches.
        @Override
        public void convert(BaseViewHolder holder, int position, MineApplyForBean elem) {
            holder.setText(R.id.tv_mine_applyfor_title, elem.getTitle());
            if (elem.getStatus() != 3) {
                holder.setImageOrBackgroundRes(R.id.iv_mine_applyfor_cover, R.mipmap.apply_for_default);
            } else {
                holder.setImageOrBackgroundRes(R.id.iv_mine_applyfor_cover, R.mipmap.apply_for_default);
            }
            holder.setText(R.id.tv_mine_applyfor_createtime, elem.getCreate_time());
            if (elem.getStatus() == 0) {
                holder.setText(R.id.tv_mine_applyfor_status, "筹款中");
            } else if (elem.getStatus() == 1) {
                holder.setText(R.id.tv_mine_applyfor_status, "筹款已完成");
            } else if (elem.getStatus() == 2) {
                holder.setText(R.id.tv_mine_applyfor_status, "筹款中止");
            } else if (elem.getStatus() == 3) {
                holder.setText(R.id.tv_mine_applyfor_status, "正在审核中");
            }
        }
    };

    @Override
    protected void initView() {
        tv_title.setText("我的申请");
        iv_title_back.setVisibility(View.VISIBLE);
        iv_title_back.setOnClickListener(this);
        initRefreshFrame();
        initRecyclerView();
    }

    private void initRecyclerView() {
        layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_mine_apply_for.setLayoutManager(layoutManager);
        rv_mine_apply_for.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes dataList directly, so dataList must match the adapter's
                // order. Status 3 and statuses 1 or 2 each show a toast, and status 0 does
                // nothing.
                MineApplyForBean mineApplyForBean = dataList.get(position);
                if (mineApplyForBean.getStatus() == 3) {
                    //正在审核中
                    ToastUtil.showToast("正在审核中,请耐心等待!");
                } else if (mineApplyForBean.getStatus() == 1 || mineApplyForBean.getStatus() == 2) {
                    //筹款已完成或中止
                    ToastUtil.showToast("项目已完成");
                } else if (mineApplyForBean.getStatus() == 0) {
                    //筹款中
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // A new dialog is created on every call, including each pull refresh.
        loadingDialog = new LoadingDialog(this, "加载中...");
        loadingDialog.show();
        String userNo = PrefsUtil.getString("userNo");
        ApiClient.getInstance().getApplyItems(userNo, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<MineApplyForBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Logger.logInfo("获取我的申请的 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse<MineApplyForBean> mineApplyForBeanHttpResponse) {
                        Logger.logInfo("获取我的申请的 onNext");
                        Logger.logInfo("获取我的申请的 response:" + mineApplyForBeanHttpResponse.toString());
                        if (mineApplyForBeanHttpResponse != null) {
                            if (mineApplyForBeanHttpResponse.getCode() == 0) {
                                // On an empty page, the initial load shows the empty view and a
                                // toast, a load-more shows a no-more toast and rewinds pageNum,
                                // and a refresh ends the header. Existing rows stay in every case.
                                if (mineApplyForBeanHttpResponse.getInfo() == null || mineApplyForBeanHttpResponse.getInfo().size() == 0) {
                                    if (loadType == -1) {
                                        //只有初次加载为空的时候，才走以下步骤
                                        showEmptyView();
                                        ToastUtil.showToast("没有申请记录呦");
                                    }
                                    if (loadType == 1) {
                                        ToastUtil.showToast("没有更多数据了");
                                        pageNum--;
                                    }
                                    if (loadType == 0) {
                                        //说明是下拉刷新，但是服务器没数据了呀
                                        mine_apply_for_ptrFram.refreshComplete();
                                    }
                                    loadType = -1;
                                } else {
                                    rl_nodata.setVisibility(View.GONE);
                                    rv_mine_apply_for.setVisibility(View.VISIBLE);
                                    // A refresh replaces the list with the new page. The initial
                                    // load and a load-more append to what is already there.
                                    if (loadType == 0) {
                                        //说明是下拉刷新
                                        dataList.clear();
                                        mine_apply_for_ptrFram.refreshComplete();
                                    } else if (loadType == 1) {
                                        //当前是上拉加载
                                    }
                                    dataList.addAll(mineApplyForBeanHttpResponse.getInfo());
                                    // The adapter receives dataList itself, not a copy built here.
                                    adapter.setItems(dataList);

                                    loadType = -1;
                                }
                            } else if (mineApplyForBeanHttpResponse.getCode() == 1) {
                                // A code-1 load-more rewinds pageNum so the next request asks for
                                // the same page again.
                                if (loadType == 1) {
                                    pageNum--;
                                }
                                loadType = -1;
                            }
                        } else {
                            if (loadType == 1) {
                                pageNum--;
                            }
                            loadType = -1;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onComplete both close the dialog and end the refresh header,
                        // so the header does not stay open once a request finishes.
                        // refreshComplete is called even when no refresh was in progress.
                        loadingDialog.dismiss();
                        e.printStackTrace();
                        mine_apply_for_ptrFram.refreshComplete();
                        e.printStackTrace();
                        Logger.logInfo("获取我的申请的 onError");
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        mine_apply_for_ptrFram.refreshComplete();
                        Logger.logInfo("获取我的申请的 onComplete");
                    }
                });
    }

    private void initRefreshFrame() {
        // Resistance 1.7 makes the header move slower than the finger, and a refresh triggers once
        // it is pulled 1.2 times the header height. It snaps back in 200 ms and closes 1000 ms
        // after a refresh. With pullToRefresh false, the refresh starts on release; the header
        // stays shown while loading, and horizontal moves do not start a pull.
        mine_apply_for_ptrFram.setResistance(1.7f);
        mine_apply_for_ptrFram.setRatioOfHeaderHeightToRefresh(1.2f);
        mine_apply_for_ptrFram.setDurationToClose(200);
        mine_apply_for_ptrFram.setDurationToCloseHeader(1000);
        mine_apply_for_ptrFram.setPullToRefresh(false);
        mine_apply_for_ptrFram.setKeepHeaderWhenRefresh(true);
        mine_apply_for_ptrFram.setLastUpdateTimeRelateObject(this);
        mine_apply_for_ptrFram.setPtrHandler(this);
        mine_apply_for_ptrFram.disableWhenHorizontalMove(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_apply_for;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only when the content cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to page 1 and setting loadType 0 before loading makes the response clear
        // dataList and end the header.
        pageNum = 1;
        loadType = 0;
        initData();
    }

    /**
     * 显示空视图
     */
    private void showEmptyView() {
        rl_nodata.setVisibility(View.VISIBLE);
        rv_mine_apply_for.setVisibility(View.GONE);
    }
}
