/*
 * Shows the user's points and ranking above a two-tab pager of fragments. onCreate binds the
 * views, pushes the activity onto ActivityStack, builds the tabs and background, and shows the
 * cached values from PrefsUtil. It then requests the points from the server, and a good reply
 * overwrites the shown total and stores it back under "point". A broadcast for modified personal
 * info runs that load again. onDestroy drops pending requests, unregisters the receiver, and
 * releases the fragment list and the decoded bitmap.
 */
package com.vellevex.zjsx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.been.MineIntegerationBean;
import com.vellevex.zjsx.fragment.IntegrationDescriptionFragment;
import com.vellevex.zjsx.fragment.ObtainIntegrationFrgment;
import com.vellevex.zjsx.util.ActivityStack;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ReceiverUtil;
import com.vellevex.zjsx.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分界面
 */
public class MineIntegrationActivity extends FragmentActivity {

    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_mine_integration_head_portrait)
    SimpleDraweeView ivMineIntegrationHeadPortrait;
    @BindView(R.id.tv_current_integration)
    TextView tvCurrentIntegration;
    @BindView(R.id.tv_beyond_other)
    TextView tvBeyondOther;
    @BindView(R.id.tab_integration)
    TabLayout tabIntegration;
    @BindView(R.id.mine_integration_vpager)
    ViewPager mineIntegrationVpager;
    @BindView(R.id.iv_back_ground)
    ImageView iv_back_ground;

    private String headPortraitUrl;
    private String mobile;
    /**
     * The cached total shown until the server replies.
     */
    private int point;
    /**
     * Read by TabPagerAdapter. onDestroy sets it to null, which is why getCount checks for null.
     */
    private List<Fragment> fragments;
    /**
     * Kept in a field so onDestroy can recycle it.
     */
    private Bitmap backgroundBitmap;
    /**
     * Holds each points request's subscription. Clearing it in onDestroy disposes pending
     * requests, so a late reply does not reach destroyed views.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Order must match fragments: index 0 is ObtainIntegrationFrgment and index 1 is
     * IntegrationDescriptionFragment. getPageTitle(position) reads this array by the same index.
     */
    private int[] tabTitles = {R.string.get_integration, R.string.integration_description};
    /**
     * The request asks for page 1 with a size of 1, and the handler reads only the first info
     * entry.
     */
    private int pageNum = 1;
    private int pageSize = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must happen before initView
        // and loadUserInfo use the views.
        setContentView(R.layout.activity_mine_integration);
        ButterKnife.bind(this);
        Logger.logInfo(getClass().getName() + "：***** < *---* "
                + getClass().getSimpleName() + " *---* > *****");
        ActivityStack.getInstance().push(this);
        initView();
        loadUserInfo();
        setListeners();
    }

    protected void initView() {
        // Registered here and unregistered in onDestroy. Each broadcast calls loadUserInfo again.
        ReceiverUtil.registerReceiver(this, personalInfoReceiver, "com.vellevex.zjsx.MODIFY_PERSONAL_INFO");

        tvTitle.setText(R.string.mine_integration);
        ivTitleBack.setVisibility(View.VISIBLE);

        fragments = new ArrayList<>();
        fragments.add(new ObtainIntegrationFrgment());
        fragments.add(new IntegrationDescriptionFragment());

        // The adapter is set before setupWithViewPager so the tabs are built from its page titles.
        mineIntegrationVpager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));

        int tabIndicatorColor = getResources().getColor(R.color.integeration_indicator);
        tabIntegration.setSelectedTabIndicatorColor(tabIndicatorColor);
        tabIntegration.setupWithViewPager(mineIntegrationVpager);

        // Decoded into a field rather than set as a resource, so that onDestroy can recycle it.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mine_back_ground);
        iv_back_ground.setImageBitmap(backgroundBitmap);
    }

    protected void loadUserInfo() {
        // Shows the cached point total and avatar at once, then requestPoints replaces the total
        // if the server answers with a record.
        point = PrefsUtil.getInt("point");
        tvCurrentIntegration.setText(String.valueOf(point));
        headPortraitUrl = PrefsUtil.getString("headPicture");
        mobile = PrefsUtil.getString("userMobile");

        Logger.logError("加载的头像地址为:http://www.giving.example/" + headPortraitUrl);
        ivMineIntegrationHeadPortrait.setImageURI("http://www.giving.example/" + headPortraitUrl);

        requestPoints();
    }

    private void requestPoints() {
        String userNo = PrefsUtil.getString("userNo");
        ApiClient.getInstance().getPoints(userNo, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((HttpResponse) response);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added so that onDestroy can dispose it.
                        disposables.add(d);
                        Logger.logInfo("我的积分 里的 onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the screen keeps the cached total.
                        Logger.logInfo("我的积分 里的 onError：" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("我的积分 里的 onComplete");
                    }

                    public void handleResponse(HttpResponse<MineIntegerationBean> response) {
                        Logger.logInfo("我的积分 里的 onNext");
                        // Code 0 reads the record, code 1 shows the server's message, and any
                        // other code changes nothing.
                        if (response.getCode() == 0) {
                            // An empty or missing info or my list leaves my null, as does a null
                            // first entry.
                            List<MineIntegerationBean> info = response.getInfo();
                            List<MineIntegerationBean.My> mine = info == null || info.isEmpty() ? null : info.get(0).getMy();
                            MineIntegerationBean.My my = mine == null || mine.isEmpty() ? null : mine.get(0);
                            if (my != null) {
                                tvCurrentIntegration.setText(my.getPoint() + "");
                                // For example, a ranking of 25 shows as 当前已超越25人.
                                tvBeyondOther.setText("当前已超越" + my.getRanking() + "人");
                                // Caches the new total so the next screen opened shows it before
                                // its own request returns.
                                PrefsUtil.putInt("point", my.getPoint());
                            } else {
                                ToastUtil.showToast(AppInfoUtil.getStringById(R.string.mine_integration)
                                        + AppInfoUtil.getStringById(R.string.net_data_e_tip));
                            }
                        } else if (response.getCode() == 1) {
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }

    /**
     * getItem returns the fragment at a position, getCount the page count, getPageTitle the title.
     */
    private class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initView rather than creating new ones.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index as fragments, so a third page would need a third title.
            return AppInfoUtil.getStringById(tabTitles[position]);
        }
    }

    void onBackClick(View view) {
        finish();
    }

    protected void setListeners() {
        // Tapping the back icon finishes the activity.
        ivTitleBack.setOnClickListener(view -> onBackClick(view));
    }


    // ------------------------------------------------广播监听-----------------------------------------------------------start
    private BroadcastReceiver personalInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the cached values and asks the server again.
            if (intent.getAction().equals("com.vellevex.zjsx.MODIFY_PERSONAL_INFO")) {
                loadUserInfo();
            }
        }
    };
    // ------------------------------------------------广播监听-----------------------------------------------------------end
    @Override
    public void onDestroy() {
        Logger.logInfo("我的积分 onDestroy");
        // Disposes pending requests before the views are released.
        disposables.clear();
        if (personalInfoReceiver != null) {
            this.unregisterReceiver(personalInfoReceiver);
            personalInfoReceiver = null;
        }

        // Empties the list and sets it to null, after which the adapter's getCount reports 0.
        if (fragments != null && fragments.size() != 0) {
            fragments.clear();
            fragments = null;
        }
        // The isRecycled check keeps recycle from running on a bitmap that has already been
        // released.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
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
