/*
 * Builds the home screen: a pull-to-refresh frame holding a banner pager, a horizontal urgent
 * list, a vertical recommended list, a categorised ordinary list and a digit-by-digit love-total
 * counter. Each load calls showLoadingAndFetch, which shows a loading dialog and starts four
 * RxJava requests. Each request runs on the io scheduler and delivers on the main thread, and both
 * its onComplete and its onError end the pull-refresh and dismiss the dialog. A background thread
 * posts to refreshHandler every 50 seconds to rebuild the counter; onDestroyView interrupts that
 * thread and drops queued messages. Taps open other screens through ActivityNavigator with a
 * numeric screen code and, for details, a Bundle of string extras.
 */
package com.vellevex.zjsx.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.adapter.listener.OnTitleClickListener;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.base.BaseFragment2;
import com.vellevex.zjsx.base.BaseRecyclerAdapter;
import com.vellevex.zjsx.base.BaseViewHolder;
import com.vellevex.zjsx.been.BannerBean;
import com.vellevex.zjsx.been.DonationItems;
import com.vellevex.zjsx.been.LoveCountBean;
import com.vellevex.zjsx.been.OrdinaryDonationList;
import com.vellevex.zjsx.customview.CustomViewPager;
import com.vellevex.zjsx.customview.FullyLinearLayoutManager;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.DensityUtil;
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
 * Implements PtrHandler so the pull frame asks this fragment whether a pull may start
 * (checkCanDoRefresh) and what to run when it does (onRefreshBegin).
 */
public class IndexFragment extends BaseFragment2 implements PtrHandler {

    @BindView(R.id.index_ptrFram) PtrClassicFrameLayout index_ptrFram;
    /**
     * Shows either remote banner URLs from fetchBanners or, on any failure path, the three bundled
     * banner drawables.
     */
    @BindView(R.id.index_vp) CustomViewPager customViewpager;//banner
    @BindView(R.id.rc_h) RecyclerView rcH; //紧急需求列表
    @BindView(R.id.rl_star) RelativeLayout rl_star; //照亮之星
    @BindView(R.id.rl_ranklist)  RelativeLayout rl_ranklist; //捐赠排行榜
    /**
     * Holds one amount_item view per character of the love total; every rebuild removes all
     * children first, so digits never pile up across refreshes.
     */
    @BindView(R.id.liner_count) LinearLayout linerCount; //累计爱心总额
    @BindView(R.id.publish) RelativeLayout rl_applyfor; //申请爱心
    @BindView(R.id.tv_title) TextView tv_title;
    /**
     * initRecyclerViews appends the recommended list, then the ordinary list, then the footer, so
     * they appear in that order.
     */
    @BindView(R.id.listview_container) LinearLayout listview_container;

    Context context;
    FullyLinearLayoutManager horizontalLayoutManager;
    /**
     * Only read by fetchBanners; when true, the urgent list is scrolled back to its first item
     * before banners are requested.
     */
    private boolean needScrollToTop=false;
    /**
     * Refreshed from preferences in every onResume and read only by the apply tile's click
     * handler.
     */
    private boolean isLogined;

    //底部三个列表的控制
    private RecyclerView ordinaryRecyclerView;
    private BaseRecyclerAdapter urgentAdapter;
    private BaseRecyclerAdapter recommendAdapter;
    private BaseRecyclerAdapter ordinaryAdapter;
    private FullyLinearLayoutManager recommendLayoutManager;
    private FullyLinearLayoutManager ordinaryLayoutManager;
    private RecyclerView recommendRecyclerView;

    /**
     * The list objects are created once in initViews and afterwards only cleared and refilled. The
     * adapters built over them and the click listeners that index into them therefore always see
     * the same objects.
     */
    private List<DonationItems> urgentItems;
    private List<DonationItems> recommendItems;
    private List<DonationItems> ordinaryItems;
    /**
     * Raw categories from the last donation response; buildOrdinaryList flattens them into
     * ordinaryItems.
     */
    private List<OrdinaryDonationList.CategoryItems> categoryItems;

    /**
     * Replaced with a new dialog on each showLoadingAndFetch call, so the request callbacks
     * dismiss whichever dialog is current.
     */
    private LoadingDialog loadingDialog;
    /**
     * The love-total refresh thread of the current view; onDestroyView stops it.
     */
    private Thread refreshThread;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }

    /**
     * Creates the backing lists before initRecyclerViews, because the adapters are constructed
     * over these list objects.
     */
    @Override
    protected void initViews(View parent, Bundle savedInstanceState) {
        // Kept for inflating rows and for navigation from callbacks.
        context = getActivity();
        tv_title.setText(R.string.index);
        //初始化list
        //紧急需求
        urgentItems = new ArrayList<>();
        //推荐需求
        recommendItems = new ArrayList<>();
        categoryItems = new ArrayList<>();
        //普通需求的集合
        ordinaryItems = new ArrayList<>();

        //初始化下拉刷新框
        initRefreshFrame();
        //初始化recyclerview
        initRecyclerViews();
    }

    /**
     * Only delegates to the base class, which inflates the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Wires the three entry tiles; each one only navigates, so no data has to be loaded first.
     */
    @Override
    protected void initData() {
        //照亮之星
        rl_star.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onStarClick(v);
            }
        });
        //捐赠排行榜
        rl_ranklist.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onRankClick(v);
            }
        });

        //申请爱心
        rl_applyfor.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Logger.logError("查询到的登录信息为:"+isLogined);
                // Picks between two screen codes depending on the login flag that onResume last
                // read.
                if (isLogined){
                    ActivityNavigator.startActivity(getActivity(), 268435748);
                }else {
                    ActivityNavigator.startActivity(getActivity(), 268435459);
                }
            }
        });

    }

    void onStarClick(View v) {
        //照亮之星
        ActivityNavigator.startActivity(getActivity(), 268435714);

    }

    void onRankClick(View v) {
        ActivityNavigator.startActivity(getActivity(), 268435715);
    }



    /**
     * Re-reads the login flag on every resume, so a login completed on another screen is seen
     * before the next apply tap.
     */
    @Override public void onResume() {
        isLogined=PrefsUtil.getBoolean("isLogined");
        Logger.logError("获取到的登录的信息为:"+isLogined);
        super.onResume();
    }

    /**
     * 初始化RecyclerViews
     */
    private void initRecyclerViews() {
        // Each RecyclerView needs its own layout manager, because a RecyclerView refuses a layout
        // manager that is already attached to another one.
        horizontalLayoutManager =new FullyLinearLayoutManager(context);
        recommendLayoutManager =new FullyLinearLayoutManager(context);
        ordinaryLayoutManager  = new FullyLinearLayoutManager(context);

        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ordinaryLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //紧急需求列表
        rcH.setLayoutManager(horizontalLayoutManager);
        // Lets RecyclerView skip re-measuring itself when only item contents change.
        rcH.setHasFixedSize(true);
        //推荐需求列表
        View recommendView = View.inflate(getActivity(), R.layout.listview_container, null);
        recommendRecyclerView = recommendView.findViewById(R.id.rc_v1);
        // Drawing caches are turned off for both vertical lists.
        recommendRecyclerView.setAlwaysDrawnWithCacheEnabled(false);
        recommendRecyclerView.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
        recommendRecyclerView.setLayoutManager(recommendLayoutManager);
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setNestedScrollingEnabled(false);
        listview_container.addView(recommendView);
        //普通需求列表
        View ordinaryView  = View.inflate(context, R.layout.recyclerview, null);
        ordinaryRecyclerView = ordinaryView.findViewById(R.id.rv);
        ordinaryRecyclerView.setAlwaysDrawnWithCacheEnabled(false);
        ordinaryRecyclerView.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
        ordinaryRecyclerView.setLayoutManager(ordinaryLayoutManager);
        ordinaryRecyclerView.setHasFixedSize(true);
        ordinaryRecyclerView.setNestedScrollingEnabled(false);
        listview_container.addView(ordinaryRecyclerView);
        //设置底部footerview
        View footerView = View.inflate(context, R.layout.footer_view, null);
        listview_container.addView(footerView);


        //紧急需求的adapter（横向）
        urgentAdapter = new BaseRecyclerAdapter<DonationItems>(context, urgentItems, R.layout.urgent_need_item, false, true) {
            @Override
            public void convert(BaseViewHolder viewHolder, int position, DonationItems bean) {
                //设置图片
                viewHolder.setHorizontalImageUrl(R.id.urgent_need_iv, "http://www.charity.example/" + bean.getThumb());
                //设置标题
                viewHolder.setText(R.id.tv_pro_name_h, bean.getTitle());
                //离目标的差距
                viewHolder.setText(R.id.tv_need_money, "还差" + (int)bean.getDifference() + "元爱心");
                //设置进度条
                viewHolder.setProgressWithPercent(R.id.progress_bar_h, Integer.valueOf(bean.getPercent()));
            }
        };
        // Spacing is added only above API 19 (KitKat), so on 4.4 and below the urgent cards get no
        // extra gaps.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) { //4.4之后的系统
            rcH.addItemDecoration(new SpacingItemDecoration());
        }
        rcH.setAdapter(urgentAdapter);
        //设置点击监听
        urgentAdapter.setOnItemClickListener(IndexUrgentClickForwarder.create(this));


        //推荐需求的adapter
        recommendAdapter = new BaseRecyclerAdapter<DonationItems>(context, recommendItems, R.layout.donation_item) {
            @Override
            public void convert(BaseViewHolder viewHolder, int position, DonationItems bean) {
                //设置图片
                viewHolder.setVerticalImageUrl(R.id.iv_ordinary_goods, "http://www.charity.example/" + bean.getThumb());
                //标题
                viewHolder.setText(R.id.tv_ordinary_goods_title, bean.getTitle());
                //子标题
                viewHolder.setText(R.id.tv_ordinary_goods_des, bean.getSubtitle());
                //已筹金额
                viewHolder.setText(R.id.tv_ordinary_goods_count, "已有" + (int)bean.getFinish_money() + "元");
                //目标金额
                viewHolder.setText(R.id.tv_ordinary_goods_target, "目标" + (int)bean.getMoney() + "元");
                //进度条
                viewHolder.setProgress(R.id.pb_ordinary_goods, Integer.valueOf(bean.getPercent()));
                //百分比
                viewHolder.setText(R.id.tv_ordinary_goods_progress, bean.getPercent() + "%");
            }
        };
        recommendRecyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(IndexRecommendClickForwarder.create(this));

        //普通捐赠列表的adapter
        ordinaryAdapter = new BaseRecyclerAdapter<DonationItems>(context, ordinaryItems, R.layout.donation_item) {
            @Override
            public void convert(BaseViewHolder viewHolder, int position, DonationItems bean) {

                //设置图片
                viewHolder.setVerticalImageUrl(R.id.iv_ordinary_goods, "http://www.charity.example/" + bean.getThumb());
                //标题
                viewHolder.setText(R.id.tv_ordinary_goods_title, bean.getTitle());
                //子标题
                viewHolder.setText(R.id.tv_ordinary_goods_des, bean.getSubtitle());
                //已筹金额
                viewHolder.setText(R.id.tv_ordinary_goods_count, "已有" + (int)bean.getFinish_money() + "元");
                //目标金额
                viewHolder.setText(R.id.tv_ordinary_goods_target, "目标" + (int)bean.getMoney() + "元");
                //进度条
                viewHolder.setProgress(R.id.pb_ordinary_goods, Integer.valueOf(bean.getPercent()));
                //百分比
                viewHolder.setText(R.id.tv_ordinary_goods_progress, bean.getPercent() + "%");
            }
        };
        // The position indexes ordinaryItems, the same list the adapter was given.
        ordinaryAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ordinaryItems.get(position).getItem_id();
                openDonationDetail(ordinaryItems,position);
            }
        });
        ordinaryRecyclerView.setAdapter(ordinaryAdapter);
        // A title tap reads the category header at pos and passes its name as "title" and its
        // category id as the string "cat_id", for example 7 becomes "7", to the category screen
        // code.
        ordinaryAdapter.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onTitleClick(View itemView, int pos) {
                Logger.logError("点击条目的type为:"+ordinaryItems.get(pos).getType());
                Logger.logError("点击条目的Title为:"+ordinaryItems.get(pos).getTitle());
                Logger.logError("点击条目的Category_id为:"+ordinaryItems.get(pos).getCategory_id());
                Bundle bundle = new Bundle();
                bundle.putString("title",ordinaryItems.get(pos).getName());
                bundle.putString("cat_id",ordinaryItems.get(pos).getCategory_id()+"");
                ActivityNavigator.startActivityWithExtras(context, 268435717, bundle);
            }
        });


    }


    /**
     * The position indexes urgentItems, so it must fall inside the list as it was last refilled.
     */
    void onUrgentClick(View view, int position) {
        openDonationDetail(urgentItems,position);
    }

    /**
     * Same as the urgent case, but indexes recommendItems.
     */
    void onRecommendClick(View v, int position) {
        openDonationDetail(recommendItems,position);
    }
    /**
     * Runs from refreshHandler on the main thread. It clears the digits first, and the love-count
     * response then fills them again.
     */
    private  void clearCountAndReload(){
        linerCount.removeAllViews();//先清空，再填充
        getloveCount();
    }

    /**
     * Rebuilds the counter from the string saved under "loveCount" by the last successful request.
     * It is used when the server answers code 1 or the request fails.
     */
    private  void reloadCache(){
        //从缓存中获取数据并加载
        String loveCount=PrefsUtil.getString("loveCount");
        Logger.logInfo("orderCount = "+loveCount);
        linerCount.removeAllViews();//先清空，再填充
        // The equals checks on literals are null-safe, so null, empty and "0" all produce a single
        // "0" digit view.
        if ("0".equals(loveCount)||loveCount==null||"".equals(loveCount)){
            //没有数据
            View amountView = View.inflate(context, R.layout.amount_item, null);
            TextView tv_amount= amountView.findViewById(R.id.tv_amount);
            tv_amount.setText("0");
            linerCount.addView(amountView);
        }else {//有数据，逐位显示
            // One view per character: a cached "1234" gives four views showing "1", "2", "3" and
            // "4".
            int length=loveCount.length();
            for (int i=0;i<length;i++){
                View amountView = View.inflate(context, R.layout.amount_item, null);
                TextView tv_amount= amountView.findViewById(R.id.tv_amount);
                String sub=loveCount.substring(i,i+ 1);
                tv_amount.setText(sub);
                linerCount.addView(amountView);
            }
        }
    }

    /**
     * Tunes the pull frame. With setPullToRefresh(false) a refresh starts on release, once the
     * pull passes 1.2 times the header height.
     */
    private  void initRefreshFrame() {
        index_ptrFram.setResistance(1.7f);  //阻力系数
        index_ptrFram.setRatioOfHeaderHeightToRefresh(1.2f);  // 触发刷新时移动的位置比例
        index_ptrFram.setDurationToClose(200); // 回弹延时
        index_ptrFram.setDurationToCloseHeader(1000); // 头部回弹时间
        index_ptrFram.setPullToRefresh(false);// 下拉刷新 / 释放刷新
        index_ptrFram.setKeepHeaderWhenRefresh(true);// 刷新是否保持头部
        // Ties the header's last-update time to this fragment.
        index_ptrFram.setLastUpdateTimeRelateObject(this);
        // Makes this fragment the handler, so checkCanDoRefresh and onRefreshBegin below are
        // called by the frame.
        index_ptrFram.setPtrHandler(this);
        // A mainly horizontal drag does not start a pull, so swiping the banner or the urgent list
        // does not trigger a refresh.
        index_ptrFram.disableWhenHorizontalMove(true);
    }


    /**
     * Every extra is a string. The item id is converted with +"", and type is always "1". A
     * style-1 banner opens the same screen code but sends only type and donation_id.
     */
    private void openDonationDetail(List<DonationItems> donationItems,int position) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("donation_id", donationItems.get(position).getItem_id()+"");
        bundle.putString("title",donationItems.get(position).getTitle());
        bundle.putString("sub_title",donationItems.get(position).getSubtitle());
        bundle.putString("avatar",donationItems.get(position).getThumb());
        ActivityNavigator.startActivityWithExtras(context, 268435460, bundle);
    }

    /**
     * Flattens categories into one list of headers and items. For example, categories A (2 items),
     * B (0) and C (1) give [headerA, a1, a2, headerC, c1], five entries; B is skipped entirely.
     */
    private void buildOrdinaryList(List<OrdinaryDonationList.CategoryItems> category) {
        //清空已经加载的集合
        ordinaryItems.clear();
        for (OrdinaryDonationList.CategoryItems categoryItem : category) {
            // A header is built for every category, but it is added only when the category has
            // items.
            DonationItems headerItem =new DonationItems();
            //如果Item集合为空
            if (categoryItem.getItem()==null||categoryItem.getItem().size()==0){
                 continue;
            }else {
                //不为空，添加子项
                headerItem.setCategory_id(categoryItem.getCategory_id());
                headerItem.setName(categoryItem.getName());
                // Type 2 marks the entry as a category header; it carries only the category id and
                // name.
                headerItem.setType(2);
                //先将headItem添加到集合
                ordinaryItems.add(headerItem);
                //将子条目添加到集合
                ordinaryItems.addAll(categoryItem.getItem());
            }
        }
        Logger.logError("获取到新的list集合的数据:"+ordinaryItems.toString());
        // Passes the same list object the adapter already holds, after it has been cleared and
        // refilled in place.
        ordinaryAdapter.setItems(ordinaryItems);

    }

    /**
     * Starts the 50-second timer and then the first load. Each call creates a new thread and
     * overwrites refreshThread.
     */
    @Override
    protected void initListeners() {
        //每隔50秒重新加载爱心捐款的总额
        startRefreshTimer();
        showLoadingAndFetch();

    }

    /**
     * 加载
     */
    private void showLoadingAndFetch() {
        // A new dialog per load, shown before any request starts.
        loadingDialog = new LoadingDialog(context, "加载中...");
        loadingDialog.show();
        // The four requests run at the same time and finish in no fixed order. Each of their
        // callbacks ends the refresh and dismisses the dialog, so none of them waits for the other
        // three.
        getloveCount();
        fetchBanners();
        fetchUrgentList();
        fetchDonationList();
    }

    /**
     * 开启定时器重复加载爱心
     */
    private void startRefreshTimer(){
        // The runnable comes from IndexRefreshRunnable and is bound to this fragment.
        refreshThread = new Thread(IndexRefreshRunnable.create(this));
        refreshThread.start();
    }
    /**
     * Runs on the background thread started by startRefreshTimer, so the 50-second sleep (1000*50
     * = 50,000 ms) never blocks the UI. Once onDestroyView interrupts the thread it posts no more
     * reloads and ends when the sleep under way is over.
     */
    void refreshLoop(){
        // SystemClock.sleep keeps sleeping through an interrupt and then restores the interrupt
        // flag, so the second check sees it and skips the post.
        while (!Thread.currentThread().isInterrupted()){
            SystemClock.sleep(1000*50);
            if (!Thread.currentThread().isInterrupted()){
                // refreshHandler belongs to the looper of the thread that built the fragment, so
                // clearCountAndReload runs there rather than on this thread.
                refreshHandler.sendMessage(refreshHandler.obtainMessage());
            }
        }
    }

    /**
     * The interrupt comes first so the loop stops posting. removeCallbacksAndMessages(null) then
     * drops any reload already queued, so it cannot run against destroyed views.
     */
    @Override
    public void onDestroyView() {
        refreshThread.interrupt();
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Created with the no-argument constructor, which binds it to the looper of the thread that
     * creates the fragment.
     */
    private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            clearCountAndReload();
        }
    };

    /**
     * Allows a pull only when the content is scrolled to its top.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * A pull reruns the full load, including a new loading dialog.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        showLoadingAndFetch();
    }

    /**
     * 首页的爱心捐款的总金额，爱心捐款
     *
     */
    private void getloveCount() {
        ApiClient.getInstance().getLoveCount("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse response) {
                        handleLoveResponse(response);
                    }
                    public void handleLoveResponse(HttpResponse response){
                        Logger.logInfo("获取爱心接口的RespCode："+response.getCode());
                        Logger.logInfo("获取爱心接口的RespMSG："+response.getMessage());
                        // Code 0: the first info element is cast to LoveCountBean. Its love string
                        // is cached for reloadCache and drawn one character per view; "35020"
                        // gives five views.
                        if (0==response.getCode()){
                            LoveCountBean loveCountBean= (LoveCountBean) response.getInfo().get(0);
                            String loveCount=loveCountBean.getLove();
                            //把获取的数据保存到缓存中
                            PrefsUtil.putString("loveCount",loveCount);
                            //加载数据
                            linerCount.removeAllViews();//先清空，再填充
                                for (int i=0;i<loveCount.length();i++){
                                    View amountView = View.inflate(context, R.layout.amount_item, null);
                                    TextView tv_amount= amountView.findViewById(R.id.tv_amount);
                                    String sub=loveCount.substring(i,i+1);
                                    tv_amount.setText(sub);
                                    linerCount.addView(amountView);
                                }
                            }else if(1 == response.getCode()){
                            reloadCache();
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("获取爱心接口的onSubscribe");
                    }

                    // A failed request still shows the last cached total, so the counter is not
                    // left empty.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        reloadCache();
                        Logger.logInfo("获取爱心接口的onError："+e.toString());
                        index_ptrFram.refreshComplete();
                        loadingDialog.dismiss(loadingDialog);
                    }

                    @Override
                    public void onComplete() {
                        index_ptrFram.refreshComplete();
                        loadingDialog.dismiss(loadingDialog);
                        Logger.logInfo("获取爱心接口的onComplete");
                    }
                });
    }
    /**
     * Builds the fallback drawable list before the request, so every failure path can show the
     * bundled banners.
     */
    private void fetchBanners() {
        if (needScrollToTop){
            rcH.scrollToPosition(0);//移动到首位
        }
        final List imgList=new ArrayList();
        int[] imgIds={R.mipmap.banner_one,R.mipmap.banner_two,R.mipmap.banner_three};
        for (int imgId:imgIds){
            imgList.add(imgId);
        }
        ApiClient.getInstance().getDeedBanners("deed")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<BannerBean>>() {
                    @Override
                    public void onNext(HttpResponse<BannerBean> response) {
                        Logger.logInfo("获取轮播图的 onNext");
                        Logger.logInfo("获取轮播图的 Respons:"+response.toString());
                        // Code 0 with a non-empty list swaps in remote images. A null list shows
                        // the fallback. An empty non-null list changes nothing.
                        if (0 == response.getCode()){
                            if (response.getInfo()!=null){
                                if (response.getInfo().size()!=0){
                                    final List<BannerBean>  data = response.getInfo();
                                    int size = data.size();
                                    final List imagesUrl=new ArrayList();
                                    for (int i = 0; i < size; i++) {
                                        // Each banner image path is appended to the site's base
                                        // address.
                                        String url = "http://www.charity.example/" + data.get(i).getImage();
                                        imagesUrl.add(url);
                                    }
                                    customViewpager.setImagesUrl(imagesUrl);
                                    // The lambda captures this response's list, so a tapped
                                    // position maps to the banner that was shown there.
                                    customViewpager.setOnItemClickListener(position -> handleBannerClick(data, position));
                                }
                            }else {
                                    //设置未获取数据时的轮播图
                                    customViewpager.setImages(imgList);
                                    Logger.logInfo("加载轮播图"+ AppInfoUtil.getStringById(R.string.net_data_e_tip));
                                }
                        }else if(1 == response.getCode()){
                            customViewpager.setImages(imgList);
                            Logger.logInfo("加载轮播图的message："+response.getMessage());
                        }

                    }

                    void handleBannerClick(final List data, int position){
                        onBannerClick(data, position);
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("获取轮播图的 onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("获取轮播图的 onError："+e.toString());
                        customViewpager.setImages(imgList);
                        index_ptrFram.refreshComplete();
                        loadingDialog.dismiss(loadingDialog);
                    }

                    @Override
                    public void onComplete() {
                        index_ptrFram.refreshComplete();
                        loadingDialog.dismiss(loadingDialog);
                        Logger.logInfo("获取轮播图的 onComplete");
                    }


                });

    }

    /**
     * Style 1 opens the donation detail screen with the banner id as donation_id. Style 2 passes
     * the banner's url to another screen code. Any other style does nothing.
     */
    private void onBannerClick(List<BannerBean> data,int position) {
        BannerBean bannerBean = data.get(position);
        if (bannerBean.getStyle() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            bundle.putString("donation_id", String.valueOf(bannerBean.getId()));
            ActivityNavigator.startActivityWithExtras(context, 268435460, bundle);
        } else if (bannerBean.getStyle() == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("url", bannerBean.getUrl());
            ActivityNavigator.startActivityWithExtras(context, 268924791, bundle);
        }

    }


    /**
     * Replaces the urgent items only on code 0 with a non-empty list; any other outcome keeps the
     * items already shown.
     */
    private void fetchUrgentList(){
        ApiClient.getInstance().getUrgentDeeds("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<DonationItems>>() {
                    @Override
                    public void onNext(HttpResponse<DonationItems> response) {
                        handleUrgentResponse(response);
                    }
                    public void handleUrgentResponse(HttpResponse<DonationItems> response){
                        Logger.logInfo("获取urgentlist的onSubscribe");
                        if (0 == response.getCode()) {
                            if (response.getInfo() != null) {
                                if (response.getInfo().size() != 0) {
                                  //清空已经加载的集合
                                    urgentItems.clear();
                                    //添加子项
                                    urgentItems.addAll(response.getInfo());
                                    urgentAdapter.setItems(urgentItems);
                                }
                            }
                        } else if(1 == response.getCode()) {
                        }
                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("获取urgentlist的onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("获取urgentlist的onNext");
                        e.printStackTrace();
                        index_ptrFram.refreshComplete();
                        loadingDialog.dismiss(loadingDialog);
                    }

                    @Override
                    public void onComplete() {
                        index_ptrFram.refreshComplete();
                        loadingDialog.dismiss(loadingDialog);
                        Logger.logInfo("获取urgentlist的onComplete");
                    }
                });

    }
    /**
     * The first info element carries both the recommended items and the categories. Both lists are
     * replaced, and then the ordinary list is rebuilt from the categories.
     */
    private void fetchDonationList() {
        ApiClient.getInstance().getOtherDeeds("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<OrdinaryDonationList>>() {
                    @Override
                    public void onNext(HttpResponse<OrdinaryDonationList> response) {
                        handleDonationResponse(response);
                    }
                    public void handleDonationResponse(HttpResponse<OrdinaryDonationList> response){
                        Logger.logInfo("获取其他donationlist onNext");
                        if (0 == response.getCode()) {
                            List<OrdinaryDonationList> donationList = response.getInfo();
                            if (donationList != null) {
                                if (donationList.size() != 0) {
                                    //推荐需求
                                    List<DonationItems> recommendLists = donationList.get(0).getRecommend();
                                    //普通需求
                                    List<OrdinaryDonationList.CategoryItems> category = donationList.get(0).getCategory();
                                    //清空已经加载的分类集合
                                    categoryItems.clear();
                                    //添加分类
                                    categoryItems.addAll(category);
                                    //清空已经加载的集合
                                    recommendItems.clear();
                                    //添加子项
                                    recommendItems.addAll(recommendLists);
                                    recommendAdapter.setItems(recommendItems);
                                    //构造普通需求list集合
                                    buildOrdinaryList(categoryItems);

                                }
                            }
                        } else if(1 == response.getCode()) {
                            Logger.logError(response.getMessage());
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("获取其他donationlist onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.logInfo("获取其他donationlist onError");
                        index_ptrFram.refreshComplete();
                        loadingDialog.dismiss(loadingDialog);
                    }

                    @Override
                    public void onComplete() {
                        index_ptrFram.refreshComplete();
                        loadingDialog.dismiss(loadingDialog);
                        Logger.logInfo("获取其他donationlist onComplete");
                    }
                });
    }


    //子项距离的控制
    static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // 10dp is converted to pixels for the screen density on every call.
            outRect.left = DensityUtil.dp2px(10.0f);
            outRect.right = DensityUtil.dp2px(10.0f);
            outRect.bottom = DensityUtil.dp2px(10.0f);
            outRect.top = DensityUtil.dp2px(10.0f);
        }

        public SpacingItemDecoration() {}
    }
}
