/*
 * Shows a paged feed of posts in a RecyclerView, fetched from ApiClient.getDynamicList, with a
 * header button that opens a publish screen and row clicks that open a detail screen. initView
 * registers the IWXAPI and a broadcast receiver that resets pageIndex to 0 and calls initData,
 * which reads login prefs, starts loadDynamics and rebuilds the adapter. Paging state lives in
 * pageIndex and loadingMore, shared by onLoadMore, the request observer and handleResponse: a
 * load-more appends rows, while any other load replaces the list. OpenSDK callbacks only log or
 * toast a status string, and onDestroy unregisters the receiver.
 */
package com.vellevex.zjsx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseFragment;
import com.vellevex.zjsx.base.BaseRecyclerAdapter;
import com.vellevex.zjsx.base.BaseViewHolder;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.DynamicResponse;
import com.vellevex.zjsx.been.DynamicBeen;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ToastUtil;
import com.vellevex.zjsx.customview.FullyLinearLayoutManager;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CharityCircleFragment extends BaseFragment implements BaseRecyclerAdapter.OnLoadMoreListener, BaseViewHolder.OnItemClickListener, IWXAPIEventHandler {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_click)
    TextView tvClick;
    @BindView(R.id.rc_v)
    RecyclerView rcV;
    /**
     * Created and registered with the app id in initView; this fragment is also the
     * IWXAPIEventHandler whose onReq and onResp handle its callbacks.
     */
    private IWXAPI wxApi;
    /**
     * Kept so onDestroy can unregister it from the activity; set to null there so a second
     * onDestroy skips the unregister.
     */
    private BroadcastReceiver loginReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charity_circle;
    }

    private boolean isLogined;
    /**
     * Rows shown by the adapter and indexed by position in onItemClick; a first-page result
     * replaces this reference, a load-more appends to it in place.
     */
    private List<DynamicBeen> dynamicList;
    private BaseRecyclerAdapter<DynamicBeen> adapter;
    private String userMobile;
    private LoadingDialog loadingDialog;
    private FullyLinearLayoutManager layoutManager;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The same app id string is passed to both createWXAPI and registerApp.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER", false);
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        tvTitle.setText(R.string.charity_circle);
        tvClick.setVisibility(View.VISIBLE);
        tvClick.setBackgroundResource(R.mipmap.edit_release);
        tvClick.setVisibility(View.VISIBLE);
        tvClick.setWidth(50);
        tvClick.setHeight(50);
        dynamicList = new ArrayList<>();
        // Must be set before initRecyclerView runs, because the adapter constructor receives
        // loadMoreListener.
        loadMoreListener = this;
        // 登录成功或发布动态后，从第一页重新加载
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Resetting to 0 makes loadDynamics request the first page, so the result replaces
                // the list rather than appending.
                pageIndex = 0;
                initData();
            }
        };

        IntentFilter go_login_filter = new IntentFilter();
        go_login_filter.addAction("com.vellevex.zjsx.LOGIN_SUCCESS_ACTION");
        go_login_filter.addAction("com.vellevex.zjsx.DynamicPublish_ACTION");
        // Registered on the host activity, not the fragment, so onDestroy must unregister it
        // through getActivity().
        getActivity().registerReceiver(loginReceiver, go_login_filter);
    }

    /**
     * Zero-based page passed to getDynamicList; onLoadMore increments it, a failed load-more
     * decrements it, and the receiver resets it to 0.
     */
    private int pageIndex;

    private void initRecyclerView() {
        //设置可滑动的列表
        layoutManager = new FullyLinearLayoutManager(getActivity());
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        rcV.setLayoutManager(layoutManager);
        rcV.setHasFixedSize(true);
        // A new adapter is built on every initData call, bound to whatever dynamicList currently
        // references.
        adapter = new BaseRecyclerAdapter<DynamicBeen>(getActivity(), dynamicList, R.layout.dynamic_item, true, false, loadMoreListener) {
            @Override
            public void convert(BaseViewHolder helper, int position, DynamicBeen item) {
                // Image URLs are a fixed upload prefix plus the relative path stored on the item.
                helper.setImageUrl(R.id.iv_head_portrait, "http://images.example/donate-mg/upload/upload_file" + item.getHeadPicture(), 0);
                helper.setText(R.id.tv_nickname, item.getNickName());
                Logger.logInfo("获取时间：" + formatTime(item.getAddTime()));
                // formatTime returns null when addTime cannot be parsed.
                helper.setText(R.id.tv_add_time, formatTime(item.getAddTime()));
                helper.setText(R.id.tv_dynamic_content, item.getDynamicContent());
                String dynamicPicture = item.getDynamicPicture();
                Logger.logInfo("dynamicPicture = " + dynamicPicture);
                // The picture view is shown only for a non-null, non-empty path; INVISIBLE keeps
                // its space in the row layout.
                if (!"".equals(dynamicPicture) && dynamicPicture != null) {
                    helper.getView(R.id.tv_dynamic_pic).setVisibility(View.VISIBLE);
                    helper.setImageUrl(R.id.tv_dynamic_pic, "http://images.example/donate-mg/upload/upload_file" + dynamicPicture, 1);
                } else {
                    helper.getView(R.id.tv_dynamic_pic).setVisibility(View.INVISIBLE);
                }
                Integer upCount = item.getUpCount();
                if (upCount == null) {
                    upCount = 0;
                }
                Integer commentCount = item.getCommentCount();
                if (commentCount == null) {
                    commentCount = 0;
                }
                // A null count is displayed as "0".
                helper.setText(R.id.tv_dynamic_comment, commentCount.toString());
            }
        };

        rcV.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        isLogined = PrefsUtil.getBoolean("isLogined");
        userMobile = PrefsUtil.getString("userMobile");
        // The request starts before the adapter exists; onSubscribe runs during subscribe on this
        // thread, while onNext is delivered later on the main thread through observeOn.
        loadDynamics();
        initRecyclerView();
    }

    private BaseRecyclerAdapter.OnLoadMoreListener loadMoreListener;
    /**
     * True from onLoadMore until the request ends; selects the adapter footer instead of the
     * dialog, and append instead of replace.
     */
    private boolean loadingMore;

    private void loadDynamics() {
        Logger.logInfo("page = " + pageIndex);
        ApiClient.getInstance().getDynamicList(pageIndex).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicResponse<DynamicBeen>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("获取慈善圈接口的onSubscribe");
                        // Load-more shows adapter load-more state 1; a full load shows a blocking
                        // dialog instead.
                        if (loadingMore) {
                            adapter.setLoadMoreState(1);
                        } else {
                            loadingDialog = new LoadingDialog(getActivity(), "加载中...");
                            loadingDialog.show();
                        }

                    }

                    @Override
                    public void onNext(DynamicResponse<DynamicBeen> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loadingDialog.dismissDialog(loadingDialog);
                        if (loadingMore) {
                            loadingMore = false;
                            // Rolling the page back makes the next onLoadMore request the same
                            // page again.
                            pageIndex--;
                            adapter.setLoadMoreState(0);
                        }
                        ToastUtil.showToast(AppInfoUtil.getStringById(R.string.charity_circle) + AppInfoUtil.getStringById(R.string.loading_data_e_tip));
                        Logger.logInfo("获取慈善圈接口的onError：" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        if (loadingMore){
                            loadingMore = false;
                        }
                        Logger.logInfo("获取慈善圈接口的onComplete");
                    }
                });
    }

    /**
     * Runs on the main thread for each emitted response; the dialog is dismissed whatever the
     * response code.
     */
    private void handleResponse(DynamicResponse<DynamicBeen> response) {
        loadingDialog.dismissDialog(loadingDialog);
        String respCode = response.getRespCode();
        Logger.logInfo("获取慈善圈接口的getRespCode：" + respCode);
        // Only "00" (data) and "01" (toast the server message) are handled; any other code leaves
        // the list unchanged.
        switch (respCode) {
            case "00":
                List<DynamicBeen> serverList = response.getData();
                // An empty page sets load-more state 2 and keeps the list; pageIndex stays at the
                // page that came back empty.
                if (serverList.size() != 0) {
                    adapter.setLoadMoreState(0);
                    if (loadingMore) {
                        loadingMore = false;
                        dynamicList.addAll(serverList);
                    } else {
                        // The first page replaces the list reference and is handed to the adapter
                        // through setData.
                        dynamicList = serverList;
                        adapter.setData(dynamicList);
                    }
                } else {
                    adapter.setLoadMoreState(2);
                }
                break;
            case "01":
                ToastUtil.showToast(response.getRespMessage());
                break;
        }
    }

    void onReleaseClick(View view) {
        openReleasePage();
    }

    @Override
    protected void setListeners() {
        // The header button opens the publish screen through onReleaseClick.
        tvClick.setOnClickListener(this::onReleaseClick);
    }

    private void openReleasePage() {
        ActivityNavigator.startActivity(getActivity(), 268447744);
    }

    @Override
    public void onItemClick(View view, int position) {
        Logger.logInfo("V getItemCount = " + layoutManager.getItemCount() + ",   position = " + position);
        // The adapter position indexes dynamicList directly.
        DynamicBeen dynamicBeen = dynamicList.get(position);
        Map map = new HashMap();
        map.put("dynamicNo", dynamicBeen.getDynamicNo());
        map.put("commentCount", dynamicBeen.getCommentCount());
        map.put("dynamicContent", dynamicBeen.getDynamicContent());
        map.put("userNo", dynamicBeen.getUserNo());
        map.put("nickName", dynamicBeen.getNickName());
        map.put("dynamicPicture", dynamicBeen.getDynamicPicture());
        map.put("headPicture", dynamicBeen.getHeadPicture());
        map.put("addTime", dynamicBeen.getAddTime());
        // Builds the detail extra; e.g. dynamicNo "D1" and nickName null give
        // "dynamicNo'D1^nickName'" plus the other pairs, in HashMap iteration order.
        String dynamicBeenJson = serializeMap(map);
        // The comment view gets its listener only after its row has been clicked once; it opens
        // the same detail screen with the same string.
        view.findViewById(R.id.tv_dynamic_comment).setOnClickListener(v -> onCommentClick(dynamicBeenJson, v));
        ActivityNavigator.startActivityWithExtra(getActivity(), 268447745, "dynamicBeen", dynamicBeenJson);
    }

    void onCommentClick(String dynamicBeenJson, View view) {
        openDetail(dynamicBeenJson);
    }

    public void openDetail(String dynamicBeenJson) {
        ActivityNavigator.startActivityWithExtra(getActivity(), 268447745, "dynamicBeen", dynamicBeenJson);
    }

    @Override
    public void onReq(BaseReq req) {
        // Only the two message commands are logged; other request types are ignored.
        switch(req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                Logger.logInfo("COMMAND_GETMESSAGE_FROM_WX: " + ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX);
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                Logger.logInfo("COMMAND_SHOWMESSAGE_FROM_WX: " + ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX + " ");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        String result = "";
        // Maps the response errCode to a string resource; any code other than success, cancel or
        // auth denied shows the unknown message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = AppInfoUtil.getStringById(R.string.errcode_success);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = AppInfoUtil.getStringById(R.string.errcode_cancel);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = AppInfoUtil.getStringById(R.string.errcode_deny);
                break;
            default:
                result = AppInfoUtil.getStringById(R.string.errcode_unknown);
                break;
        }
        ToastUtil.showToast(result);
    }

    @Override
    public void onLoadMore(View loadView) {
        // loadingMore must be true before loadDynamics, so onSubscribe takes the load-more branch
        // and handleResponse appends.
        pageIndex++;
        loadingMore = true;
        loadDynamics();
    }

    // 把发布时间转换为“刚刚 / x分钟前 / x小时前 / 昨天 / x天前”
    public static String formatTime(String addTime) {
        // The current time is formatted and reparsed with the same pattern, so both dates are at
        // whole-second precision.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(new Date());
        Date d1;
        Date d2;
        long diff;
        String format = null;
        try {
            d1 = sdf.parse(addTime);
            d2 = sdf.parse(currentTime);
            //毫秒ms
            diff = d2.getTime() - d1.getTime();

            // Each unit uses truncating division of the whole diff; e.g. 10:00:00 to 12:30:00
            // gives 9,000,000 ms, day 0, hour 2, so "2小时前".
            int day = (int) (diff / (24 * 60 * 60 * 1000));
            if (day == 0) {
                int hour = (int) (diff / (60 * 60 * 1000));
                if (hour == 0) {
                    int minute = (int) (diff / (60 * 1000));
                    if (minute == 0) {
                        format = "刚刚";
                    } else {
                        format = minute + "分钟前";
                    }
                } else {
                    format = hour + "小时前";
                }
            } else {
                // "昨天" means 24 to under 48 elapsed hours, not the previous calendar date; e.g. 26
                // hours gives day 1.
                if (day == 1) {
                    format = "昨天";
                } else {
                    format = day + "天前";
                }
            }
        } catch (ParseException e) {
            // On a parse failure format stays null and null is returned.
            e.printStackTrace();
        }
        return format;
    }

    // 拼成 key'value^key'value 形式的字符串
    public static String serializeMap(Map map) {
        // Values are written with toString and a null value becomes empty; "^" goes only between
        // entries, so an empty map yields "".
        StringBuffer buffer = new StringBuffer();
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            buffer.append(entry.getKey().toString()).append("'").append(entry.getValue() == null ? "" : entry.getValue().toString()).append(it.hasNext() ? "^" : "");
        }
        return buffer.toString();
    }


    @Override
    public void onDestroy() {
        Logger.logInfo("慈善圈 onDestroy");
        // The null check keeps a second onDestroy from unregistering the receiver again.
        if (loginReceiver!=null){
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver=null;
        }
        super.onDestroy();
    }
}
