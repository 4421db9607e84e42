/*
 * Runs the mall tab: a banner pager, a love count drawn as one digit per box, a horizontal list of
 * urgent goods and a paged vertical goods list, all inside a pull-to-refresh frame. initViews
 * builds both lists and their adapters, and initData adds click handlers and an end-of-list scroll
 * handler. initListeners shows a loading dialog and starts four independent requests on the io
 * scheduler, whose replies are handled on the main thread. The fields page and loadMode carry
 * state from a trigger to the goods reply, which clears or appends according to the mode, rolls
 * page back after an empty or failed load-more, and resets the mode.
 */
package com.vellevex.zjsx.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseFragment2;
import com.vellevex.zjsx.base.BaseRecyclerAdapter;
import com.vellevex.zjsx.base.BaseViewHolder;
import com.vellevex.zjsx.been.BannerBean;
import com.vellevex.zjsx.been.GoodsBean;
import com.vellevex.zjsx.been.LoveCountBean;
import com.vellevex.zjsx.customview.CustomViewPager;
import com.vellevex.zjsx.customview.FullyLinearLayoutManager;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

public class MallFragment extends BaseFragment2 implements PtrHandler {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.cvp_mall)
    CustomViewPager cvp_mall; //轮播
    @BindView(R.id.liner_count)
    LinearLayout linerCount;  // 爱心
    @BindView(R.id.linear_container)
    LinearLayout linear_container;
    @BindView(R.id.mall_ptrFram)
    PtrClassicFrameLayout mall_ptrFram; //下拉刷新
    @BindView(R.id.rc_mall_h)
    RecyclerView rc_mall_h; //横向滑动商品列表
    @BindView(R.id.rc_mall_v)
    RecyclerView rc_mall_v; //纵向滑动商品列表
    private FullyLinearLayoutManager verticalLayoutManager; //线性布局管理器(纵向滑动)
    private FullyLinearLayoutManager horizontalLayoutManager;//线性布局管理器(横向滑动)
    private List<GoodsBean> urgentGoods; //横向滑动列表
    private List<GoodsBean> goodsList; //纵向滑动列表
    /**
     * Set from getActivity in initViews and used for inflation, the adapters and navigation; it is
     * null before that.
     */
    private Context context;
    /**
     * Replaced by a new dialog on each initListeners call and shared by all four requests of that
     * call.
     */
    private LoadingDialog loadingDialog;
    /**
     * 1-based page number sent with each goods request; it is raised before a load-more and
     * lowered again when that load brings nothing or fails, so it then names the last page that
     * did load.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * loadMode holds one of these three values: none for a first or settled load, refresh for a
     * pull-down, more for the next page; the goods reply reads it and sets it back to none.
     */
    private int loadModeNone = -1;
    private int loadModeRefresh = 0;
    private int loadModeMore = 1;
    private int loadMode = loadModeNone;
    private BaseRecyclerAdapter urgentAdapter; //紧急需求适配器
    private BaseRecyclerAdapter goodsAdapter;  //商品适配器


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        tv_title.setText("商城");
        context = getActivity();
        setupRefresh();//下拉刷新
        // Both lists must exist before the setup calls, which hand them to the adapters; later
        // replies change these same list objects in place.
        urgentGoods = new ArrayList<>();
        goodsList = new ArrayList<>();
        setupHorizontalList();//横向滑动
        setupVerticalList();//纵向滑动
    }

    private void setupVerticalList() {
        verticalLayoutManager = new FullyLinearLayoutManager(context);
        verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //纵向滑动
        rc_mall_v.setLayoutManager(verticalLayoutManager);
        rc_mall_v.setAlwaysDrawnWithCacheEnabled(false); //禁用绘图缓存。
        rc_mall_v.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
        rc_mall_v.setHasFixedSize(true);   //设置recyclerview尺寸固定。
        rc_mall_v.setNestedScrollingEnabled(false);

        goodsAdapter = new BaseRecyclerAdapter<GoodsBean>(context, goodsList, R.layout.ordinary_goods) {
            @Override
            public void convert(final BaseViewHolder holder, final int position, GoodsBean goods) {
                // Binds one goods row: the image path is prefixed with the shop host, the price
                // gets a yuan sign, and the percent drives both the bar and its label, so 45 gives
                // a 45 percent bar and the text 45%.
                holder.setVerticalImageUrl(R.id.iv_ordinary_goods, "http://www.shop.example/" + goods.getThumb());
                holder.setText(R.id.tv_ordinary_goods_title, goods.getTitle());
                holder.setText(R.id.tv_ordinary_goods_price, "￥" + goods.getPrice());
                holder.setText(R.id.tv_ordinary_goods_des, goods.getSubtitle());
                holder.setText(R.id.tv_ordinary_goods_count, "已售出" + goods.getSold() + "份");
                holder.setText(R.id.tv_ordinary_goods_target, "目标" + goods.getTotal() + "份");
                holder.setProgress(R.id.pb_ordinary_goods, Integer.valueOf(goods.getPercent()));
                holder.setText(R.id.tv_ordinary_goods_progress, goods.getPercent() + "%");
            }
        };
        rc_mall_v.setAdapter(goodsAdapter);
    }

    private void setupHorizontalList() {
        horizontalLayoutManager = new FullyLinearLayoutManager(context);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_mall_h.setLayoutManager(horizontalLayoutManager);
        rc_mall_h.setHasFixedSize(true);

        //横向滑动需求列表
        urgentAdapter = new BaseRecyclerAdapter<GoodsBean>(context, urgentGoods, R.layout.urgent_good_item) {
            @Override
            public void convert(final BaseViewHolder holder, final int position, GoodsBean goods) {
                // Each card shows title, thumb, remaining stock and price, with the same percent
                // value driving its progress bar.
                holder.setText(R.id.tv_goods_urgent_name, goods.getTitle());
                holder.setHorizontalImageUrl(R.id.iv_goods_urgent, "http://www.shop.example/" + goods.getThumb());
                holder.setText(R.id.tv_goods_urgent_surplus, "剩余" + String.valueOf(goods.getStock()) + "份");
                holder.setText(R.id.tv_urgent_price, "￥" + String.valueOf(goods.getPrice()));
                holder.setProgressWithPercent(R.id.pb_goods_urgent, Integer.valueOf(goods.getPercent()));
            }
        };
        // The spacing decoration from IndexFragment is added only above KitKat (API 19); on KitKat
        // and older the cards get no added spacing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            rc_mall_h.addItemDecoration(new IndexFragment.SpacingItemDecoration());
        }
        rc_mall_h.setAdapter(urgentAdapter);
    }

    @Override
    protected void initData() {
        // Both click handlers pass the list behind the adapter together with the tapped position,
        // so the index refers to that list's current contents.
        goodsAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openGoodsDetail(goodsList, position);
            }
        });

        //滑动到底部时加载更多
        rc_mall_v.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set by onScrolled to whether the latest scroll step moved toward the end of the
            // list; an idle stop at the bottom loads more only after such a step.
            boolean scrollDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 10 rows loaded, load-more fires when scrolling stops with row 9 as
                // the last visible one, since 9 equals 10 - 1. The cast expects the list's layout
                // manager to be a LinearLayoutManager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && scrollDown) {
                    //加载更多
                    Logger.logError("加载更多!");
                    // As in onLoadMoreBegin, the mode and page are changed before initListeners,
                    // because the goods request reads page when it is built.
                    loadMode = loadModeMore;
                    page++;
                    Logger.logError("page:" + page);
                    initListeners();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A step with dy of zero or below clears the flag, so only the last step before
                // the list stops counts.
                if (dy > 0) {
                    scrollDown = true;
                } else {
                    scrollDown = false;
                }
            }
        });

        urgentAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openGoodsDetail(urgentGoods, position);
            }
        });
    }

    private void openGoodsDetail(List<GoodsBean> bean, int position) {
        // Packs the chosen item's id, subtitle, title and thumb into extras with type "2" and
        // opens the screen for the given code; position must be a valid index into the list passed
        // in.
        Bundle bundle = new Bundle();
        bundle.putString("type", "2");
        bundle.putString("goods_id", String.valueOf(bean.get(position).getGoods_id()));
        bundle.putString("sub_title", String.valueOf(bean.get(position).getSubtitle()));
        bundle.putString("title", String.valueOf(bean.get(position).getTitle()));
        bundle.putString("avatar", bean.get(position).getThumb());
        ActivityNavigator.startActivityWithExtras(context, 268435460, bundle);
    }

    @Override
    protected void initListeners() {
        // A new dialog is made and shown on each call; every callback of the four requests
        // dismisses it, so it closes as soon as the first reply or error arrives.
        loadingDialog = new LoadingDialog(context, "加载中...");
        loadingDialog.show();
        loadBanners();
        loadLoveCount();
        loadUrgentGoods();
        loadGoodsPage();
        // The requests run asynchronously, so this runs before any reply; each reply handler calls
        // refreshComplete again when it finishes.
        mall_ptrFram.refreshComplete();
    }

    private void loadLoveCount() {
        // Requests the love count with the argument "2" on the io scheduler and handles the reply
        // on the main thread, where the views may be changed.
        ApiClient.getInstance().getShopLove("2").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object loveCountBeanHttpResponse) {
                        // The raw Observer hands over an Object, so the reply is cast to the
                        // expected response type here.
                        handleLoveCount((HttpResponse<LoveCountBean>) loveCountBeanHttpResponse);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        Logger.logInfo("获取爱心接口的onSubscribe");
                    }

                    public void handleLoveCount(HttpResponse<LoveCountBean> response) {
                        // Whatever the code, the handler first ends the pull and closes the
                        // dialog.
                        mall_ptrFram.refreshComplete();
                        loadingDialog.dismissDialog(loadingDialog);
                        Logger.logInfo("获取爱心接口的RespCode：" + response.getCode());
                        Logger.logInfo("获取爱心接口的RespMSG：" + response.getMessage());
                        // On code 0 the count is cached under OrderCount for showLoveCount, then
                        // drawn one character per box, so "1205" makes four boxes: 1, 2, 0, 5. An
                        // empty info list draws the cached count, as code 1 does.
                        if (response.getCode() == 0 && response.getInfo() != null && response.getInfo().size() != 0) {
                            // Only the first info entry is read.
                            LoveCountBean loveBean = response.getInfo().get(0);
                            String orderCount = loveBean.getLove();
                            PrefsUtil.putString("OrderCount", orderCount);
                            // Old digit boxes are removed first so that a shorter count leaves no
                            // stale digits behind.
                            linerCount.removeAllViews();
                            for (int i = 0; i < orderCount.length(); i++) {
                                View item = View.inflate(context, R.layout.amount_item, null);
                                TextView tv_number = item.findViewById(R.id.tv_amount);
                                tv_number.setText(orderCount.substring(i, i + 1));
                                linerCount.addView(item);
                            }
                        } else if (response.getCode() == 0) {
                            showLoveCount();
                        } else if (response.getCode() == 1) {
                            // Code 1 also shows the server message; any other code leaves the
                            // strip as it was.
                            showLoveCount();
                            ToastUtil.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors also end the pull and close the dialog before the cached count is
                        // drawn.
                        mall_ptrFram.refreshComplete();
                        loadingDialog.dismissDialog(loadingDialog);
                        e.printStackTrace();
                        //出错时读取sp里的爱心数量
                        showLoveCount();
                        Logger.logInfo("获取爱心接口的onError：" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        // onComplete repeats the cleanup from onNext, so the frame and dialog are
                        // released even when no value arrived.
                        mall_ptrFram.refreshComplete();
                        loadingDialog.dismissDialog(loadingDialog);
                        Logger.logInfo("获取爱心接口的onComplete");
                    }
                });
    }

    //用于异常展示
    private void showLoveCount() {
        String orderCount = PrefsUtil.getString("OrderCount");
        Logger.logInfo("orderCount = " + orderCount);
        linerCount.removeAllViews();
        // Reads the count cached by a successful reply; null, empty or "0" all draw a single 0
        // box, and any other value draws one box per character, so "37" draws 3 and 7.
        if ("0".equals(orderCount) || orderCount == null || "".equals(orderCount)) {
            View item2 = View.inflate(context, R.layout.amount_item, null);
            TextView tv_number2 = (TextView) item2.findViewById(R.id.tv_amount);
            tv_number2.setText("0");
            linerCount.addView(item2);
        } else {
            for (int i = 0; i < orderCount.length(); i++) {
                View item = View.inflate(context, R.layout.amount_item, null);
                TextView tv_number = item.findViewById(R.id.tv_amount);
                tv_number.setText(orderCount.substring(i, i + 1));
                linerCount.addView(item);
            }
        }
    }


    private void setupRefresh() {
        //下拉刷新
        mall_ptrFram.setResistance(1.7f);
        // With the resistance set above, the header moves less than the finger; this ratio of 1.2
        // means the pull must pass 1.2 times the header height before a release refreshes.
        mall_ptrFram.setRatioOfHeaderHeightToRefresh(1.2f);
        // Durations are in milliseconds: 200 to settle after release, 1000 to close the header
        // once a refresh completes.
        mall_ptrFram.setDurationToClose(200);
        mall_ptrFram.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, a refresh starts on release past the threshold rather than as
        // soon as the threshold is reached, and the header stays shown while it runs.
        mall_ptrFram.setPullToRefresh(false);
        mall_ptrFram.setKeepHeaderWhenRefresh(true);
        // The fragment is the key under which the header keeps its last update time.
        mall_ptrFram.setLastUpdateTimeRelateObject(this);
        // onRefreshBegin restarts from page 1 in refresh mode, and onLoadMoreBegin moves to the next
        // page in more mode. Both reload everything through initListeners.
        mall_ptrFram.setPtrHandler(new PtrDefaultHandler() {
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                //上拉加载更多
                loadMode = loadModeMore;
                page++;
                Logger.logError("page:" + page);
                initListeners();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
                page = 1;
                loadMode = loadModeRefresh;
                initListeners();
            }
        });
        // Horizontal gestures are left to the children, so the banner pager and the urgent list
        // can swipe sideways without starting a pull.
        mall_ptrFram.disableWhenHorizontalMove(true);
    }

    private void loadGoodsPage() {
        // page and pageSize are turned into strings for the request; page is read here, when the
        // call is made, not when the reply arrives.
        ApiClient.getInstance().getShopGoods(String.valueOf(page), String.valueOf(pageSize)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object goodsBeanHttpResponse) {
                        handleGoodsPage((HttpResponse<GoodsBean>) goodsBeanHttpResponse);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        Logger.logInfo("获取纵向滑动recyclerview数据 onSubscribe");
                    }

                    public void handleGoodsPage(HttpResponse<GoodsBean> response) {
                        mall_ptrFram.refreshComplete();
                        loadingDialog.dismissDialog(loadingDialog);
                        Logger.logInfo("获取纵向滑动recyclerview数据 onNext");
                        // Outcomes: code 0 with items adds them; code 0 with no items, code 1 or a
                        // null reply keep the list and undo a load-more's page step.
                        if (response != null) {
                            if (response.getCode() == 0) {
                                if (response.getInfo() != null && response.getInfo().size() != 0) {
                                    // Refresh replaces the list, while more and none both append,
                                    // so a first load in none mode fills the empty list. Example:
                                    // page 2 in more mode, with 10 rows shown and 10 returned,
                                    // gives 20 rows.
                                    if (loadMode == loadModeRefresh) {
                                        //刷新模式：加载第一页时清空原有的数据源并添加新数据
                                        goodsList.clear();
                                    } else if (loadMode == loadModeMore) {
                                        //加载更多(上拉的逻辑在滑动监听中)：保留所有的已加载的数据条目
                                    }
                                    goodsList.addAll(response.getInfo());
                                    Logger.logError("获取到的信息为:" + goodsList.toString());
                                    goodsAdapter.setItems(goodsList);
                                    loadMode = loadModeNone;
                                } else {
                                    // Example: a load-more raises page to 3, the server returns no
                                    // items, the toast shows and page drops back to 2, so the next
                                    // attempt asks for page 3 again.
                                    if (loadMode == loadModeMore) {
                                        ToastUtil.showToast("没有更多数据了");
                                        page--;
                                    }
                                    loadMode = loadModeNone;
                                }
                            } else if (response.getCode() == 1) {
                                if (loadMode == loadModeMore) {
                                    page--;
                                }
                                loadMode = loadModeNone;
                            }
                        } else {
                            if (loadMode == loadModeMore) {
                                page--;
                            }
                            loadMode = loadModeNone;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mall_ptrFram.refreshComplete();
                        loadingDialog.dismissDialog(loadingDialog);
                        e.printStackTrace();
                        // An error undoes a load-more's page step in the same way and leaves the
                        // list untouched.
                        if (loadMode == loadModeMore) {
                            page--;
                        }
                        loadMode = loadModeNone;
                        Logger.logInfo("获取纵向滑动recyclerview数据 onError");
                    }

                    @Override
                    public void onComplete() {
                        mall_ptrFram.refreshComplete();
                        loadingDialog.dismissDialog(loadingDialog);
                        Logger.logInfo("获取纵向滑动recyclerview数据 onComplete");
                    }
                });
    }


    private void loadUrgentGoods() {
        // The urgent list is requested with the argument "2" and is not paged.
        ApiClient.getInstance().getShopSale("2").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object goodsBeanHttpResponse) {
                        handleUrgentGoods((HttpResponse<GoodsBean>) goodsBeanHttpResponse);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        Logger.logInfo("获取商城横向滑动商品列表的 onSubscribe");
                    }

                    public void handleUrgentGoods(HttpResponse<GoodsBean> response) {
                        mall_ptrFram.refreshComplete();
                        loadingDialog.dismissDialog(loadingDialog);
                        Logger.logInfo("获取商城横向滑动商品列表的 onNext");
                        // Only a code 0 reply with items replaces the urgent list; empty replies,
                        // other codes and errors keep what is shown.
                        if (response.getCode() == 0 && (response.getInfo() != null && response.getInfo().size() != 0)) {
                            Logger.logError("获取的横向滑动列表信息为:" + response.getInfo().toString());
                            // Clearing and refilling the list object the adapter was created with
                            // keeps the adapter on the current data.
                            urgentGoods.clear();
                            urgentGoods.addAll(response.getInfo());
                            urgentAdapter.setItems(urgentGoods);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mall_ptrFram.refreshComplete();
                        loadingDialog.dismissDialog(loadingDialog);
                        e.printStackTrace();
                        Logger.logInfo("获取商城横向滑动商品列表的 onError");
                    }

                    @Override
                    public void onComplete() {
                        mall_ptrFram.refreshComplete();
                        loadingDialog.dismissDialog(loadingDialog);
                        Logger.logInfo("获取商城横向滑动商品列表的 onComplete");
                    }
                });
    }

    private void loadBanners() {
        // loadMode is read here before any reply can reset it, so a refresh scrolls the urgent
        // list back to its start.
        if (loadMode == loadModeRefresh) {
            rc_mall_h.scrollToPosition(0);
        }

        // A one-item list holding the loading placeholder is built in advance so that each
        // fallback path below can show it.
        List<Integer> imagesResId = new ArrayList<>();
        int[] tempIds = new int[]{R.mipmap.viewpager_loading};
        for (int resId : tempIds) {
            imagesResId.add(Integer.valueOf(resId));
        }
        ApiClient.getInstance().getShopSlides("shop").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object responseInfo) {
                        handleBanners((HttpResponse<BannerBean>) responseInfo);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        Logger.logInfo("获取商城banner的 onSubscribe");
                    }

                    public void handleBanners(HttpResponse<BannerBean> respInfo) {
                        mall_ptrFram.refreshComplete();
                        loadingDialog.dismissDialog(loadingDialog);
                        Logger.logInfo("获取商城banner的 onNext");
                        if (respInfo.getCode() == 0) {
                            if (respInfo.getInfo() != null && respInfo.getInfo().size() != 0) {
                                final List<BannerBean> Slides = respInfo.getInfo();
                                // One image address is built per slide, in order, by prefixing the
                                // slide's image path with the shop host.
                                int imagesNum = Slides.size();
                                final List<String> imagesUrl = new ArrayList<>();
                                for (int i = 0; i < imagesNum; i++) {
                                    imagesUrl.add("http://www.shop.example/" + Slides.get(i).getImage());
                                }
                                cvp_mall.setImagesUrl(imagesUrl);
                                // The click handler keeps this reply's slides, so a position
                                // indexes the same list that produced the images shown.
                                cvp_mall.setOnItemClickListener(position -> onBannerItemClick(Slides, position));
                            } else {
                                cvp_mall.setImages(imagesResId);
                            }
                        } else if (respInfo.getCode() == 1) {
                            // Code 1 falls back to the placeholder; other non-zero codes leave the
                            // pager as it was.
                            cvp_mall.setImages(imagesResId);
                        }
                    }

                    void onBannerItemClick(List<BannerBean> Slides, int position) {
                        openBanner(Slides, position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mall_ptrFram.refreshComplete();
                        loadingDialog.dismissDialog(loadingDialog);
                        e.printStackTrace();
                        // On error the pager also switches to the placeholder image.
                        cvp_mall.setImages(imagesResId);
                        Logger.logInfo("获取商城banner的 onError");
                    }

                    @Override
                    public void onComplete() {
                        mall_ptrFram.refreshComplete();
                        loadingDialog.dismissDialog(loadingDialog);
                        Logger.logInfo("获取商城banner的 onComplete");
                    }
                });
    }


    private void openBanner(List<BannerBean> Slides, int position) {
        Bundle bundle = new Bundle();
        BannerBean slide = Slides.get(position);
        // Style 1 opens a goods detail with type "2" and the slide id as the goods id; style 2
        // opens the slide's url; any other style does nothing.
        if (slide.getStyle() == 1) {
            bundle.putString("type", "2");
            bundle.putString("goods_id", String.valueOf(slide.getId()));
            ActivityNavigator.startActivityWithExtras(context, 268435460, bundle);
        } else if (slide.getStyle() == 2) {
            bundle.putString("url", slide.getUrl());
            ActivityNavigator.startActivityWithExtras(context, 268924791, bundle);
        }
    }

    /**
     * Allows a pull only when the library's default check finds that the content cannot scroll
     * further up.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * Restarts from page 1 in refresh mode and reloads everything, the same steps as the handler
     * installed in setupRefresh.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        page = 1;
        loadMode = loadModeRefresh;
        initListeners();
    }
}
