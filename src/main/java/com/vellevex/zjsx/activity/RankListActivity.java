/*
 * Shows a paged leaderboard: the top entry of the first page goes into a header card, the rest
 * fill a RecyclerView, and a separate card shows the signed-in user's own rank. initData starts
 * both requests. loadRankList, the scroll listener and the pull-refresh handler share page and
 * refreshState, where -1 marks a plain load, 0 a pull-refresh and 1 a load-more. A pull-refresh
 * resets page to 1 and replaces the list, while reaching the last row after a downward scroll
 * bumps page and appends. A failed or empty load-more rolls page back, so the same page is asked
 * for again next time.
 */
package com.vellevex.zjsx.activity;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.base.BaseRecyclerAdapter;
import com.vellevex.zjsx.base.BaseViewHolder;
import com.vellevex.zjsx.been.RankListUser;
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

public class RankListActivity extends BaseActivity implements View.OnClickListener, PtrHandler{
    @BindView(R.id.activity_ranklist_back)
    ImageView activity_ranklist_back;
    @BindView(R.id.iv_ranklist_golden_user_portrait)
    SimpleDraweeView iv_ranklist_golden_user_portrait;
    @BindView(R.id.tv_ranklist_golden_user_value)
    TextView tv_ranklist_golden_user_value;
    @BindView(R.id.tv_ranklist_golden_user_name)
    TextView tv_ranklist_golden_user_name;
    @BindView(R.id.iv_ranklist_golden_user_gender)
    ImageView iv_ranklist_golden_user_gender;
    @BindView(R.id.tv_ranklist_golden_user_declaration)
    TextView tv_ranklist_golden_user_declaration;
    @BindView(R.id.tv_ranklist_golden_user_increase)
    TextView tv_ranklist_golden_user_increase;
    /**
     * Holds ranks 2 and up. The first entry of the first page is taken out before the rest are
     * appended here.
     */
    private List<RankListUser> rankList = new ArrayList<>();
    /**
     * One-based page index sent to the server. Only the pull-refresh handler sets it back to 1,
     * and a failed or empty load-more response undoes the increment.
     */
    private int page = 1;
    /**
     * Rows asked for per request. The first page yields one list row fewer, because its first
     * entry moves to the header.
     */
    private int pageSize = 10;
    // -1：普通加载，0：下拉刷新，1：加载更多
    private int refreshState = -1;
    private FullyLinearLayoutManager layoutManager;
    @BindView(R.id.rc_ranklist)
    RecyclerView rc_ranklist;

    /**
     * Row 0 of the adapter is overall rank 2, because the top entry is taken out of the first page
     * and shown in the header.
     */
    BaseRecyclerAdapter rankAdapter = new BaseRecyclerAdapter<RankListUser>(this, rankList,R.layout.rank_list_item) {
        @Override
        public void convert(BaseViewHolder holder, int position, RankListUser item) {
            // Medals follow adapter position, not item.getTop(). Row 0 (rank 2) gets silver and
            // row 1 (rank 3) gets bronze, while every later row shows the text of getTop() in
            // place of an image.
            if(position == 0){
                holder.setVisibility(R.id.iv_ranklist_item_rank,View.VISIBLE);
                holder.setImageResource(R.id.iv_ranklist_item_rank,R.mipmap.silver_medal);
                holder.setVisibility(R.id.tv_ranklist_item_rank,View.GONE);
            }else if(position == 1){
                holder.setVisibility(R.id.iv_ranklist_item_rank,View.VISIBLE);
                holder.setImageResource(R.id.iv_ranklist_item_rank,R.mipmap.bronze_medal);
                holder.setVisibility(R.id.tv_ranklist_item_rank,View.GONE);
            }else {
                holder.setVisibility(R.id.iv_ranklist_item_rank,View.GONE);
                holder.setVisibility(R.id.tv_ranklist_item_rank,View.VISIBLE);
                holder.setText(R.id.tv_ranklist_item_rank,String.valueOf(item.getTop()));
            }
            // Avatar paths from the server are relative, so a fixed host base is put in front
            // before loading. showMineInfo and showGoldenUser use the same prefix.
            holder.setText(R.id.tv_ranklist_item_value,item.getMoney());
            Logger.logError("设置头像的地址为:"+"http://www.goodwill-rank.example/"+item.getAvatar());
            holder.setImageUrl(R.id.iv_ranklist_item_head_portrait,"http://www.goodwill-rank.example/"+item.getAvatar());
            holder.setText(R.id.tv_ranklist_item_name,item.getNickname());
            holder.setText(R.id.tv_ranklist_item_signature,item.getDeclaration());
            // The increase is shown with a leading plus, so 15 becomes +15.
            holder.setText(R.id.tv_ranklist_item_increase,"+"+String.valueOf(item.getIncrease()));
        }
    };
    @BindView(R.id.tv_ranklist_mine_value)
    TextView tv_ranklist_mine_value;
    @BindView(R.id.tv_ranklist_mine_name)
    TextView tv_ranklist_mine_name;
    @BindView(R.id.iv_ranklist_mine_portrait)
    SimpleDraweeView iv_ranklist_mine_portrait;
    @BindView(R.id.tv_ranklist_mine_declaration)
    TextView tv_ranklist_mine_declaration;
    @BindView(R.id.tv_ranklist_mine_ranking)
    TextView tv_ranklist_mine_ranking;
    @BindView(R.id.tv_ranklist_mine_increase)
    TextView tv_ranklist_mine_increase;
    @BindView(R.id.ptr_ranklist)
    PtrClassicFrameLayout ptr_ranklist;
    @BindView(R.id.rl_ranklist_mine_info)
    RelativeLayout rl_ranklist_mine_info;
    private LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        initRecyclerView();
        initPtrLayout();
    }

    private void initRecyclerView() {
        layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_ranklist.setLayoutManager(layoutManager);
        rc_ranklist.setAdapter(rankAdapter);

        rankAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        rc_ranklist.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the direction of the last onScrolled delta. Load-more only fires when the list
            // settles after a downward move, so an idle list that merely shows its last row does
            // not page.
            boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //查看是否是最后一项
                    if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && scrollingDown) {
                        //加载更多
                        Logger.logError("加载更多!");
                        // The state is marked as load-more before paging, so the response appends
                        // instead of replacing and a failure can undo this page++. initData also
                        // reloads the user's own rank.
                        refreshState = 1;
                        page++;
                        Logger.logError("page:" + page);
                        initData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved toward its end. Zero or negative clears
                // the flag.
                if (dy > 0) {
                    scrollingDown = true;
                } else {
                    scrollingDown = false;
                }
            }
        });
    }

    /**
     * ptr下拉刷新的控件初始化
     */
    private void initPtrLayout(){
        // Pull resistance is 1.7, and a refresh triggers at 1.2 times the header height.
        // setPullToRefresh(false) starts the refresh on release rather than while pulling, and the
        // header stays shown until refreshComplete is called.
        ptr_ranklist.setResistance(1.7f);
        ptr_ranklist.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_ranklist.setDurationToClose(200);
        ptr_ranklist.setDurationToCloseHeader(1000);
        ptr_ranklist.setPullToRefresh(false);
        ptr_ranklist.setKeepHeaderWhenRefresh(true);
        ptr_ranklist.setLastUpdateTimeRelateObject(this);
        ptr_ranklist.setPtrHandler(this);
        // Horizontal drags are not taken as pulls.
        ptr_ranklist.disableWhenHorizontalMove(true);
    }

    @Override
    protected void initData() {
        // Both requests run on every load, including load-more and pull-refresh, and each one
        // finishes on its own.
        loadRankList();
        loadMineInfo();
    }

    /**
     * The entry shown in the header card. It is set only by a plain load or a pull-refresh and is
     * kept unchanged across load-more pages.
     */
    private RankListUser goldenUser;
    /**
     * The first entry of the user's rank response. It stays null until that request succeeds.
     */
    private RankListUser myRank;
    /**
     * 加载当前用户的排名信息
     */
    private void loadMineInfo() {
        // Without the logged-in flag, the personal card is hidden and no request is made.
        if(!PrefsUtil.getBoolean("isLogined")){
            hideMineInfo();
            return;
        }
        String userId = PrefsUtil.getString("userNo");
        Logger.logError("获取到的userid 为:"+userId);
        ApiClient.getInstance().getMyRank(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<RankListUser>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("善行榜我的信息的 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse<RankListUser> rankResponse) {
                        Logger.logInfo("善行榜我的信息的 onNext");
                        // A non-zero code or a null or empty info leaves the card showing whatever
                        // it showed before. Only the first element is used.
                        if(rankResponse.getCode() != 0 || rankResponse.getInfo() == null || rankResponse.getInfo().size() == 0){
                            return;
                        }
                        myRank = rankResponse.getInfo().get(0);
                        showMineInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and the card is not hidden.
                        e.printStackTrace();
                        Logger.logInfo("善行榜我的信息的 onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("善行榜我的信息的 onComplete");
                    }
                });
    }

    /**
     * 隐藏个人排名
     */
    private void hideMineInfo() {
        rl_ranklist_mine_info.setVisibility(View.GONE);
    }

    private void showMineInfo() {
        iv_ranklist_mine_portrait.setImageURI("http://www.goodwill-rank.example/"+myRank.getAvatar());
        tv_ranklist_mine_value.setText(myRank.getMoney());
        tv_ranklist_mine_name.setText(myRank.getNickname());
        // Concatenating with an empty string turns a null declaration into the text null instead
        // of passing null to setText.
        tv_ranklist_mine_declaration.setText("" + myRank.getDeclaration());
        tv_ranklist_mine_increase.setText("+" + myRank.getIncrease());
        tv_ranklist_mine_ranking.setText("总排名" + myRank.getTop());
    }

    private void loadRankList() {
        // A new dialog is made and shown for each request. It is dismissed from onNext, onError
        // and onComplete.
        loadingDialog = new LoadingDialog(this,"正在获取中...");
        loadingDialog.show();
        ApiClient.getInstance().getRankList(String.valueOf(page),String.valueOf(pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<RankListUser>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("获取排行榜信息的 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse<RankListUser> rankResponse) {
                        // The dialog is dismissed first, so every return path below closes it.
                        loadingDialog.dismiss();
                        if(rankResponse.getCode() != 0){
                            // Code 1 shows the server's message. Any non-zero code rolls back a
                            // load-more page and ends a pull-refresh.
                            if(rankResponse.getCode() == 1){
                                ToastUtil.showToast(rankResponse.getMessage());
                            }
                            if(refreshState == 1){
                                page --;
                            }
                            if(refreshState == 0){
                                ptr_ranklist.refreshComplete();
                            }
                            refreshState = -1;
                            return;
                        }
                        List<RankListUser> list = rankResponse.getInfo();
                        if(list == null || list.size() == 0){
                            if(refreshState == 1){
                                ToastUtil.showToast("没有更多数据了");
                                page --;
                            }
                            // A pull-refresh reaches ptr_ranklist.refreshComplete() on this empty path as well
                            // as on the success path.
                            if(refreshState == 0){
                                ptr_ranklist.refreshComplete();
                            }
                            refreshState = -1;
                            return;
                        }
                        // A pull-refresh replaces the list. The old rows are cleared only once new
                        // data has arrived, so a failed refresh keeps what was shown.
                        if(refreshState == 0){
                            goldenUser = list.get(0);
                            rankList.clear();
                            ptr_ranklist.refreshComplete();
                        }else if(refreshState == -1){
                            goldenUser = list.get(0);
                        }
                        // This also runs on load-more, where goldenUser keeps its earlier value
                        // and the header is redrawn unchanged.
                        showGoldenUser();
                        // The header entry is dropped from the first page before appending. With
                        // pageSize 10, page 1 gives a header plus 9 rows; later pages add all 10.
                        if(refreshState != 1){
                            list.remove(0);
                        }
                        rankList.addAll(list);
                        // The adapter receives the same rankList instance it was built with, after
                        // the append.
                        rankAdapter.setItems(rankList);
                        // This reset makes the next request a plain load unless a callback sets
                        // the state again.
                        refreshState = -1;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.logInfo("获取排行榜接口的onError："+e.toString());
                        loadingDialog.dismiss();
                        // A network or parse failure undoes a load-more increment and closes a
                        // running refresh, the same as a non-zero code.
                        if(refreshState == 1){
                            page --;
                        }
                        if(refreshState == 0){
                            ptr_ranklist.refreshComplete();
                        }
                        refreshState = -1;
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        // onComplete follows onNext on success, so refreshState is reset here a
                        // second time.
                        refreshState = -1;
                        Logger.logInfo("获取排行榜信息的 onComplete");
                    }
                });
    }

    private void showGoldenUser() {
        String avatar = goldenUser.getAvatar();
        Uri uri=Uri.parse("http://www.goodwill-rank.example/"+avatar);
        Logger.logError("加载的头像的地址为:"+"http://www.goodwill-rank.example/"+avatar);
        iv_ranklist_golden_user_portrait.setImageURI(uri);
        tv_ranklist_golden_user_value.setText(goldenUser.getMoney());
        tv_ranklist_golden_user_name.setText(goldenUser.getNickname());
        // Gender 1 picks the male icon and 2 the female icon. Any other value leaves the icon as
        // it was.
        if(goldenUser.getGender() == 1){
            iv_ranklist_golden_user_gender.setImageResource(R.mipmap.male);
        }else if(goldenUser.getGender() == 2){
            iv_ranklist_golden_user_gender.setImageResource(R.mipmap.female);
        }
        tv_ranklist_golden_user_declaration.setText(goldenUser.getDeclaration());
        tv_ranklist_golden_user_increase.setText("善行值增加：" + goldenUser.getIncrease());
    }

    @Override
    protected void initListener() {
        activity_ranklist_back.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_list;
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered as a click target, and it closes the screen.
        switch (v.getId()){
            case R.id.activity_ranklist_back:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only when the content is scrolled to its top, using the library's
        // default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame,content,header);
    }
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh always restarts at page 1. The response handler clears rankList and calls
        // refreshComplete.
        refreshState = 0;
        page = 1;
        initData();
    }
}
