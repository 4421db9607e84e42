/*
 * Shows the user's certificates as a paged list with pull-to-refresh. getLayoutId, initView,
 * initData and initListener override the base activity's hooks. initData reads the stored userNo
 * and fetches one page on the io scheduler. It handles the result on the main thread, where
 * loadType decides whether the page replaces the rows, adds to them or switches to the no-data
 * view. A pull resets page to 1, sets loadType to 0 and calls initData again. A tapped row opens
 * another screen with that certificate's order number, title, subtitle and thumbnail in a Bundle.
 */
package com.vellevex.zjsx.activity;

import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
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
import com.vellevex.zjsx.been.MyCertificateBean;
import com.vellevex.zjsx.customview.FullyLinearLayoutManager;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.ActivityNavigator;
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
 * Acts as its own click listener for the back arrow and as the PtrHandler that decides when a pull
 * may start and what a pull does.
 */
public class MineCertificateActivity extends BaseActivity implements View.OnClickListener, PtrHandler {


    /**
     * These fields are assigned directly by MineCertificateActivity_ViewBinding, so they must stay
     * non-private.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    @BindView(R.id.rv_mine_certificate)
    RecyclerView rv_mine_certificate;
    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    @BindView(R.id.mine_certificate_ptrFram)
    PtrClassicFrameLayout mine_certificate_ptrFram;

    /**
     * Built in initAdapter and handed the certificates list through setItems after each page that
     * changes it.
     */
    private BaseRecyclerAdapter adapter;
    /**
     * Rows shown so far: cleared by a refresh result and extended by each non-empty page. Row taps
     * index into this list, so it must match what the adapter draws.
     */
    private List<MyCertificateBean> certificates;
    /**
     * One-based page number sent with each request; a pull resets it to 1, and an empty, code 1 or
     * null response to a load-more steps it back by one.
     */
    private int page = 1;
    private int pageSize = 10;//每页返回

    /**
     * The onNext branches for code 0, code 1 and a null response set it back to -1, so the next
     * call counts as an ordinary load unless a caller sets it again.
     */
    private int loadType = -1;//0:下拉刷新；1：加载更多
    /**
     * A new dialog is stored here on every request; onComplete or onError dismisses whichever one
     * the field holds at that moment.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_certificate;
    }

    @Override
    protected void initView() {
        tv_title.setText("我的证书");
        iv_title_back.setVisibility(View.VISIBLE);

        initAdapter();
        certificates = new ArrayList<>();
        initPtr();
    }


    /**
     * Release-to-refresh setup: setPullToRefresh(false) starts the refresh when the finger lifts,
     * and the header stays open until refreshComplete is called from the response callbacks.
     * Resistance 1.7 moves the content less than the finger, and a pull must reach 1.2 times the
     * header height to count.
     */
    private void initPtr() {
        mine_certificate_ptrFram.setResistance(1.7f);
        mine_certificate_ptrFram.setRatioOfHeaderHeightToRefresh(1.2f);
        mine_certificate_ptrFram.setDurationToClose(200);
        mine_certificate_ptrFram.setDurationToCloseHeader(1000);
        mine_certificate_ptrFram.setPullToRefresh(false);
        mine_certificate_ptrFram.setKeepHeaderWhenRefresh(true);
        mine_certificate_ptrFram.setLastUpdateTimeRelateObject(this);
        mine_certificate_ptrFram.setPtrHandler(this);
        // Drags that start sideways are not taken as pulls.
        mine_certificate_ptrFram.disableWhenHorizontalMove(true);
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this, "加载中...");
        // Shown for every request, pull refreshes included.
        loadingDialog.show();
        // Read on every call, so a changed user number applies to the next request.
        String userNo = PrefsUtil.getString("userNo");
        // The request runs on the io scheduler and the observer on the main thread, which onNext
        // needs because it touches views and the adapter.
        ApiClient.getInstance().getCertificates(userNo, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<MyCertificateBean>>() {
                    @Override
                    public void onNext(HttpResponse<MyCertificateBean> myCertificateBeanHttpResponse) {
                        Logger.logInfo("获取我的证书的 onNext");
                        Logger.logInfo("获取我的证书的 response" + myCertificateBeanHttpResponse.toString());
                        if (myCertificateBeanHttpResponse != null) {
                            // Code 0 counts as success. A code other than 0 or 1 leaves the rows,
                            // page and loadType as they were.
                            if (myCertificateBeanHttpResponse.getCode() == 0) {
                                // A null or empty page means different things by load type. An
                                // initial load shows the empty view, a refresh empties the list
                                // and shows it too, and a load-more rolls page back so the same
                                // page is asked for again.
                                if (myCertificateBeanHttpResponse.getInfo() == null || myCertificateBeanHttpResponse.getInfo().size() == 0) {
                                    if (loadType == -1) {
                                        showEmptyView();
                                        ToastUtil.showToast("没有证书记录呦");
                                    }
                                    if(loadType==1){
                                        ToastUtil.showToast("没有更多数据了");
                                        // For example, a load-more that moved page from 2 to 3 and
                                        // got nothing puts page back to 2, so the next load-more
                                        // asks for 3 again.
                                        page--;
                                    }
                                    if(loadType==0){
                                        certificates.clear();
                                        // The adapter gets the emptied list so old rows are not
                                        // kept behind the no-data view.
                                        adapter.setItems(certificates);
                                        showEmptyView();
                                        mine_certificate_ptrFram.refreshComplete();
                                    }
                                    loadType = -1;
                                } else {
                                    // Undoes an earlier showEmptyView.
                                    rl_nodata.setVisibility(View.GONE);
                                    rv_mine_certificate.setVisibility(View.VISIBLE);
                                    // A refresh drops the old rows before adding page 1; any other
                                    // load type adds to what is already shown.
                                    if (loadType == 0) {
                                        certificates.clear();
                                        mine_certificate_ptrFram.refreshComplete();
                                    } else if (loadType == 1) {

                                    }
                                    certificates.addAll(myCertificateBeanHttpResponse.getInfo());
                                    // setItems is passed the whole accumulated list, not just the
                                    // new page.
                                    adapter.setItems(certificates);
                                    loadType = -1;
                                }
                            } else if (myCertificateBeanHttpResponse.getCode() == 1) {
                                // Code 1 only undoes the page step of a load-more.
                                if(loadType==1){
                                    page--;
                                }
                                loadType = -1;
                            }
                        } else {
                            if(loadType==1){
                                page--;
                            }
                            loadType = -1;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("获取我的证书的 onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only closes the dialog and the refresh header; page and loadType keep
                        // their values.
                        loadingDialog.dismiss();
                        e.printStackTrace();
                        mine_certificate_ptrFram.refreshComplete();
                        Logger.logInfo("获取我的证书的 onError");
                    }

                    @Override
                    public void onComplete() {
                        // Closes the dialog and header once the stream ends, which covers the
                        // onNext branches that never call refreshComplete.
                        loadingDialog.dismiss();
                        mine_certificate_ptrFram.refreshComplete();
                        Logger.logInfo("获取我的证书的 onComplete");
                    }
                });
    }

    private void initAdapter() {
        // Each row shows the certificate's title, creation time and subtitle.
        adapter = new BaseRecyclerAdapter<MyCertificateBean>(this, certificates, R.layout.layout_cetificate_item) {
            @Override
            public void convert(BaseViewHolder holder, int position, MyCertificateBean item) {
                holder.setText(R.id.tv_cetificate_title, item.getTitle());
                holder.setText(R.id.tv_cetificate_create_time, item.getCreate_time());
                holder.setText(R.id.tv_cetificate_subtitle, item.getSubtitle());
            }
        };
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The tap position indexes certificates, so this relies on the adapter drawing
                // that same list in the same order.
                bundle.putString("out_trade_no", certificates.get(position).getOrder_number());
                bundle.putString("item_title", certificates.get(position).getTitle());
                bundle.putString("des", certificates.get(position).getSubtitle());
                bundle.putString("avatar", certificates.get(position).getThumb());
                // ActivityNavigator starts the screen chosen by this number and passes the bundle
                // as extras.
                ActivityNavigator.startActivityWithExtras(MineCertificateActivity.this, 268435750, bundle);
            }
        });
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(this);
        // Lays the rows out in one vertical column.
        fullyLinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv_mine_certificate.setLayoutManager(fullyLinearLayoutManager);
        rv_mine_certificate.setAdapter(adapter);


    }

    @Override
    protected void initListener() {
        iv_title_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is handled, and it closes this screen.
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }

    /**
     * 显示空界面
     */
    private void showEmptyView() {
        // Used for an empty initial load or refresh. A later load that brings certificates makes
        // the list visible again.
        rl_nodata.setVisibility(View.VISIBLE);
        rv_mine_certificate.setVisibility(View.GONE);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may begin only when the content cannot scroll further up, as judged by the
        // library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Marks the coming response as a refresh and restarts at page 1 before reusing initData,
        // so the result replaces the rows instead of adding to them.
        loadType = 0;
        page = 1;
        initData();
    }
}
