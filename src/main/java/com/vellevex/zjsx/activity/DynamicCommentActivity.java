/*
 * Shows one charity-circle post with its comments and lets the user add a comment. The post
 * arrives as a string extra that parseFields splits into a map. initData fills the header from
 * that map, and when the comment count is above zero it loads the first page and builds the list
 * adapter. Paging depends on two fields: onLoadMore advances page and sets loadingMore, and the
 * response handler then appends or replaces accordingly. A login-success broadcast reruns
 * initData, and a successful send reloads the first page and raises the displayed count by one.
 */
package com.vellevex.zjsx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.base.BaseRecyclerAdapter;
import com.vellevex.zjsx.base.BaseViewHolder;
import com.vellevex.zjsx.been.BaseBeen;
import com.vellevex.zjsx.been.DynamicCommentBeen;
import com.vellevex.zjsx.customview.FullyLinearLayoutManager;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.imageloader.ImageLoader;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * 慈善圈评论详情页
 */
public class DynamicCommentActivity extends BaseActivity implements BaseRecyclerAdapter.OnLoadMoreListener, BaseViewHolder.OnItemClickListener {
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_head_portrait)
    SimpleDraweeView ivHeadPortrait;
    @BindView(R.id.tv_dynamic_content)
    TextView tvDynamicContent;
    @BindView(R.id.tv_dynamic_pic)
    ImageView tvDynamicPic;
    @BindView(R.id.tv_add_time)
    TextView tvAddTime;
    @BindView(R.id.tv_dynamic_comment)
    TextView tvDynamicComment;
    @BindView(R.id.et_input_content)
    EditText etInputContent;
    @BindView(R.id.rc_v)
    RecyclerView rcV;
    @BindView(R.id.tv_click_cancel)
    TextView tvClickCancel;
    @BindView(R.id.tv_input_title)
    TextView tvInputTitle;
    @BindView(R.id.tv_click_send)
    TextView tvClickSend;
    @BindView(R.id.tv_click)
    TextView tvClick;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;

    /**
     * page starts at 1, only load-more advances it (a failed load-more takes it back), and every
     * other load starts again at 1.
     * loadingMore decides whether a response is appended to the list or replaces it.
     */
    private BaseRecyclerAdapter<DynamicCommentBeen> commentAdapter;
    /**
     * Replaced each time setupRecyclerView runs.
     */
    private FullyLinearLayoutManager layoutManager;
    /**
     * Starts empty in initView. A first-page response swaps in the response's own list, and a
     * load-more response is appended to the current one.
     */
    private List<DynamicCommentBeen> commentList;
    /**
     * Created only by a first-page load, yet both handleComments and onError close it, so a
     * first-page load must precede any load-more.
     */
    private LoadingDialog loadingDialog;
    private boolean loadingMore = false;
    private int page = 1;
    private BaseRecyclerAdapter.OnLoadMoreListener loadMoreListener;
    /**
     * The login state, nickname and user number are read from prefs in initView and again in
     * initData. That second read means a login broadcast refreshes them before the next send.
     */
    private boolean loggedIn;
    private String userNo;
    private String dynamicNo;
    private String commentCount;
    private String userNickName;
    private String dynamicJson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.dynamic_detail);
        ivTitleBack.setVisibility(View.VISIBLE);
        tvClick.setVisibility(View.INVISIBLE);
        commentList = new ArrayList<>();
        loadMoreListener = this;
        loggedIn = PrefsUtil.getBoolean("isLogined");
        userNickName = PrefsUtil.getString("userNickName");
        userNo = PrefsUtil.getString("userNo");
        //注册广播接收器
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.vellevex.zjsx.LOGIN_SUCCESS_ACTION");
        // Registered here and unregistered in onDestroy, which keeps the registration paired with
        // the activity's lifetime.
        registerReceiver(loginReceiver, mIntentFilter);

        // Keeps the soft keyboard closed when the window opens, so the input row stays collapsed
        // until it is touched.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void initData() {
        loggedIn = PrefsUtil.getBoolean("isLogined");
        userNickName = PrefsUtil.getString("userNickName");
        userNo = PrefsUtil.getString("userNo");
        dynamicJson = getIntent().getStringExtra("dynamicBeen");
        // For example, "dynamicNo'12^commentCount'3" gives the map {dynamicNo=12, commentCount=3}.
        // Keys missing from the string come back as null.
        Map map = parseFields(dynamicJson);
        dynamicNo = (String) map.get("dynamicNo");
        String dynamicContent = (String) map.get("dynamicContent");
        String nickName = (String) map.get("nickName");
        String dynamicPicture = (String) map.get("dynamicPicture");
        String headPicture = (String) map.get("headPicture");
        String addTime = (String) map.get("addTime");
        commentCount = (String) map.get("commentCount");

        // Image paths in the post are relative, so the host prefix is added here and in the list
        // rows.
        ivHeadPortrait.setImageURI("http://www.charitycircle.example/" + headPicture);
        tvNickname.setText(nickName);
        tvAddTime.setText(formatRelativeTime(addTime));
        tvDynamicContent.setText(dynamicContent);
        // The picture view is shown only for a non-empty path. Otherwise it keeps the visibility
        // set in the layout.
        if (!"".equals(dynamicPicture) && dynamicPicture != null) {
            tvDynamicPic.setVisibility(View.VISIBLE);
            tvDynamicPic.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadImageWithTransform("http://www.charitycircle.example/" + dynamicPicture, R.mipmap.rv_v_loading, R.mipmap.rv_v_loading, 1, tvDynamicPic);
        }
        // With commentCount "15" the text is "评论15条", and the green span covers indices 2 to 4,
        // which are exactly the digits, because "评论" is two characters long.
        SpannableStringBuilder style = new SpannableStringBuilder("评论" + commentCount + "条");
        int count = commentCount.length();
        style.setSpan(new ForegroundColorSpan(Color.GREEN), 2, 2 + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDynamicComment.setText(style);
        // commentCount must be present and numeric: a null value fails at length() above, and a
        // non-numeric one fails at parseInt.
        Logger.logInfo("count --->" + Integer.parseInt(commentCount));
        // With zero comments neither the load nor the adapter happens, so commentAdapter stays
        // null. loadComments is called before the adapter is built, which works because
        // onSubscribe on a first-page load only shows the dialog, and the response arrives later
        // on the main thread.
        if (Integer.parseInt(commentCount) > 0) {
            loadComments();
            setupRecyclerView();
        }
    }

    /**
     * Builds a fresh adapter over the current commentList with this activity as load-more
     * listener. The adapter's load-more trigger therefore lands in onLoadMore.
     */
    private void setupRecyclerView() {
        layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcV.setLayoutManager(layoutManager);
        rcV.setHasFixedSize(true);
        commentAdapter = new BaseRecyclerAdapter<DynamicCommentBeen>(this, commentList, R.layout.dynamic_item2, true, false, loadMoreListener) {
            @Override
            public void convert(BaseViewHolder holder, int position, DynamicCommentBeen item) {
                holder.setImageUrl(R.id.iv_head_portrait, "http://www.charitycircle.example/" + item.getHeadPicture(), 0);
                holder.setText(R.id.tv_nickname, item.getNickName());
                Logger.logInfo("获取时间：" + formatRelativeTime(item.getAddTime()));
                holder.setText(R.id.tv_add_time, formatRelativeTime(item.getAddTime()));
                holder.setText(R.id.tv_dynamic_comment, item.getDynamicComment());
            }
        };
        rcV.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(this);
    }

    private void loadComments() {
        Logger.logInfo("dynamicNo = " + dynamicNo);
        // Any load not started by onLoadMore fetches page 1, so a refresh or a reload after
        // sending always starts from the top.
        if (!loadingMore) {
            page = 1;
        }
        Logger.logInfo("page = " + page);
        // The request runs on the io scheduler and its callbacks are delivered on the main thread,
        // so they can touch views and the adapter.
        ApiClient.getInstance().getDynamicComments(dynamicNo, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResponse<DynamicCommentBeen>>() {
            @Override
            public void onSubscribe(Disposable d) {
                Logger.logInfo("获取慈善圈评论接口的onSubscribe");
                // The adapter's selected index is set to 1 while loading more, 0 when items arrive
                // or a load-more fails, and 2 when a page comes back empty.
                if (loadingMore) {
                    commentAdapter.setLoadMoreState(1);
                } else {
                    loadingDialog = new LoadingDialog(DynamicCommentActivity.this, "加载中...");
                    loadingDialog.show();
                }
            }

            @Override
            public void onNext(HttpResponse<DynamicCommentBeen> beenHttpResponse) {
                handleComments(beenHttpResponse);
            }

            // Code 0 handles the page, and code 1 shows the server message. Other codes change
            // nothing here, and onComplete still clears loadingMore.
            public void handleComments(HttpResponse<DynamicCommentBeen> httpResponse) {
                loadingDialog.closeDialog(loadingDialog);
                Logger.logInfo("获取慈善圈评论接口的getRespCode：" + httpResponse.getCode());
                switch (httpResponse.getCode()) {
                    case 0:
                        // When an empty load-more comes back, page is not rolled back. For
                        // example, page 3 coming back empty sets state 2 and leaves page at 3.
                        if (httpResponse.getInfo().size() != 0) {
                            commentAdapter.setLoadMoreState(0);
                            if (loadingMore) {
                                loadingMore = false;
                                commentList.addAll(httpResponse.getInfo());
                            } else {
                                // The adapter is handed the new list, since commentList now points
                                // to a different object than the one it was built with.
                                commentList = httpResponse.getInfo();
                                commentAdapter.setItems(commentList);
                            }
                        } else {
                            commentAdapter.setLoadMoreState(2);
                        }
                        break;
                    case 1:
                        ToastUtil.showToast(httpResponse.getMessage());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                loadingDialog.closeDialog(loadingDialog);
                // Only a failed load-more rolls page back, so when page 3 fails it returns to 2
                // and the next scroll asks for 3 again. A failed first-page load just shows the
                // toast.
                if (loadingMore) {
                    loadingMore = false;
                    page--;
                    commentAdapter.setLoadMoreState(0);
                }
                ToastUtil.showToast(AppInfoUtil.getStringById(R.string.charity_circle) + AppInfoUtil.getStringById(R.string.loading_data_e_tip));
                Logger.logInfo("获取慈善圈评论接口的onError：" + e.toString());
            }

            @Override
            public void onComplete() {
                // Clears loadingMore on every normal end, including code-1 and empty-page
                // responses where handleComments left it set.
                if (loadingMore) {
                    loadingMore = false;
                }
                Logger.logInfo("获取慈善圈评论接口的onComplete");
            }
        });
    }

    /**
     * On a login success this reruns initData, which picks up the new login state and reloads the
     * post and its comments.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.vellevex.zjsx.LOGIN_SUCCESS_ACTION")) {
                initData();
            }
        }
    };

    @Override
    protected void initListener() {
        setBackButton(ivTitleBack);
        // Method references route the touch and the two clicks into the handlers below.
        etInputContent.setOnTouchListener(this::onInputTouch);
        tvClickCancel.setOnClickListener(this::onCancelClick);
        tvClickSend.setOnClickListener(this::onSendClick);
    }

    /**
     * Returns false so the EditText still handles the touch itself, for focus and cursor. The
     * touch-down only reveals the cancel, title and send row.
     */
    boolean onInputTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            tvClickCancel.setVisibility(View.VISIBLE);
            tvInputTitle.setVisibility(View.VISIBLE);
            tvClickSend.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // page is advanced before the request and goes back down in onError if the request fails.
        page++;
        loadingMore = true;
        loadComments();
    }

    @Override
    public void onItemClick(View itemView, int position) {

    }


    void onCancelClick(View view) {
        cancelComment();
    }

    void onSendClick(View view) {
        sendComment();
    }

    /**
     * Hides the input row but leaves the typed text in place.
     */
    public void cancelComment() {
        Logger.logInfo("取消");
        tvClickCancel.setVisibility(View.GONE);
        tvInputTitle.setVisibility(View.GONE);
        tvClickSend.setVisibility(View.GONE);
    }

    public void sendComment() {
        Logger.logInfo("发送");
        // Trimming means input made only of whitespace counts as empty and is rejected.
        final String strComment = etInputContent.getText().toString().trim();
        if (TextUtils.isEmpty(strComment)) {
            ToastUtil.showToast("内容不能为空!");
            return;
        }
        // When logged out, navigation is handed to ActivityNavigator and nothing is sent. The
        // login broadcast later refreshes loggedIn.
        if (!loggedIn) {
            ActivityNavigator.startActivity(this, 268435459);
        } else {
            ApiClient.getInstance().saveDynamicComment(dynamicNo, strComment, userNo, userNickName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBeen>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.logInfo("评论慈善动态里的 onError");
                }

                @Override
                public void onNext(BaseBeen baseBeen) {
                    handleSendResult(baseBeen);
                }

                public void handleSendResult(BaseBeen baseBeen) {
                    Logger.logInfo("发布慈善动态里的 getCode: " + baseBeen.getRespCode());
                    // "00" means success and "01" shows the server message. Any other code is
                    // ignored.
                    if ("00".equals(baseBeen.getRespCode())) {
                        // loadingMore is false here, so the first page is fetched as a
                        // replacement, and then the adapter is rebuilt.
                        loadComments();
                        setupRecyclerView();
                        tvClickCancel.setVisibility(View.GONE);
                        tvInputTitle.setVisibility(View.GONE);
                        tvClickSend.setVisibility(View.GONE);
                        etInputContent.setText("");
                        // 得到一个Pattern
                        String tvCount = tvDynamicComment.getText().toString();
                        Pattern pattern = Pattern.compile("[^0-9]");
                        java.util.regex.Matcher matcher = pattern.matcher(tvCount);
                        tvCount = matcher.replaceAll("");
                        Logger.logInfo("发布评论前显示count = " + tvCount);
                        int count = Integer.parseInt(tvCount) + 1;
                        Logger.logInfo("发布评论成功后count = " + count);
                        SpannableStringBuilder style = new SpannableStringBuilder("评论" + count + "条");
                        int length = String.valueOf(count).length();
                        style.setSpan(new ForegroundColorSpan(Color.GREEN), 2, 2 + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvDynamicComment.setText(style);
                        ToastUtil.showToast(baseBeen.getMessage());
                    } else if ("01".equals(baseBeen.getRespCode())) {
                        ToastUtil.showToast(baseBeen.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    ToastUtil.showToast("评论慈善动态出错了!");
                    Logger.logInfo("评论慈善动态里的 onError");
                }

                @Override
                public void onComplete() {
                    Logger.logInfo("评论慈善动态里的 onComplete");
                }
            });
        }
    }

    /**
     * Returns a relative label by checking whole days first, then hours, then minutes, with
     * integer division truncating each. For example, 90 minutes ago gives "1小时前", 30 hours gives
     * "昨天", and 49 hours gives "2天前". A ParseException returns null.
     */
    public static String formatRelativeTime(String gmtTime) {
        String strTime = null;
        String todayStr = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date today = new Date();
        // The current time is formatted and then parsed back, which drops milliseconds so both
        // times are compared at whole-second precision.
        todayStr = sdf.format(today);
        Date date = null;
        Date now = null;
        try {
            date = sdf.parse(gmtTime);
            now = sdf.parse(todayStr);
            long time = date.getTime();
            long todayTime = now.getTime();
            long day = (todayTime - time) / (24 * 60 * 60 * 1000);
            int days = (int) day;
            if (days == 0) {
                long hour = (todayTime - time) / (60 * 60 * 1000);
                int hours = (int) hour;
                if (hours == 0) {
                    long min = (todayTime - time) / (60 * 1000);
                    int mins = (int) min;
                    if (mins == 0) {
                        strTime = "刚刚";
                    } else {
                        strTime = mins + "分钟前";
                    }
                } else {
                    strTime = hours + "小时前";
                }
            } else if (days == 1) {
                strTime = "昨天";
            } else {
                strTime = days + "天前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strTime;
    }

    /**
     * Splits the input on '^' into entries and each entry on the apostrophe into key and value. A
     * key with no value maps to null, a repeated key keeps its last value, and any parts after the
     * second are ignored. StringTokenizer skips empty tokens, so an entry made only of apostrophes
     * has no key, and nextToken then throws NoSuchElementException.
     */
    public static Map parseFields(String mapString) {
        Map fieldsMap = new HashMap();
        StringTokenizer multiTokenizer = new StringTokenizer(mapString, "^");
        while (multiTokenizer.hasMoreTokens()) {
            StringTokenizer singleTokenizer = new StringTokenizer(multiTokenizer.nextToken(), "'");
            fieldsMap.put(singleTokenizer.nextToken(), singleTokenizer.hasMoreTokens() ? singleTokenizer.nextToken() : null);
        }
        return fieldsMap;
    }

    @Override
    public void onDestroy() {
        Logger.logInfo("评论慈善动态 onDestroy");
        // Nulling the receiver after unregistering means it is unregistered only once.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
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
}
