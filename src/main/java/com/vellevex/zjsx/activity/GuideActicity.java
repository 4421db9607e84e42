/*
 * Shows a swipeable intro of four full-screen images and lets the user leave to MainActivity from
 * the last one. initGuidePages builds one ImageView per drawable, hands the list to the pager and
 * registers this activity as the page listener. onPageSelected shows the start button only on the
 * final page, and its click handler opens MainActivity and finishes the guide.
 */
package com.vellevex.zjsx.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.adapter.ViewListPagerAdapter;
import com.vellevex.zjsx.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */

public class GuideActicity extends BaseActivity implements ViewPager.OnPageChangeListener {


    @BindView(R.id.guide_ib_start)
    Button guide_ib_start;

    @BindView(R.id.guide_vp)
    ViewPager guide_vp;
    /**
     * Drawable ids in page order; its length also defines which page counts as the last one in
     * onPageSelected.
     */
    private int[] guideImages;
    private List<View> guideViews;

    /**
     * Layout that must contain guide_ib_start and guide_vp for binding to succeed.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_acticity;
    }

    @Override
    protected void initView() {
        initGuidePages();
    }

    @Override
    protected void initListener() {
        guide_ib_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting MainActivity removes the guide from the back stack, so
                // pressing back from MainActivity does not return here.
                startActivity(new Intent(GuideActicity.this, MainActivity.class));
                GuideActicity.this.finish();
            }
        });
    }

    private void initGuidePages() {
        guideImages = new int[]{
                R.mipmap.guide1,
                R.mipmap.guide2,
                R.mipmap.guide3,
                R.mipmap.guide4
        };

        guideViews = new ArrayList<>();
        // One params object is shared by all pages so each image fills the pager.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Pages are created in the same order as guideImages, so pager position n shows
        // guideImages[n].
        for (int res : guideImages) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(lp);
            iv.setBackgroundResource(res);
            guideViews.add(iv);
        }

        guide_vp.setAdapter(new ViewListPagerAdapter(guideViews));

        // Registered after the adapter so page changes drive the button visibility.
        guide_vp.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With four images, the last index is 3: position 3 shows the button and positions 0 to 2
        // hide it. GONE rather than INVISIBLE also frees the button's space.
        if (position == guideImages.length - 1) {
            guide_ib_start.setVisibility(View.VISIBLE);
        } else {
            guide_ib_start.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


}
