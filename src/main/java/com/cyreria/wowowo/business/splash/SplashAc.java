/*
 * Runs a one-second splash countdown, then has SplashViewModel log in and routes on the result:
 * the main screen on SUCCESS, the guide screen on FAILED. Both timer expiry and a tap on ll_jump
 * start the login, and the tap cancels the timer first.
 */
package com.cyreria.wowowo.business.splash;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.wowowo.R;

/**
 * 启动页，登录
 */
public class SplashAc extends BaseMvvmAc<SplashViewModel> {

    TextView tv_count;
    LinearLayout ll_jump;


    /**
     * These are declared above countDownTimer so they already hold 1000 when its field initializer
     * runs; placed after it, the timer would be built with 0.
     */
    private long TOTAL_TIME=1000;
    private long ONCE_TIME=1000;
    private CountDownTimer countDownTimer=new CountDownTimer(TOTAL_TIME,ONCE_TIME) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 1999 ms left shows 1 and 999 ms shows 0.
            String count = String.valueOf((int) (millisUntilFinished / 1000));
            tv_count.setText(count);
        }

        @Override
        public void onFinish() {
            tv_count.setText("0");
            viewModel.toMainOrEntry();
        }
    };

    @Override
    public void initViews() {
        tv_count = findViewById(R.id.tv_count);
        ll_jump = findViewById(R.id.ll_jump);
        // The timer starts only after tv_count is found, because onTick writes to it.
        countDownTimer.start();
        // LOADING is ignored, so the screen stays until SUCCESS or FAILED is posted.
        viewModel.mLoginState.observe(this, new Observer<SplashViewModel.LOGIN_STATE>() {
            @Override
            public void onChanged(SplashViewModel.LOGIN_STATE loginState) {
                switch (loginState) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        RouterUtil.launchMain();
                        break;
                    case FAILED:
                        RouterUtil.launchGuide();
                        break;
                }
            }
        });
    }

    @Override
    public void initEvents() {
        ll_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops onFinish from starting a second login.
                countDownTimer.cancel();
                viewModel.toMainOrEntry();
            }
        });
    }

    public static Intent newIntent(Context context){
        return new Intent(context,SplashAc.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        // A splash screen closed before the countdown ends neither logs in nor opens a screen.
        countDownTimer.cancel();
        super.onDestroy();
    }


}
