/*
 * Runs an onboarding screen that pages through five guide layouts in a parallax pager with a dot
 * indicator. The enter button is visible only while the last page is fully settled, and it opens
 * login. The back button is ignored. Each onResume shows the privacy dialog unless one tagged
 * "privacyDialog" is already attached. Declining calls simulateHomeKeyDown, while agreeing only
 * closes the dialog.
 */
package com.cyreria.module_login.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.viewmodel.BaseViewModel;
import com.cyreria.library_widget.parallaxviewpager.ParallaxViewPager;
import com.cyreria.module_login.R;
import com.cyreria.module_login.dialog.PrivacyDialogFg;

import me.relex.circleindicator.CircleIndicator;

public class GuideAc extends BaseMvvmAc<BaseViewModel> {
    String TAG = "TAG:" + GuideAc.class.getSimpleName();
    private ParallaxViewPager mParallaxViewPager;
    private Button btn_enter;
    /**
     * The array length sets both the pages shown and the last-page index used to reveal the enter
     * button.
     */
    private int[] layoutIds;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initViews() {
        layoutIds = new int[]{R.layout.guide_fg_1, R.layout.guide_fg_2,R.layout.guide_fg_3,R.layout.guide_fg_4, R.layout.guide_fg_5};
        btn_enter = findViewById(R.id.btn_enter);
        mParallaxViewPager = findViewById(R.id.parallax_view_pager);
        mParallaxViewPager.setLayout(getSupportFragmentManager(), layoutIds);
        CircleIndicator circleIndicator = findViewById(R.id.indicator);
        circleIndicator.setViewPager(mParallaxViewPager);
    }

    @Override
    public void initEvents() {
        mParallaxViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With five layouts the last index is 4: position 4 with offset 0 shows the
                // button, while any partial swipe such as position 3 at offset 0.5 hides it.
                if (position == layoutIds.length - 1 && positionOffset == 0) {//滑动到最后一页
                    showBtnEntry();
                } else {
                    hideBtnEntry();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtil.launchLogin();
            }
        });
    }

    private void hideBtnEntry() {
        btn_enter.setVisibility(View.GONE);
    }

    private void showBtnEntry() {
        btn_enter.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
    }

    /**
     * The empty body swallows the back press, so this screen cannot be left with the back button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks again each time the activity comes back to the foreground, unless the dialog is
        // still showing.
        if (getSupportFragmentManager().findFragmentByTag("privacyDialog") == null) {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        PrivacyDialogFg privacyDialogFg = new PrivacyDialogFg();
        privacyDialogFg.setListener(new PrivacyDialogFg.OnPrivacyDialogListener() {
            @Override
            public void onConfirmClick() {

            }

            @Override
            public void onCancelClick() {
                GuideAc.this.simulateHomeKeyDown();
            }
        });
        // The tag must match the one onResume looks up, or a second dialog could be stacked on
        // top.
        privacyDialogFg.show(getSupportFragmentManager(), "privacyDialog");
    }
}
