/*
 * Sets up a donation detail screen as a support FragmentActivity. onCreate inflates the layout,
 * binds views, logs the class name and pushes the activity onto the shared ActivityStack. It then
 * runs readIntentExtras, initFragments and initData in that order. initFragments builds a list of
 * three fragment instances, while the other two steps are overridable hooks.
 */
package com.vellevex.zjsx.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseFragment2;
import com.vellevex.zjsx.fragment.DonationDetailFragment;
import com.vellevex.zjsx.fragment.DonationFragmentThree;
import com.vellevex.zjsx.fragment.DonationProgressFragment;
import com.vellevex.zjsx.util.ActivityStack;
import com.vellevex.zjsx.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 捐赠详情页
 */
public class DonationDetailActivity extends FragmentActivity {

    private static final String[] CODENAMES = {
            "KITKAT",
            "NOUGAT",
            "DONUT"
    };
    /**
     * Arrays.asList returns a fixed-size list backed by CODENAMES, so add or remove on it throws.
     */
    private List<String> codenames = Arrays.asList(CODENAMES);
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Stays null until initFragments runs from onCreate. After that it holds the detail, progress
     * and third fragment, in that index order.
     */
    private ArrayList<BaseFragment2> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_detail);
        ButterKnife.bind(this);
        Logger.logInfo(getClass().getName() + "：***** < *---* " + getClass().getSimpleName() + " *---* > *****");
        // The activity is pushed after setContentView and binding, so the stack only ever holds an
        // activity whose views exist.
        ActivityStack.getInstance().push(this);

        readIntentExtras();
        initFragments();
        initData();
    }

    /**
     * Protected, so a subclass can read the launch extras before the fragments are built.
     */
    protected void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new DonationDetailFragment());
        fragments.add(new DonationProgressFragment());
        fragments.add(new DonationFragmentThree());
    }

    /**
     * Empty hook that runs last in onCreate, once the fragment list exists.
     */
    protected void initData() {
    }
}
