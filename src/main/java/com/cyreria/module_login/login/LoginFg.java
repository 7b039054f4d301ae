/*
 * Runs the login page. initViews binds the phone, password and progress views and sends three
 * clicks through onClick. login checks the trimmed inputs and hands them to LoginViewModel, and
 * initObserver turns each mLoginState value into progress-bar visibility, jumping to the main page
 * on SUCCESS. The register link swaps RegisterFg into the same container on the back stack; the
 * forgot-password link only shows a toast.
 */
package com.cyreria.module_login.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.cyreria.library_base.base_fg.BaseMvvmFg;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.module_login.R;
import com.cyreria.module_login.register.RegisterFg;

public class LoginFg extends BaseMvvmFg<LoginViewModel> implements View.OnClickListener {

    EditText et_phone;
    EditText et_pwd;
    Button btn_login;
    TextView tv_register;
    TextView tv_forget;
    ProgressBar pb_login;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initViews(View mParentView) {
        et_phone = mParentView.findViewById(R.id.et_phone);
        et_pwd = mParentView.findViewById(R.id.et_pwd);
        btn_login = mParentView.findViewById(R.id.btn_login);
        tv_register = mParentView.findViewById(R.id.tv_register);
        tv_forget = mParentView.findViewById(R.id.tv_forget);
        pb_login = mParentView.findViewById(R.id.pb_login);
        // The fragment itself is the single click listener, and onClick tells the three views
        // apart by id.
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.tv_register) {
            toRegisterFg();
        } else if (id == R.id.tv_forget) {
            toForgetFg();
        }
    }

    @Override
    protected void initObserver() {
        // Observing with the view lifecycle owner removes this observer when the view is
        // destroyed, for example when RegisterFg replaces this page.
        viewModel.mLoginState.observe(getViewLifecycleOwner(), new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE reqState) {
                switch (reqState) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        showSuccess();
                        RouterUtil.launchMain();
                        break;
                    case FAILED:
                        // FAILED only hides the progress bar; the error toast comes from
                        // LoginViewModel.
                        showSuccess();
                        break;
                }
            }
        });
    }

    private void login() {
        // Both fields are trimmed, so input made only of spaces counts as empty and stops here
        // with a toast before any request is sent.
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
        viewModel.login(num, pwd);
    }

    private void toRegisterFg() {
        // The four animations are enter, exit, pop-enter and pop-exit, so popping back slides the
        // login page in from the left. Adding to the back stack puts a second entry on top of
        // LoginFg's, which is what lets LoginAc's back handling pop back to this page.
        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                .replace(R.id.container, new RegisterFg(), null).addToBackStack(null).commit();
    }

    private void toForgetFg() {
        Toast.makeText(context, "尚未开放该功能", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void showLoading() {
        pb_login.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showSuccess() {
        pb_login.setVisibility(View.GONE);
    }
}
