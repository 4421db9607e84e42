/*
 * Lists the user's collected items page by page, with pull-to-refresh at the top and load-more
 * when a downward scroll stops on the last row. Both gestures set page and loadType and then call
 * requestData. requestData fetches one page for the stored userNo and, on the main thread,
 * replaces or adds to the collectionList the adapter draws, or leaves it as it is. Each row
 * carries a source, 1 or 2. The source picks the status wording, category label and badge when the
 * row is drawn, and the extra key openDetail uses when a tap opens the detail screen.
 */
package com.vellevex.zjsx.activity;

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
import com.vellevex.zjsx.been.MineCollectionBean;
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
 * Serves as the back arrow's click listener and as the PtrHandler for the pull gesture.
 */
public class MineCollectionActivity extends BaseActivity implements View.OnClickListener, PtrHandler {

    /**
     * These fields are assigned directly by MineCollectionActivity_ViewBinding, so they must stay
     * non-private.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    @BindView(R.id.mine_collection_ptrFram)
    PtrClassicFrameLayout mine_collection_ptrFram;
    @BindView(R.id.rc_mine_collection)
    RecyclerView rc_mine_collection;
    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;

    /**
     * Moved up before a load-more request and stepped back when that page comes back empty, with
     * code 1 or with an error; a pull resets it to 1.
     */
    private int page = 1;
    private int pageSize = 10;//每页返回

    /**
     * Rows shown so far; the adapter's convert and the tap handlers both index into it by
     * position.
     */
    private List<MineCollectionBean> collectionList;
    private FullyLinearLayoutManager layoutManager;
    /**
     * onComplete, onError and the code 0 and code 1 branches set it back to -1.
     */
    private int loadType = -1;//0:下拉刷新；1：加载更多
    /**
     * Replaced by a new dialog on every request.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void initView() {

        tv_title.setText("我的收藏");
        iv_title_back.setVisibility(View.VISIBLE);

        initPtr();
        initRecycler();
        // The back listener is set here, so initListener has nothing to do.
        iv_title_back.setOnClickListener(this);
        collectionList = new ArrayList<>();
    }

    /**
     * Attaches the adapter field, adds the load-more scroll listener and wires row taps.
     */
    private void initRecycler() {
        layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_mine_collection.setLayoutManager(layoutManager);
        rc_mine_collection.setAdapter(adapter);
        //设置上拉加载
        rc_mine_collection.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // True only when the last onScrolled moved toward the end of the list (dy above zero).
            boolean scrolledDown;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast only succeeds while the manager set above is a LinearLayoutManager or a
                // subclass of it.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Load-more fires when scrolling comes to rest with the last row visible; with 10
                // rows, findLastVisibleItemPosition must return 9.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    // Coming to rest at the bottom after scrolling back up, or without any
                    // movement, asks for nothing.
                    if (scrolledDown) {
                        Logger.logError("加载更多!");

                        // Both are set before initData so the request carries the next page
                        // number, e.g. 1 becomes 2, and onNext adds the result to the rows.
                        loadType = 1;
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
                    scrolledDown = true;
                } else {
                    scrolledDown = false;
                }
            }
        });


        // A row whose source is neither 1 nor 2 does nothing when tapped.
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int source = collectionList.get(position).getSource();
                switch (source) {
                    case 1:
                        openDetail(1, collectionList, position);
                        break;
                    case 2:
                        openDetail(2, collectionList, position);
                        break;

                }


            }
        });
    }

    /**
     * Release-to-refresh with the header kept open until refreshComplete; resistance 1.7 and a
     * trigger of 1.2 header heights.
     */
    private void initPtr() {
        mine_collection_ptrFram.setResistance(1.7f);
        mine_collection_ptrFram.setRatioOfHeaderHeightToRefresh(1.2f);
        mine_collection_ptrFram.setDurationToClose(200);
        mine_collection_ptrFram.setDurationToCloseHeader(1000);
        mine_collection_ptrFram.setPullToRefresh(false);
        mine_collection_ptrFram.setKeepHeaderWhenRefresh(true);
        mine_collection_ptrFram.setLastUpdateTimeRelateObject(this);
        mine_collection_ptrFram.setPtrHandler(this);
        mine_collection_ptrFram.disableWhenHorizontalMove(true);
    }

    /**
     * Builds the extras from the first entry of the row's data list, so each row needs at least
     * one entry.
     */
    private void openDetail(int source, List<MineCollectionBean> collectionList, int position) {
        MineCollectionBean data = this.collectionList.get(position);
        Bundle bundle = new Bundle();
        // donation_id is set for every source, so a source 2 bundle carries both donation_id and
        // goods_id with the same value.
        bundle.putString("donation_id", String.valueOf(data.getData().get(0).getCharity_id()));
        if (source == 1) {
            bundle.putString("donation_id", String.valueOf(data.getData().get(0).getCharity_id()));
        } else if (source == 2) {
            bundle.putString("goods_id", String.valueOf(data.getData().get(0).getCharity_id()));
        }
        // The source travels as a string, e.g. "2".
        bundle.putString("type", String.valueOf(source));
        bundle.putString("title", data.getData().get(0).getTitle());
        bundle.putString("avatar", data.getData().get(0).getThumb());
        // ActivityNavigator starts the screen chosen by this number and passes the bundle as
        // extras.
        ActivityNavigator.startActivityWithExtras(MineCollectionActivity.this, 268435460, bundle);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Delegates so that the first load, pulls and load-more all go through one request path.
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_collection;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may begin only when the list cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh restarts at page 1, and its result clears the old rows before adding the new
        // ones.
        loadType = 0;
        page = 1;
        requestData();
    }

    /**
     * Its outcome depends on loadType and page as they stand when the response arrives.
     */
    private void requestData() {
        loadingDialog = new LoadingDialog(this, "加载中...");
        loadingDialog.show();
        String userNo = PrefsUtil.getString("userNo");
        ApiClient.getInstance().getCollections(userNo, page, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResponse<MineCollectionBean>>() {
            @Override
            public void onNext(HttpResponse<MineCollectionBean> response) {
                Logger.logInfo("我的收藏的 onNext");
                Logger.logInfo("我的收藏的 response" + response.toString());
                // The header and dialog close as soon as any response arrives, before its code is
                // checked.
                mine_collection_ptrFram.refreshComplete();
                loadingDialog.dismiss();
                if (response != null) {
                    if (response.getCode() == 0) {
                        if (response.getInfo() == null || response.getInfo().size() == 0) {
                            if (loadType == 1) {
                                ToastUtil.showToast("没有更多数据了");
                                // For example, a load-more that asked for page 3 and got nothing
                                // puts page back to 2, so the next scroll asks for 3 again.
                                page--;
                            }
                            if(loadType==0){
                                mine_collection_ptrFram.refreshComplete();
                            }
                            // Only an ordinary load with no rows shows the no-data view; an empty
                            // refresh keeps the rows already shown.
                            if (loadType == -1) {
                                showEmptyView();
                                ToastUtil.showToast("没有收藏记录呦");
                            }
                            loadType = -1;
                        } else {
                            // A non-empty page hides the no-data view and shows the list. A
                            // refresh clears the old rows first; a load-more appends.
                            rl_nodata.setVisibility(View.GONE);
                            rc_mine_collection.setVisibility(View.VISIBLE);
                            if (loadType == 0) {
                                collectionList.clear();
                                mine_collection_ptrFram.refreshComplete();
                            } else if (loadType == 1) {

                            }
                            collectionList.addAll(response.getInfo());
                            // setItems is passed the whole accumulated list, not just the new
                            // page.
                            adapter.setItems(collectionList);
                            loadType = -1;
                        }
                    } else if (response.getCode() == 1) {
                        if (loadType == 1) {
                            page--;
                        }
                        loadType = -1;

                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registers the subscription in the inherited disposables collection.
                disposables.add(d);
                Logger.logInfo("我的收藏的 onSubscribe");
            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more rolls page back like an empty one. The no-data view appears
                // only when nothing has loaded yet, so earlier rows stay visible.
                if (loadType == 1) {
                    page--;
                }
                loadType = -1;
                if (collectionList.isEmpty()) {
                    showEmptyView();
                }
                e.printStackTrace();
                loadingDialog.dismiss();
                mine_collection_ptrFram.refreshComplete();
                Logger.logInfo("我的收藏的 onError");
            }

            @Override
            public void onComplete() {
                // Resets loadType even when onNext took a branch that left it set.
                loadType = -1;
                loadingDialog.dismiss();
                mine_collection_ptrFram.refreshComplete();
                Logger.logInfo("我的收藏的 onComplete");
            }
        });
    }

    /**
     * A later non-empty page reverses this by hiding the no-data layout again.
     */
    private void showEmptyView() {
        rl_nodata.setVisibility(View.VISIBLE);
        rc_mine_collection.setVisibility(View.GONE);

    }


    /**
     * Created as a field initializer, so it already exists when initRecycler attaches it.
     */
    BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<MineCollectionBean>(this, collectionList, R.layout.layout_mine_collection_item) {

        @Override
        public void convert(BaseViewHolder holder, int position, MineCollectionBean item) {
            // Draws from collectionList at position and from the first entry of that row's data.
            MineCollectionBean collectionBean = collectionList.get(position);
            MineCollectionBean.ItemAndeGoodsBean data = collectionBean.getData().get(0);
            if (collectionBean.getSource() == 1) {
                holder.setText(R.id.tv_mine_collection_title, data.getTitle());
                // Source 1 maps status 0, 1 and 2 to three labels; any other value sets no status
                // text for the row.
                if (data.getStatus() == 0) {
                    holder.setText(R.id.tv_mine_collection_status, "筹款中");

                } else if (data.getStatus() == 1) {
                    holder.setText(R.id.tv_mine_collection_status, "筹款成功");

                } else if (data.getStatus() == 2) {
                    holder.setText(R.id.tv_mine_collection_status, "已中止");

                }
                holder.setText(R.id.tv_mine_collection_category, "善行");
                holder.setBackgroundRes(R.id.tv_mine_collection_category, R.mipmap.donations);

                holder.setText(R.id.tv_mine_collection_createtime, collectionBean.getCreate_time());
                // The cover URL is the thumb path appended to a fixed site prefix.
                holder.setImageUrlFit(R.id.iv_mine_collection_cover, "http://www.charity-site.example/" + data.getThumb());
            } else if (collectionBean.getSource() == 2) {
                holder.setText(R.id.tv_mine_collection_title, data.getTitle());
                // Source 2 has labels only for status 0 and 1.
                if (data.getStatus() == 0) {
                    holder.setText(R.id.tv_mine_collection_status, "销售中");

                } else if (data.getStatus() == 1) {
                    holder.setText(R.id.tv_mine_collection_status, "已售完");

                }
                holder.setText(R.id.tv_mine_collection_category, "商品");
                holder.setBackgroundRes(R.id.tv_mine_collection_category, R.mipmap.goods);

                holder.setText(R.id.tv_mine_collection_createtime, collectionBean.getCreate_time());
                holder.setImageUrlFit(R.id.iv_mine_collection_cover, "http://www.charity-site.example/" + data.getThumb());
            }

        }
    };


    @Override
    public void onClick(View v) {
        // Only the back arrow is handled, and it closes this screen.
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }
}
