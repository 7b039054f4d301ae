/*
 * Lets the user change their password. changePassword checks that both fields are filled and that
 * the old password equals the one cached in ChangePwdViewModel. Only then does it ask the view
 * model to send the new one. The view model's update state drives the progress bar, and SUCCESS
 * also closes the screen.
 */
package com.cyreria.module_mine.change_pwd;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.module_mine.R;

public class ChangePwdAc extends BaseMvvmAc<ChangePwdViewModel> {
    EditText et_old;
    EditText et_new;
    Button btn_confirm;
    ImageView iv_back;
    ProgressBar progressbar;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initViews() {
        super.initViews();
        et_old = findViewById(R.id.et_old);
        et_new = findViewById(R.id.et_new);
        btn_confirm = findViewById(R.id.btn_confirm);
        iv_back = findViewById(R.id.iv_back);
        progressbar = findViewById(R.id.progressbar);
    }


    @Override
    public void initEvents() {
        super.initEvents();
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    protected void initObserver() {
        super.initObserver();
        viewModel.getUpdateState().observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE state) {
                // LOADING shows the bar and SUCCESS hides it and leaves the screen. FAILED only
                // hides the bar, so the typed input stays for another try.
                switch (state) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        showSuccess();
                        onBackPressed();
                        break;
                    case FAILED:
                        showSuccess();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * 更新密码
     */
    private void changePassword() {
        // Both inputs are trimmed, so leading or trailing spaces are never part of either password
        // or its comparison.
        String oldPwd = et_old.getText().toString().trim();
        String newPwd = et_new.getText().toString().trim();

        // The checks run in order and stop at the first failure with a toast, so an empty old
        // field is reported before an empty new one.
        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The old password is compared with the cached value the view model loaded, not checked by
        // the server; only a match lets the update go out.
        if (!viewModel.getPwd().getValue().equals(oldPwd)) {
            Toast.makeText(this, "旧密码输入错误", Toast.LENGTH_SHORT).show();
            return;
        }

        viewModel.updatePwd(newPwd);
    }


    @Override
    public void showLoading() {
        progressbar.setVisibility(View.VISIBLE);
    }


    @Override
    public void showSuccess() {
        progressbar.setVisibility(View.GONE);
    }
}
