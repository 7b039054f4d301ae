/*
 * Runs the cancel-account screen: the back icon closes the activity, the confirm button opens a
 * CancelAccountDialogFg, and confirming in that dialog calls CancelAccountVM.cancelAccount. The
 * view model's cancel state then drives the progress bar, and a SUCCESS state also calls
 * RouterUtil.launchLogin.
 */
package com.cyreria.module_mine.cancel_account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.module_mine.R;
import com.cyreria.module_mine.dialog.CancelAccountDialogFg;

public class CancelAccountAc extends BaseMvvmAc<CancelAccountVM> {
    ImageView iv_back;
    Button btn_confirm; // 注销按钮
    ProgressBar progressbar;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    public void initViews() {
        super.initViews();
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelAccountDialog();
            }
        });

        progressbar = findViewById(R.id.progressbar);
    }

    /**
     * A new dialog is built on each tap and shown under the tag "logoutDialog". Only the confirm
     * callback starts the request; the cancel callback is empty.
     */
    private void showCancelAccountDialog() {
        CancelAccountDialogFg dialog = new CancelAccountDialogFg();
        dialog.setListener(new CancelAccountDialogFg.OnCancelDialogListener() {
            @Override
            public void onConfirmClick() {
                viewModel.cancelAccount();
            }

            @Override
            public void onCancelClick() {
            }
        });
        dialog.show(getSupportFragmentManager(), "logoutDialog");
    }

    @Override
    protected void initObserver() {
        super.initObserver();
        // LOADING shows the progress bar. SUCCESS and FAILED both hide it through showSuccess, and
        // only SUCCESS goes on to RouterUtil.launchLogin, so a failed request leaves the user on
        // this screen.
        viewModel.getCancelState().observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE req_state) {
                switch (req_state) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        showSuccess();
                        RouterUtil.launchLogin();
                        break;
                    case FAILED:
                        showSuccess();
                        break;
                }
            }
        });
    }


    /**
     * showLoading and showSuccess only toggle the progress bar, so they rely on progressbar having
     * been assigned in initViews before any state is delivered.
     */
    @Override
    public void showLoading() {
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccess() {
        progressbar.setVisibility(View.GONE);
    }
}
