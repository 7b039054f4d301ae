/*
 * Lets the user edit their nickname. The current name from ChangeNameViewModel appears as the
 * field's hint, and the confirm button sends the trimmed text to the view model unless it is empty
 * or equal to the current name. The update state drives the progress bar, and the back icon hides
 * the keyboard before closing.
 */
package com.cyreria.module_mine.change_name;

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

public class ChangeNameAc extends BaseMvvmAc<ChangeNameViewModel> {
    EditText et_nickname;
    Button btn_confirm; // 修改按钮
    ImageView iv_back;
    ProgressBar progressbar;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_change_name;
    }

    @Override
    public void initViews() {
        super.initViews();
        et_nickname = findViewById(R.id.et_nickname);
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
                changeNickName();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(et_nickname.getWindowToken());
                finish();
            }
        });
    }

    @Override
    protected void initObserver() {
        super.initObserver();
        // Null or empty names are skipped, so the existing hint stays. After a successful update
        // the view model posts the new name, and it replaces the hint.
        viewModel.getNickName().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null && !s.isEmpty())
                    et_nickname.setHint(s);
            }
        });
        viewModel.getUpdateState().observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE req_state) {
                // SUCCESS and FAILED both just hide the progress bar; all messages to the user
                // come from the view model's toasts.
                switch (req_state) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        showSuccess();
                        break;
                    case FAILED:
                        showSuccess();
                        break;
                }
            }
        });
    }

    /**
     * Trimming means input of only spaces counts as empty and gets the toast. For example, with a
     * current name of "abc", the input " abc " trims to "abc" and matches it, so the method
     * returns with no request and no message. If the name LiveData still holds null, equals is
     * false and the update is sent.
     */
    private void changeNickName() {
        String newNickName = et_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(newNickName)) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (newNickName.equals(viewModel.getNickName().getValue())) {
            return;
        }
        viewModel.updateNickName(newNickName);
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
