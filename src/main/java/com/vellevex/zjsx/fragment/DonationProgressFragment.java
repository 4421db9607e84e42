/*
 * Donation progress screen that only gives BaseFragment2 its layout resource and leaves the view,
 * listener and data hooks empty.
 */
package com.vellevex.zjsx.fragment;

import android.os.Bundle;
import android.view.View;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseFragment2;

//捐赠进度
public class DonationProgressFragment extends BaseFragment2 {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_donation_progress;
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
