/*
 * Drives the settings screen: it shows the cache size, clears the cache or signs the user out
 * after a confirm popup, and checks the server for a newer app version, then downloads and
 * installs it. initView reads the installed version code and starts checkVersion. The RxJava
 * result is posted to updateHandler, which turns the update row on or off. Every click goes
 * through handleClick as an integer type code, and the popup buttons feed codes 4 and 5 back into
 * it; isClearCacheMode decides what code 5 does. The update row asks for storage permission before
 * startDownload. The download listener then drives a notification and a progress dialog, which
 * share notificationId, and ends in installApk.
 */
package com.vellevex.zjsx.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.been.VersionInfoBean;
import com.vellevex.zjsx.config.AppConstants;
import com.vellevex.zjsx.customview.DimPopupWindow;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.ActivityStack;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.FileUtil;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ScreenUtils;
import com.vellevex.zjsx.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher annotation; the WRITE_EXTERNAL_STORAGE outcomes are the annotated
 * methods lower in the class.
 */
@RuntimePermissions
public class SettingActivity extends BaseActivity {

    /**
     * One id for every notify and cancel call, so each progress update replaces the same
     * notification and completion or error removes it.
     */
    private final int notificationId = 65536;
    /**
     * ButterKnife fills these fields from activity_setting through SettingActivity_ViewBinding,
     * which assigns them directly, so they cannot be private.
     */
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.feed_back)
    RelativeLayout rlOpinionFeedback;
    @BindView(R.id.rl_about_charity)
    RelativeLayout rlAboutCharity;
    @BindView(R.id.tv_sign_out)
    TextView tvSignOut;
    @BindView(R.id.rl_version_update)
    RelativeLayout rlVersionUpdate;
    @BindView(R.id.tv_version_update)
    TextView tvVersionUpdate;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    /**
     * Chooses what the confirm button (code 5) does in clearData: true clears the cache, false
     * signs out. It is set just before each popup opens, by showClearCacheDialog or by case 3.
     */
    private boolean isClearCacheMode = true;
    /**
     * Holds the most recent confirm popup; cases 4 and 5 and clearData dismiss it, so
     * showConfirmDialog must have run first.
     */
    DimPopupWindow popupWindow;
    /**
     * Filled in initView; the value -1 makes the version check report no new version.
     */
    private int currentVersionCode;
    /**
     * Set by downloadApk and read by the completed callback, which passes it to installApk.
     */
    private File apkFile;
    /**
     * Both the manager and notificationBuilder are created only in the pending callback; progress,
     * completed, error and installApk reuse them.
     */
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder notificationBuilder;
    private ProgressDialog progressDialog;
    /**
     * A second inflation of activity_setting, used only as the parent view passed to
     * DimPopupWindow.
     */
    private View activityView;

    @Override
    protected void initView() {
        activityView = View.inflate(this, R.layout.activity_setting, null);

        tvTitle.setText(R.string.setting);
        ivTitleBack.setVisibility(View.VISIBLE);

        // Read before checkVersion starts, so the response callback has a value to compare
        // against.
        currentVersionCode = AppInfoUtil.getVersionCode();
        // Asynchronous; the update row's text and enabled state are set later by updateHandler.
        checkVersion();

    }

    @Override
    protected void initData() {
        String cacheSize = null;
        try {
            // If sizing throws, cacheSize stays null and the TextView ends up showing empty text.
            cacheSize = FileUtil.getFormattedFolderSize(getCacheDir());
            Logger.logError("缓存数据大小为:" + cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCacheSize.setText(cacheSize);
    }

    @Override
    protected void initListener() {
        setBackButton(ivTitleBack);
        // Codes 4 and 5 belong to the popup buttons in showConfirmDialog, so the rows use 0 to 3
        // and 7.
        setClickListener(rlClearCache, 0);
        setClickListener(rlOpinionFeedback, 1);
        setClickListener(rlAboutCharity, 2);
        setClickListener(tvSignOut, 3);
        setClickListener(rlVersionUpdate, 7);
    }

    /**
     * Captures the fixed type code in a lambda; the same helper wires the rows and the popup
     * buttons.
     */
    private void setClickListener(View view, int type) {
        view.setOnClickListener(v -> handleClick(type, v));
    }

    /**
     * Central dispatcher for all click codes; codes it does not list fall to default and do
     * nothing.
     */
    void handleClick(int type, View view) {
        switch (type) {
            case 0:
                // 清除缓存
                showClearCacheDialog();
                break;
            case 1:
                // Passes the id unchanged to ActivityNavigator, which chooses the screen to start.
                ActivityNavigator.startActivity(this, 268443714);
                break;
            case 2:
                ActivityNavigator.startActivity(this, 268443713);
                break;
            case 3:
                // 退出登录
                isClearCacheMode = false;
                showConfirmDialog(R.string.certain_sign_out, R.string.certain);
                break;
            case 4:
                // 取消
                popupWindow.dismiss();
                break;
            case 5:
                // 在确认对话框中点击确定后要做的处理
                clearData();
                break;
            case 7:
                // 版本更新
                checkUpdatePermission();
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the confirm button is pressed. In cache mode it clears the cache and re-reads the
     * size label. On failure it shows its own toast, dismisses the popup and returns early, so the
     * success toast at the end is skipped. In sign-out mode it removes the stored user keys,
     * broadcasts the change and finishes the activity. finish() does not return from the method,
     * so the toast and dismiss after the if still run in both modes.
     */
    private void clearData() {
        if (isClearCacheMode) {
            // 清除缓存
            if (FileUtil.clearCache(this)) {
                String cacheSize = null;
                try {
                    // Recomputed after clearing, so the label shows whatever is left rather than
                    // the old size.
                    cacheSize = FileUtil.getFormattedFolderSize(getCacheDir());
                    Logger.logError("缓存数据大小为:" + cacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvCacheSize.setText(cacheSize);
            } else {
                ToastUtil.showToast("清除失败");
                popupWindow.dismiss();
                return;
            }
        } else {
            // 退出登录
            PrefsUtil.remove("userMobile");                // 用户手机号码
            PrefsUtil.remove("userNickName");               // 用户昵称
            PrefsUtil.remove("headPicture");                // 头像
            PrefsUtil.remove("userNo");                     // 用户编号
            PrefsUtil.remove("isLogined");
            PrefsUtil.remove("OrderCount");
            PrefsUtil.remove("loveCount");
            PrefsUtil.remove("QQ");
            PrefsUtil.remove("WECHAT");
            PrefsUtil.remove("WEIBO");
            PrefsUtil.remove("gender");
            PrefsUtil.remove("province");
            PrefsUtil.remove("city");
            PrefsUtil.remove("dist");
            PrefsUtil.remove("birthdayYear");
            PrefsUtil.remove("birthdayMonth");
            PrefsUtil.remove("birthdayDay");
            PrefsUtil.remove("declaration");
            PrefsUtil.remove("email");
            PrefsUtil.remove("point");
            PrefsUtil.remove("point");
            PrefsUtil.remove("point");
            // Lets receivers registered for this action react to the cleared profile.
            sendBroadcast(new Intent("com.vellevex.zjsx.MODIFY_PERSONAL_INFO"));
            finish();
        }
        ToastUtil.showToast("清除成功");
        popupWindow.dismiss();
    }


    private void showClearCacheDialog() {
        // Decides from the label text instead of measuring again. Only the exact strings "0M" and
        // "0.0Byte" count as empty; any other text, including an empty label after a failed size
        // read, opens the confirm popup.
        String s = tvCacheSize.getText().toString();
        if ("0M".equals(s) || "0.0Byte".equals(s)) {
            ToastUtil.showToast("没有缓存可清除!");
        } else {
            isClearCacheMode = true;
            showConfirmDialog(R.string.clear_cache_content, R.string.certain);
        }
    }

    /**
     * Builds a new dialog_common popup on every call and replaces popupWindow. The content and
     * confirm texts come from the given resource ids, and the Cancel and Confirm views are wired
     * to codes 4 and 5.
     */
    private void showConfirmDialog(int contentId, int certainId) {
        View popContentView = View.inflate(this, R.layout.dialog_common, null);
        TextView textContent = popContentView.findViewById(R.id.tv_dialog_content);
        TextView textCancel = popContentView.findViewById(R.id.tv_cancle);
        TextView textCertain = popContentView.findViewById(R.id.tv_certain);
        textContent.setText(contentId);
        textCancel.setText(R.string.cancel);
        textCertain.setText(certainId);

        // Width is 60% of the screen, for example 0.6 × 1080 = 648 px, with wrap-content height,
        // centred with zero offsets on activityView.
        popupWindow = new DimPopupWindow(this, popContentView, (int) (ScreenUtils.getScreenWidth() * 0.6),
                ViewGroup.LayoutParams.WRAP_CONTENT, activityView, Gravity.CENTER, 0, 0, 0);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(false);

        setClickListener(textCancel, 4);
        setClickListener(textCertain, 5);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    private void checkVersion() {
        // Work runs on the io scheduler and results arrive on the main thread, so toasts and
        // updateHandler messages come from the UI thread.
        ApiClient.getInstance().getVersion("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("获取更新信息的 onSubscribe");
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so onNext receives Object and casts it to the
                        // expected response type.
                        handleVersionResponse((HttpResponse<VersionInfoBean>)o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the update row keeps whatever state the layout
                        // gave it.
                        e.printStackTrace();
                        Logger.logInfo("获取更新信息的 onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("获取更新信息的 onComplete");
                    }

                    // Acts only on a non-null response. On code 0 it compares the installed code
                    // with the first info entry's version_code parsed as an int: current 5 and
                    // server "6" sends message 1 (update available), while "5" or a current of -1
                    // sends message 2. Code 1 shows a failure toast; other codes do nothing.
                    public void handleVersionResponse(HttpResponse<VersionInfoBean> response) {
                        Logger.logInfo("获取更新信息的 onNext");
                        Logger.logInfo("获取更新信息的 response:" + response);
                        if (response != null) {
                            if (response.getCode() == 0) {//成功
                                if (currentVersionCode != -1) {
                                    if (currentVersionCode < Integer.valueOf(response.getInfo().get(0).getVersion_code())) {
                                        Message message = new Message();
                                        message.what = 1;
                                        updateHandler.sendMessage(message);
                                        Logger.logInfo("检测到有版本");
                                    } else {
                                        Message message = new Message();
                                        message.what = 2;
                                        updateHandler.sendMessage(message);
                                        Logger.logInfo("没有新版本");
                                    }
                                } else {
                                    Message message = new Message();
                                    message.what = 2;
                                    updateHandler.sendMessage(message);
                                    Logger.logInfo("没有新版本");
                                }
                            } else if (response.getCode() == 1) {//失败
                                ToastUtil.showToast("获取更新信息失败");
                            }
                        }
                    }
                });
    }


    /**
     * Created on the thread that builds the activity and handles only what values 1 and 2; any
     * other value is ignored.
     */
    private Handler updateHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1://有新版本
                    tvVersionUpdate.setText("有新版本，点击更新");
                    // Enabling the row lets case 7 start the permission and download flow.
                    rlVersionUpdate.setEnabled(true);
                    break;
                case 2://没有新版本
                    // With the row disabled, its click, and so the download, cannot start.
                    rlVersionUpdate.setEnabled(false);
                    tvVersionUpdate.setText("已是最新版本");
                   break;
            }
        }
    };


    /**
     * A null url only shows a toast. Otherwise the file always goes to the fixed name under
     * AppConstants.downloadDir. The listener callbacks then run in order: pending builds the
     * notification and dialog, progress updates both, completed installs, and error cleans up.
     * Exceptions thrown while creating or starting the task are only printed.
     */
    private void downloadApk(String url) {
        if (url != null) {
            ToastUtil.showToast("开始下载！");
            String downloadDir = AppConstants.downloadDir;
            String downloadFile = "charity-app.apk";
            String downloadPath = downloadDir + downloadFile;
            apkFile = new File(downloadPath);
            // Any earlier file at the same path is deleted first, so a new download writes to an
            // empty path.
            if (apkFile.exists()) {
                apkFile.delete();
            }
            try {
                FileDownloader.getImpl().create(url)
                        .setPath(downloadPath)
                        .setListener(new FileDownloadListener() {
                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                System.out.println("开始下载文件");
                                Logger.logInfo("DownloadService 开始下载文件");
                                //初始化状态栏进度条
                                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
                                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                                notificationBuilder.setTicker("正在下载新版本");
                                notificationBuilder.setContentTitle(AppInfoUtil.getAppName(getApplicationContext()));
                                notificationBuilder.setContentText("正在下载,请稍后...");
                                notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                // Auto-cancel removes the notification when the user taps it.
                                notificationBuilder.setAutoCancel(true);
                                notificationManager.notify(notificationId, notificationBuilder.build());

                                //初始化对话框进度条
                                progressDialog = new ProgressDialog(SettingActivity.this);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                progressDialog.setCancelable(true);
                                progressDialog.setIcon(R.mipmap.ic_launcher);
                                progressDialog.setCanceledOnTouchOutside(false);
                                //下载提示文字
                                progressDialog.setTitle("正在下载中，请稍候");
                                progressDialog.setCancelable(true);
                                progressDialog.show();
                            }


                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                System.out.println("x:" + soFarBytes);
                                System.out.println("total:" + totalBytes);
                                //进度条更新进度
                                notificationBuilder.setProgress(totalBytes, soFarBytes, false);
                                notificationBuilder.setSubText(formatPercent(soFarBytes, totalBytes));
                                notificationManager.notify(notificationId, notificationBuilder.build());
                                // The max is set again on each callback using totalBytes reported
                                // by the task.
                                progressDialog.setMax(totalBytes);
                                progressDialog.setProgress(soFarBytes);
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                progressDialog.dismiss();
                                System.out.println("文件下载完成");
                                Logger.logInfo("DownloadService 文件下载完成");
                                Logger.logError("系统版本:" + Build.VERSION.SDK_INT);
                                // installApk posts the "tap to install" notification and opens the
                                // installer. Then every activity in ActivityStack is finished and
                                // the notification is cancelled.
                                installApk(SettingActivity.this, apkFile);
                                ActivityStack.getInstance().finishAll();
                                //完成删除
                                notificationManager.cancel(notificationId);
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                Logger.logError("文件下载暂停");
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {

                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                Logger.logError("文件下载失败");
                                progressDialog.dismiss();
                                //失败删除
                                notificationManager.cancel(notificationId);
                                Logger.logError(e.toString());
                                ToastUtil.showToast("下载出错!");
                            }
                        }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast("获取更新失败!");
        }
    }

    public void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上版本
            data = FileProvider.getUriForFile(context,
                    "com.vellevex.zjsx.fileprovider", file);
            //给目标文件临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setDataAndType(data, "application/vnd.android.package-archive");
        // Request code 0 with no flags; the same intent also becomes the notification's tap
        // action.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);//此方法表达意思是 此通知下面点击跳转到安装页面

        Logger.logError("下载完成,提示notification成功");
        notificationBuilder.setContentText("下载完成,请点击安装");
        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, notificationBuilder.build());
        context.startActivity(intent);
    }

    /**
     * Entry for case 7: hands the storage permission request to SettingPermissions. The annotated
     * methods below declare what happens on grant, rationale, denial or permanent denial.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkUpdatePermission() {
        SettingPermissions.requestPermissions(this);
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showPermissionSettingsHint() {
        ToastUtil.showLongToast("请到应用信息里开启需要获取的权限");
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void startDownload() {
        downloadApk("http://downloads.example/uploads/android/zjsx.apk");
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onPermissionDenied() {
        ToastUtil.showToast("权限被拒绝");
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showPermissionRationale(final PermissionRequest request) {
        //弹窗解释
        new AlertDialog.Builder(SettingActivity.this)
                .setTitle("申请SDCard和外部存储读写权限")
                .setMessage("由于您上次已拒绝一些权限，如果不开启权限，将无法进行后面的操作")
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to SettingPermissions
        SettingPermissions.onPermissionsResult(this, requestCode, grantResults);
    }
    /**
     * @param current      已完成
     * @param total 总量
     * @return 百分比
     */
    private String formatPercent(int current, int total) {
        // Multiplying by 1.0 forces floating-point division, and the "0.00%" pattern scales by 100
        // and keeps two decimals: current 3 and total 8 give 0.375, shown as "37.50%".
        DecimalFormat df = new DecimalFormat("0.00%");
        return df.format((current * 1.0) / total);
    }
}
