/*
 * Runs the register page, mirroring the login page. initViews binds the views, initEvents wires
 * the back arrow and the register button, and register checks the trimmed phone and password
 * before passing them to RegisterViewModel. initObserver maps mRegState to progress-bar visibility
 * and jumps to the main page on SUCCESS, because a successful registration also logs the user in.
 */
package com.cyreria.module_login.register;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.cyreria.library_base.base_fg.BaseMvvmFg;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.module_login.R;

public class RegisterFg extends BaseMvvmFg<RegisterViewModel> {

    ImageView iv_back;
    EditText et_phone;
    EditText et_pwd;
    Button btn_register;
    ProgressBar pb_reg;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initViews(View mParentView) {
        iv_back = mParentView.findViewById(R.id.iv_back);
        pb_reg = mParentView.findViewById(R.id.pb_reg);
        et_phone = mParentView.findViewById(R.id.et_phone);
        et_pwd = mParentView.findViewById(R.id.et_pwd);
        btn_register = mParentView.findViewById(R.id.btn_register);
    }

    @Override
    protected void initEvents() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLogin();
            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    @Override
    protected void initObserver() {
        viewModel.mRegState.observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE reqState) {
                // FAILED only hides the progress bar; the error toast comes from
                // RegisterViewModel.
                switch (reqState) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        showSuccess();
                        RouterUtil.launchMain();
                        break;
                    case FAILED:
                        showSuccess();
                        break;
                }
            }
        });
    }

    private void backToLogin() {
        // Pops the entry LoginFg pushed when it opened this page, which restores the login page
        // with the reverse slide animations.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void showLoading() {
        pb_reg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showSuccess() {
        pb_reg.setVisibility(View.GONE);
    }

    private void register() {
        // Trimmed input made only of spaces counts as empty and stops here with a toast, so no
        // request is sent.
        String num = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same values go to the register request and to the login that follows it.
        viewModel.register(num, pwd);
    }
}
