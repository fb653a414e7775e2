/*
 * Shows a two-page introduction in a ViewPager with a row of dot indicators that follows the
 * selected page. onCreate sets the layout and a transparent status bar, then calls initView.
 * initView finds the pager and the indicator row before initPager builds the pages and dots, and
 * initPager needs both views to be set. The class extends the AndroidX FragmentActivity directly,
 * which supplies the support fragment manager the pager adapter uses.
 */
package com.telnozo.parent.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.telnozo.parent.R;
import com.telnozo.parent.adapter.PagerFragmentAdapter;
import com.telnozo.parent.fragment.GuideThreeFragment;
import com.telnozo.parent.fragment.GuideTwoFragment;

import java.util.ArrayList;

public class GuideActivity extends androidx.fragment.app.FragmentActivity {
    /**
     * This list is shared by the pager adapter and the loop that creates dots, so the page count
     * and the dot count always match.
     */
    private ArrayList<Fragment> fragments;

    LinearLayout indicatorLayout;
    private ViewPager viewPager;
    /**
     * The dot at index i stands for page i. onPageSelected relies on this pairing.
     */
    private ArrayList<ImageView> indicatorViews;


    private void initPager() {

        //向ArrayList中添加fragment
        fragments = new ArrayList<>();
        fragments.add(new GuideTwoFragment());

        fragments.add(new GuideThreeFragment());

        indicatorViews = new ArrayList<>();
        // The loop creates one dot per fragment, so adding a page to the list adds its dot.
        for (int i = 0; i < fragments.size(); i++) {
            ImageView indicator = new ImageView(this);
            indicator.setImageResource(R.drawable.circle_false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
    
            // These values are raw pixels, not dp, so the gap between dots changes with screen
            // density.
            params.setMargins(10,0,10,0);//4个参数按顺序分别是左上右下
            indicator.setLayoutParams(params);
            // Only the first dot starts selected, because the pager opens on page 0.
            if (i == 0) {
                indicator.setImageResource(R.drawable.circle_true);
            }
            indicatorViews.add(indicator);
            indicatorLayout.addView(indicator);
        }

        viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), fragments));


        // After each page change, exactly one dot is selected.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: with two pages and position 1, dot 0 gets circle_false and dot 1 gets
                // circle_true.
                for (int i = 0; i < indicatorViews.size(); i++) {
                    if (i == position) {
                        indicatorViews.get(i).setImageResource(R.drawable.circle_true);
                    } else {
                        indicatorViews.get(i).setImageResource(R.drawable.circle_false);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void initImmersionBar() {

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardEnable(true);
        immersionBar.statusBarDarkFont(false);
        immersionBar.transparentStatusBar();
        immersionBar.init();

    }
    /**
     * Must run after setContentView, or findViewById returns null and initPager fails on the
     * missing views.
     */
    public void initView() {
        viewPager = findViewById(R.id.view_pager);
        indicatorLayout = findViewById(R.id.ll);
        initPager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_main);
        initImmersionBar();
        initView();
    }

}
