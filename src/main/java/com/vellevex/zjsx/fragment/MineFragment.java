/*
 * Shows the user's profile header and a grid of menu entries, switching between a logged-in and a
 * logged-out header. initListeners reads the login flag, avatar path, nickname and mobile from
 * PrefsUtil into fields and updates the views. The grid and info-panel click handlers read
 * loggedIn to choose between the login screen code and a menu-specific one. A broadcast receiver
 * registered in initViews reruns initListeners after a login or profile edit and is unregistered
 * in onDestroy, while a background bitmap is decoded in onResume and recycled on detach or
 * destroy.
 */
package com.vellevex.zjsx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vellevex.zjsx.R;
import com.vellevex.zjsx.adapter.MineMenuAdapter;
import com.vellevex.zjsx.base.BaseFragment2;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;

//我的
public class MineFragment extends BaseFragment2 {

    //用户昵称
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    //用户电话
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;

    //头像
    @BindView(R.id.iv_mine_head_portrait)
    SimpleDraweeView ivMineHeadPortrait;

    //信息
    @BindView(R.id.rl_mine_info)
    RelativeLayout rlMineInfo;

    //登录信息
    @BindView(R.id.rl_mine_name_login)
    RelativeLayout rl_mine_name_login;
    //未登录信息
    @BindView(R.id.rl_mine_name_none)
    RelativeLayout rl_mine_name_none;

    @BindView(R.id.rl_mine_back_container)
    RelativeLayout rl_mine_back_container;
    //我的菜单
    @BindView(R.id.mine_gridview)
    GridView mine_gridview;

    //用户是否登录,true:已登录,false:未登录
    private boolean loggedIn;
    /**
     * Cached preference values written by initListeners; they are rewritten each time the login or
     * profile broadcast arrives.
     */
    private String nickName;
    private String mobile;
    private String headPicture;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Decoded in onResume only while null; onDetach and onDestroy recycle it and set it back to
     * null, so the next onResume decodes it again.
     */
    private Bitmap background;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        Logger.logInfo("我的");
        //设置背景
        rl_mine_back_container.setBackgroundResource(R.mipmap.mine_back_ground);

        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vellevex.zjsx.LOGIN_SUCCESS_ACTION");
        filter.addAction("com.vellevex.zjsx.MODIFY_PERSONAL_INFO");
        // Registered with the hosting activity; onDestroy unregisters it from that same activity
        // and nulls the field so the receiver is not unregistered twice.
        getActivity().registerReceiver(loginReceiver, filter);
        mine_gridview.setAdapter(new MineMenuAdapter(getActivity()));
        mine_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // While logged out, every grid position opens the same screen code that the info
                // panel uses in that case.
                if (!loggedIn) {
                    ActivityNavigator.startActivity(getActivity(), 268435459);
                } else {
                    //按菜单位置打开对应页面
                    switch (i) {
                        // Positions 0 to 7 each open their own screen code; any other position
                        // matches no case and does nothing.
                        case 0:
                            ActivityNavigator.startActivity(getActivity(), 268443680);
                            break;
                        case 1:
                            ActivityNavigator.startActivity(getActivity(), 268443728);
                            break;
                        case 2:
                            ActivityNavigator.startActivity(getActivity(), 268443696);
                            break;
                        case 3:
                            ActivityNavigator.startActivity(getActivity(), 268443744);
                            break;
                        case 4:
                            ActivityNavigator.startActivity(getActivity(), 268443776);
                            break;
                        case 5:
                            ActivityNavigator.startActivity(getActivity(), 268443792);
                            break;
                        case 6:
                            ActivityNavigator.startActivity(getActivity(), 268443760);
                            break;
                        case 7:
                            ActivityNavigator.startActivity(getActivity(), 268443712);
                            break;
                    }
                }


            }
        });

    }

    @Override
    protected void initListeners() {
        // Reads the flag and the three strings fresh on every call, which lets the broadcast
        // receiver reuse this method to refresh the header.
        loggedIn = PrefsUtil.getBoolean("isLogined");
        headPicture = PrefsUtil.getString("headPicture");
        nickName = PrefsUtil.getString("userNickName");
        mobile = PrefsUtil.getString("userMobile");
        // Logged out: shows the placeholder header and empties Fresco's caches, so the avatar set
        // below is fetched again instead of being served from cache.
        if (!loggedIn) {
            rl_mine_name_none.setVisibility(View.VISIBLE);
            rl_mine_name_login.setVisibility(View.GONE);
            Fresco.getImagePipeline().clearCaches();
            // The avatar address is a fixed base with the stored headPicture path appended.
            ivMineHeadPortrait.setImageURI("http://www.charity-host.example/" + headPicture);
        } else {
            rl_mine_name_none.setVisibility(View.GONE);
            rl_mine_name_login.setVisibility(View.VISIBLE);
            tvNickname.setText(nickName);
            if (!TextUtils.isEmpty(mobile)) {
                // Masks the middle of the number and keeps the first three and the last four
                // characters, so 12345678901 is shown as 123****8901.
                tvPhoneNumber.setText(mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
            } else {
                // Clears any number left from an earlier state when none is stored.
                tvPhoneNumber.setText("");
            }

            ivMineHeadPortrait.setImageURI("http://www.charity-host.example/" + headPicture);
        }

    }

    @Override
    protected void initData() {
        // Only the info panel gets a click handler here, with entrance code 0.
        bindLayoutClick(rlMineInfo, 0);
    }

    private void bindLayoutClick(RelativeLayout layout, final int entranceCode) {
        // The lambda captures entranceCode and passes it, together with the clicked view, to
        // onMineInfoClick.
        layout.setOnClickListener(view -> onMineInfoClick(entranceCode, view));
    }

    void onMineInfoClick(int entranceCode, View view) {
        // Logged out, any entrance opens the same screen code as the logged-out grid; logged in,
        // code 0 opens its own screen and every other code does nothing.
        if (!loggedIn) {
            ActivityNavigator.startActivity(getActivity(), 268435459);
        } else {
            switch (entranceCode) {
                case 0:
                    navigateTo(268443664);
                    break;
            }
        }
    }

    private void navigateTo(int screen) {
        ActivityNavigator.startActivity(getActivity(), screen);
    }

    @Override
    public void onDetach() {
        // Recycles only a bitmap that is still live and drops the reference, so onResume decodes a
        // new one if the fragment is shown again.
        if (background != null && !background.isRecycled()) {
            background.recycle();
            background = null;
        }
        super.onDetach();

    }


    @Override
    public void onDestroy() {
        Logger.logInfo("我的 onDestroy");
        // The null check together with the nulling below prevents a second unregister, which would
        // throw for a receiver that is no longer registered.
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        // Same cleanup as in onDetach; once either has run, the field is null and this block is
        // skipped.
        if (background != null && !background.isRecycled()) {
            background.recycle();
            background = null;
        }
        super.onDestroy();
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions lead to the same reload of the header state from preferences.
            if (intent.getAction().equals("com.vellevex.zjsx.LOGIN_SUCCESS_ACTION") || intent.getAction().equals("com.vellevex.zjsx.MODIFY_PERSONAL_INFO")) {
                initListeners();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Decodes only when no bitmap is held, so repeated resumes reuse the one that exists.
        if (background == null) {
            background = BitmapFactory.decodeResource(getResources(), R.mipmap.mine_back_ground);
        }
    }
}
