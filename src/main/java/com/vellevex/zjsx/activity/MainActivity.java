/*
 * Hosts the app's main screen: three tab fragments switched by a radio group, plus a self-update
 * flow. On creation it asks the server for the latest version off the main thread, and if the
 * remote version code is higher, a message to the handler opens a confirm popup whose buttons
 * reach onClick. Confirming downloads the package to a fixed path and mirrors progress in a
 * notification and a progress dialog. It then checks that the file's package name and signatures
 * match the installed app before launching the system installer. Leaving the app with the back key
 * takes two presses within two seconds.
 */
package com.vellevex.zjsx.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.config.AppConstants;
import com.vellevex.zjsx.been.VersionInfoBean;
import com.vellevex.zjsx.customview.DimPopupWindow;
import com.vellevex.zjsx.fragment.IndexFragment;
import com.vellevex.zjsx.fragment.MallFragment;
import com.vellevex.zjsx.fragment.MineFragment;
import com.vellevex.zjsx.util.ActivityStack;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.ScreenUtils;
import com.vellevex.zjsx.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends FragmentActivity implements View.OnClickListener{
    @BindView(R.id.main_radiogroup)
    RadioGroup main_radiogroup;
    private LayoutInflater layoutInflater;
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Fixed id (1 << 16 = 65536) used by every notify and cancel call, so each update replaces the
     * same download notification.
     */
    private final int notificationId = 1 << 16;
    /**
     * Set by downloadApk and read later by the listener's completed callback for verification and
     * install.
     */
    private File apkFile;
    /**
     * Time of the last back press that showed the exit tip; starting at 0 means the first press
     * always shows the tip.
     */
    private long lastBackPressTime = 0;

    private FragmentManager fragmentManager;
    /**
     * A fragment's index in this list is also its tag ("0", "1", "2") and the tab position chosen
     * in initListeners.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Local version code compared in checkVersion against the server's; -1 is treated as no update
     * available.
     */
    private int versionCode;
    private DimPopupWindow updatePopup;
    private ProgressDialog progressDialog;

    /**
     * Runs on the main thread; only what == 1, meaning a newer version, opens the update popup,
     * and any other value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showUpdateDialog("有新版本，是否更新？", "更新");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since binding looks up main_radiogroup inside it.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        Logger.logInfo(getClass().getName() + "：***** < *---* "
                + getClass().getSimpleName() + " *---* > *****");
        ActivityStack.getInstance().push(this);
        versionCode = AppInfoUtil.getVersionCode();
        // init must run first because it creates the fragment list and manager that initFragments
        // and the tab listener use; its version check answers later on the main thread.
        init();
        initFragments();
        initListeners();
    }

    private void init() {
        checkVersion();
        layoutInflater = LayoutInflater.from(this);
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
    }

    private void initFragments() {
        fragments.add(new IndexFragment());
        fragments.add(new MallFragment());
        fragments.add(new MineFragment());
        // Only the first tab is added up front, tagged "0"; the others are added the first time
        // they are selected.
        fragmentManager.beginTransaction().add(R.id.main_framelayout, fragments.get(0),""+0).commit();
    }

    private void initListeners() {
        main_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int position;
                switch (checkedId) {
                    case R.id.radio_index:
                        position = 0;
                        break;
                    case R.id.radio_mall:
                        position = 1;
                        break;
                    case R.id.radio_mine:
                        position = 2;
                        break;
                    default:
                        position = -1;
                        break;
                }
                // A null tag lookup means this tab was never added, so it is added before the
                // show/hide below; the two transactions commit in order, so the add lands before
                // the show.
                if (fragmentManager.findFragmentByTag("" + position) == null) {
                    fragmentManager.beginTransaction().add(R.id.main_framelayout, fragments.get(position), "" + position).commit();
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // One transaction shows the chosen fragment and hides all others, so exactly one
                // tab is visible; for example, picking radio_mall shows index 1 and hides 0 and 2.
                for (int i1 = 0; i1 < fragments.size(); i1++) {
                    if (i1 == position) {
                        transaction.show(fragments.get(i1));
                    } else {
                        ToastUtil.cancelToast();
                        transaction.hide(fragments.get(i1));
                    }
                }
                transaction.commit();
            }
        });
    }

    private void checkVersion() {
        // The request runs on an IO thread and its result is delivered on the main thread.
        ApiClient.getInstance().getVersion("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<VersionInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("获取更新信息的 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse<VersionInfoBean> response) {
                        Logger.logInfo("获取更新信息的 onNext");
                        Logger.logInfo("获取更新信息的 response:" + response);
                        if (response != null) {
                            // Only code 0 reads version info; code 1 shows a failure toast, and
                            // any other code or a null response does nothing.
                            if (response.getCode() == 0) {
                                if (versionCode != -1) {
                                    Logger.logError("获取到线下版本号:"+versionCode+",线上版本号:"+response.getInfo().get(0).getVersion_code());
                                    // Only the first info entry is read: local 3 against remote 5
                                    // sends message 1 and the popup appears, while local 5 against
                                    // remote 5 sends 2, which the handler ignores.
                                    if (versionCode < Integer.valueOf(response.getInfo().get(0).getVersion_code())) {
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                        Logger.logInfo("检测到有版本");
                                    }else {
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                        Logger.logInfo("没有新版本");
                                    }
                                }else {
                                    Message message = new Message();
                                    message.what = 2;
                                    handler.sendMessage(message);
                                    Logger.logInfo("没有新版本");
                                }
                            } else if (response.getCode() == 1) {
                                ToastUtil.showToast("获取更新信息失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.logInfo("获取更新信息的 onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("获取更新信息的 onComplete");
                    }
                });

    }

    private void showUpdateDialog(String info,String confirm) {
        // This freshly inflated copy of the main layout is used only as the popup's anchor view
        // argument.
        View anchorView = View.inflate(this, R.layout.activity_main, null);
        View contentView = View.inflate(this, R.layout.dialog_common, null);
        TextView tvContent = contentView.findViewById(R.id.tv_dialog_content);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancle);
        TextView tvConfirm = contentView.findViewById(R.id.tv_certain);
        tvContent.setText(info);
        tvCancel.setText(R.string.cancel);
        tvConfirm.setText(confirm);
        // The width is 60% of the screen width (648 px on a 1080 px screen), and the height wraps
        // the content.
        updatePopup = new DimPopupWindow(this, contentView,
                (int) (ScreenUtils.getScreenWidth() * 0.6), WindowManager.LayoutParams.WRAP_CONTENT,
                anchorView, Gravity.CENTER, 0, 0, 0);
        updatePopup.setFocusable(false);// 设置布局里存在可点击的控件（如：imageview和button等）时使用true,反之用false。
        updatePopup.setTouchable(false);
        updatePopup.setOutsideTouchable(false);
        // Both buttons route to this activity's onClick, which tells them apart by view id.
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        ToastUtil.cancelToast();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key press counts, not the release, and a handled back press returns true so the
        // default handling does not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press more than 2000 ms after the last tip shows the tip again and restarts the
            // window; with the tip at 10,000 ms, a press at 11,500 ms falls within the window and
            // calls ActivityStack's exitApp.
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
                ToastUtil.showToast(getResources().getString(R.string.tip));
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityStack.getInstance().exitApp();
            }
            return true;
        }
        // Every other key gets the default handling, e.g. volume keys change the volume.
        return super.onKeyDown(keyCode, event);
    }
    /**
     * A null URL only shows a failure toast.
     */
    private void downloadApk(String downloadUrl) {
        if (downloadUrl != null) {
            ToastUtil.showToast("开始下载！");
            String savePath = AppConstants.apkDir + "charity-app.apk";
            apkFile = new File(savePath);
            // Any earlier package at the same path is removed first, so the download writes a
            // fresh file.
            if (apkFile.exists()) {
                apkFile.delete();
            }
            try {
                // The callbacks share state: pending creates notificationManager,
                // notificationBuilder and progressDialog, and progress, completed, error and
                // installApk all use them, so they rely on pending having run first.
                FileDownloader.getImpl().create(downloadUrl).setPath(savePath).setListener(new FileDownloadListener() {

                    //开始下载
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        System.out.println("开始下载文件");
                        Logger.logInfo("DownloadService 开始下载文件");
                        notificationManager = (NotificationManager) MainActivity.this.getSystemService(NOTIFICATION_SERVICE);
                        notificationBuilder = new NotificationCompat.Builder(MainActivity.this.getApplicationContext());
                        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                        notificationBuilder.setTicker("正在下载新版本");
                        notificationBuilder.setContentTitle(AppInfoUtil.getAppName(MainActivity.this.getApplicationContext()));
                        notificationBuilder.setContentText("正在下载,请稍后...");
                        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                        notificationBuilder.setAutoCancel(true);
                        notificationManager.notify(notificationId, notificationBuilder.build());
                        progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setCancelable(true);
                        progressDialog.setIcon(R.mipmap.ic_launcher);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setTitle("正在下载中，请稍候");
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    }

                    //下载进度
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        System.out.println("x:" + soFarBytes);
                        System.out.println("total:" + totalBytes);
                        // Both the notification and the dialog take the raw byte counts, and the
                        // notification also gets the percentage text from formatProgress as its
                        // subtext.
                        notificationBuilder.setProgress(totalBytes, soFarBytes, false);
                        notificationBuilder.setSubText(formatProgress(soFarBytes, totalBytes));
                        notificationManager.notify(notificationId, notificationBuilder.build());
                        progressDialog.setMax(totalBytes);
                        progressDialog.setProgress(soFarBytes);
                    }

                    //下载完成
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        progressDialog.dismiss();
                        System.out.println("文件下载完成");
                        Logger.logInfo("DownloadService 文件下载完成");
                        Logger.logError("系统版本:"+Build.VERSION.SDK_INT);
                        // A package whose name or signatures differ from the installed app is
                        // deleted and never offered for install.
                        if (!matchesInstalledSignature(apkFile)) {
                            Logger.logError("安装包签名与当前应用不一致");
                            apkFile.delete();
                            notificationManager.cancel(notificationId);
                            ToastUtil.showToast("下载出错!");
                            return;
                        }
                        // installApk updates the notification and opens the installer; after that,
                        // all stacked activities are finished and the notification is removed.
                        installApk(MainActivity.this, apkFile);
                        ActivityStack.getInstance().finishAll();
                        notificationManager.cancel(notificationId);
                    }

                    //不做处理
                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    //下载暂停
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.logError("文件下载暂停");
                    }


                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Tears down the dialog and notification built in pending and reports the
                        // failure.
                        Logger.logError("文件下载失败");
                        progressDialog.dismiss();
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

    //在设备上安装新版本
    public void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, "com.vellevex.zjsx.fileprovider", file);//通过FileProvider创建一个content类型的Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        // The same install intent is attached to the notification so tapping it reopens the
        // installer, and it is also started right away.
        PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, 0);
        Logger.logError("下载完成,提示notification成功");
        notificationBuilder.setContentText("下载完成,请点击安装");
        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, notificationBuilder.build());
        context.startActivity(intent);
    }


    /**
     * Returns true only when the file parses as a package with this app's package name and its
     * signature array equals the installed app's, element by element and in the same order; a
     * parse failure, missing signatures or a failed lookup gives false.
     */
    private boolean matchesInstalledSignature(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Turns a byte ratio into a percentage with two decimals: 512 of 2048 gives 0.25, formatted as
     * "25.00%". The division is done in double, so a zero total yields a non-finite value instead
     * of throwing.
     */
    private String formatProgress(int progress, int total) {
        DecimalFormat df = new DecimalFormat("0.00%");
        return df.format(progress * 1.0 / total);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_certain:
                // Confirm starts the download from the fixed package address and then closes the
                // popup; cancel only closes it.
                downloadApk("http://downloads.example/uploads/android/zjsx.apk");
                updatePopup.dismiss();
                break;
            case R.id.tv_cancle:
                updatePopup.dismiss();
                break;
            default:
                break;
        }
    }
}
