/*
 * Lists one category's donation items page by page, with pull-to-refresh at the top and load-more
 * at the bottom. The category id and title come from intent extras. initData requests page page of
 * size pageSize through ApiClient on an IO thread and handles the result on the main thread.
 * There, loadState decides whether rows are replaced, appended, or the page number is rolled back.
 * The adapter and openDonationDetail share the items list, and tapping a row opens a detail
 * screen.
 */
package com.vellevex.zjsx.activity;

import android.os.Bundle;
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
 * 分类项目列表
 */
public class CategoryActivity extends BaseActivity implements View.OnClickListener,PtrHandler {

    @BindView(R.id.tv_category_name)
    TextView tv_category_name;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    @BindView(R.id.rc_category)
    RecyclerView rc_category;
    @BindView(R.id.category_ptrFram)
    PtrClassicFrameLayout category_ptrFram;

    /**
     * Stays null when no extras arrive and is sent to the server as it is.
     */
    private String catId;
    private LoadingDialog loadingDialog;

    /**
     * Backing list shared by reference with the adapter and with openDonationDetail; it is cleared
     * only by a refresh that returns rows.
     */
    List<DonationItems> items = new ArrayList<>();
    /**
     * 以下4个变量为刷新，和加载相关初始化
     */
    private int STATE_NONE = -1;
    /**
     * loadState records why the current request was made: STATE_REFRESH from onRefreshBegin,
     * STATE_LOAD_MORE from the scroll listener, and STATE_NONE for any other call. onError and
     * onComplete both reset it to STATE_NONE.
     */
    private int STATE_REFRESH = 0;
    private int STATE_LOAD_MORE = 1;
    private int loadState = STATE_NONE;

    /**
     * One-based page number. It is raised before a load-more request and lowered again when that
     * request returns no rows, returns code 1, returns null, or fails, so the next scroll asks for
     * the same page.
     */
    private int page = 1;
    private int pageSize = 10;
    private FullyLinearLayoutManager layoutManager;

    @Override
    protected void initView() {
        // Without extras, the title texts keep their layout defaults and catId stays null.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            String title = data.getString("title");
            catId = data.getString("cat_id");
            tv_title.setText(title);
            tv_category_name.setText(title);
            Logger.logError("获取到的数据为:"+title+","+catId);
        }
        iv_title_back.setVisibility(View.VISIBLE);
        iv_title_back.setOnClickListener(this);

        // The adapter is attached before the refresh frame is set up, so the list exists before
        // any refresh callback can fire.
        initRecyclerView();
        initPtrFrame();

    }

    private void initPtrFrame() {
        category_ptrFram.setResistance(1.7f);
        // Refresh triggers once the header is pulled to 1.2 times its height; 1.7 is the pull
        // resistance.
        category_ptrFram.setRatioOfHeaderHeightToRefresh(1.2f);
        category_ptrFram.setDurationToClose(200);
        category_ptrFram.setDurationToCloseHeader(1000);
        // With false, the refresh starts when the finger is released past the threshold, not while
        // it is still pulling.
        category_ptrFram.setPullToRefresh(false);
        category_ptrFram.setKeepHeaderWhenRefresh(true);

        category_ptrFram.setLastUpdateTimeRelateObject(this);
        // The activity itself is the handler, through checkCanDoRefresh and onRefreshBegin below.
        category_ptrFram.setPtrHandler(this);
        category_ptrFram.disableWhenHorizontalMove(true);
    }

    private void initRecyclerView() {
        layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_category.setLayoutManager(layoutManager);
        rc_category.setAdapter(adapter);
        rc_category.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Tracks whether the latest scroll step moved down; an upward or zero step blocks
            // load-more.
            boolean scrollingDown=false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
               LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // Loads more only when scrolling stops with the last adapter item visible after a
                // downward move, e.g. 10 rows with last visible position 9.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastVisibleItemPosition()==linearLayoutManager.getItemCount()-1 && scrollingDown){
                    Logger.logError("加载更多!");
                    loadState = STATE_LOAD_MORE;
                    // The page is raised before the request; the response handlers lower it again
                    // if nothing usable comes back.
                    page++;
                    Logger.logError("page:"+page);
                    initData();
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

        // Row taps pass the adapter position, which indexes into the same items list.
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openDonationDetail(items,position);
            }
        });

    }

    /**
     * Declared after items, so the list passed in already exists; the adapter then draws each row
     * from it.
     */
    BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<DonationItems>(this,items,R.layout.donation_item) {
        @Override
        public void convert(BaseViewHolder holder, int position, DonationItems items) {
            // The thumb path from the item is appended to a fixed host prefix.
            holder.setImageUrlFit(R.id.iv_ordinary_goods,"http://www.charity-host.example/"+items.getThumb());
            holder.setText(R.id.tv_ordinary_goods_title,items.getTitle());
            holder.setText(R.id.tv_ordinary_goods_des,items.getSubtitle());
            holder.setText(R.id.tv_ordinary_goods_count,"已有"+items.getFinish_money()+"元");
            holder.setText(R.id.tv_ordinary_goods_target,"目标"+items.getMoney()+"元");
            // A null percent leaves the bar empty; otherwise the text is parsed as an integer,
            // e.g. "45" sets progress 45.
            if (items.getPercent()!=null){
                holder.setProgress(R.id.pb_ordinary_goods,Integer.valueOf(items.getPercent()));
            }else {
                holder.setProgress(R.id.pb_ordinary_goods,0);
            }
            holder.setText(R.id.tv_ordinary_goods_progress,items.getPercent()+"%");

        }
    };

    /**
     * 打开捐物详情
     */
    private void openDonationDetail(List<DonationItems> items,int position) {
        // type is always "1", and donation_id is the item id of the tapped row, converted to a
        // string.
        Bundle bundle = new Bundle();
        bundle.putString("type","1");
        bundle.putString("donation_id",String.valueOf(items.get(position).getItem_id()));
        ActivityNavigator.startActivityWithExtras(this,268435460,bundle);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // A new dialog is created for each request and dismissed in onNext, onError and
        // onComplete.
        loadingDialog = new LoadingDialog(this,"正在获取中...");
        loadingDialog.show();
        Logger.logError("请求的参数为:"+"category_id:"+catId+",page:"+page+",pagesize:"+pageSize);
        ApiClient.getInstance().getDeedCategories(catId,String.valueOf(page),String.valueOf
                (pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<DonationItems>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("分类列表 list onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse<DonationItems> donationItemsHttpResponse) {
                        Logger.logInfo("分类列表 list onNext");
                        Logger.logInfo("分类列表 list:"+donationItemsHttpResponse.getInfo());
                        loadingDialog.dismiss();
                        if (donationItemsHttpResponse != null) {
                            // Code 0 is the only path that changes rows. Code 1, and a null
                            // response, only undo a load-more page bump (code 1 also ends a refresh).
                            if (donationItemsHttpResponse.getCode() == 0) {
                                // A missing or empty info list is treated as no more data.
                                if (donationItemsHttpResponse.getInfo() != null && donationItemsHttpResponse.getInfo().size()!=0) {
                                    // A refresh clears the old rows before appending; load-more
                                    // and any other load only append.
                                    if (loadState == STATE_REFRESH) {
                                        items.clear();
                                        category_ptrFram.refreshComplete();
                                    } else if (loadState == STATE_LOAD_MORE) {
                                    }
                                    items.addAll(donationItemsHttpResponse.getInfo());
                                    // setItems receives the same list object the adapter was built
                                    // with.
                                    adapter.setItems(items);
                                    loadState = STATE_NONE;
                                } else {
                                    // 没有更多数据了
                                    if (loadState == STATE_LOAD_MORE) {
                                        ToastUtil.showToast("没有更多数据了");
                                        // E.g. page 3 returns nothing: page drops back to 2, so
                                        // the next scroll asks for 3 again.
                                        page--;
                                    }
                                    if (loadState == STATE_REFRESH) {
                                        category_ptrFram.refreshComplete();
                                    }
                                    loadState = STATE_NONE;
                                }
                            } else if(donationItemsHttpResponse.getCode()==1){
                                // Code 1 rolls back a load-more the same way an empty page does,
                                // but shows no toast.
                                if (loadState == STATE_LOAD_MORE) {
                                    page--;
                                }
                                if (loadState == STATE_REFRESH) {
                                    category_ptrFram.refreshComplete();
                                }
                                loadState = STATE_NONE;
                            }
                        }else {
                            // A null response has no refresh branch here; loadState is simply
                            // reset.
                            if (loadState == STATE_LOAD_MORE) {
                                page--;
                            }
                            loadState = STATE_NONE;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("分类列表 list onError");
                        // On error, a load-more page bump is undone. A refresh keeps the old rows
                        // and closes its header.
                        loadingDialog.dismiss();
                        if (loadState == STATE_LOAD_MORE) {
                            // Rolls back the page raised by the scroll listener.
                            page--;
                        }
                        if (loadState == STATE_REFRESH) {
                            category_ptrFram.refreshComplete();
                        }
                        loadState = STATE_NONE;
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("分类列表 list onComplete");
                        loadingDialog.dismiss();
                        // For response codes other than 0 and 1, onNext changes nothing, so this
                        // is the only reset on that path.
                        loadState = STATE_NONE;
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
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
        // A refresh may start only when the list content can be pulled down, meaning it is at its
        // top, as judged by the library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh restarts at page 1 and marks its state so that a non-empty response replaces
        // the old rows.
        page=1;
        loadState = STATE_REFRESH;
        initData();

    }
}
