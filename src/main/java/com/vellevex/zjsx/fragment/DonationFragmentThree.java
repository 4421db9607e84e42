/*
 * Supplies only its layout to BaseFragment2. The view, listener and data hooks are empty, so the
 * page shows what the layout file holds and adds no behaviour.
 */
package com.vellevex.zjsx.fragment;

import android.os.Bundle;
import android.view.View;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseFragment2;

//捐赠详情的第三页
public class DonationFragmentThree extends BaseFragment2 {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_donation_three;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }
}
