/*
 * Screen for adding a contact by phone number under one relation type. The relation arrives as a
 * routed extra and is injected into the activity, where it labels the title. The add button checks
 * the number and passes it, with the relation, to AddFriendViewModel.queryAndAddRelation. The
 * activity then reacts only to the view model's search state: loading shows the progress bar,
 * success closes the screen, and failure offers an invite dialog that leads to the share page.
 */
package com.cyreria.module_contact.addfriend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.constant.CacheConstant;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.module_contact.R;
import com.cyreria.module_contact.dialog.InviteDialogFg;

public class AddFriendAc extends BaseMvvmAc<AddFriendViewModel> {
    String TAG = AddFriendAc.class.getSimpleName();

    ImageView iv_back;
    EditText et_phone;
    Button btn_add;
    TextView tv_title;
    ProgressBar progressbar;

    /**
     * Relation key filled by ARouter injection; it is both the lookup key into
     * CacheConstant.RELATION_MAP for the title and the relation sent with the add request.
     */
    String relation;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_friend;
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        // Injection fills relation from the intent extras, and initViews builds the title from it,
        // so the title names a relation only if injection has already run.
        super.afterOnCreate(savedInstanceState);
        // 路由跳转自动注入
        ARouter.getInstance().inject(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        iv_back = findViewById(R.id.iv_back);
        et_phone = findViewById(R.id.et_phone);
        btn_add = findViewById(R.id.btn_add);
        tv_title = findViewById(R.id.tv_title);
        progressbar = findViewById(R.id.progressbar);
        // With no relation, the title keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(relation)) {
            tv_title.setText("添加" + CacheConstant.RELATION_MAP.get(relation));
        }
    }

    @Override
    public void initEvents() {
        super.initEvents();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFriend();
            }
        });
    }

    private void addFriend() {
        String phone = et_phone.getText().toString().trim();
        // The trimmed input must be exactly 11 characters, and inner spaces are not removed, so
        // "138 0000 000" (12 characters) is rejected and no request is made.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(AddFriendAc.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        viewModel.queryAndAddRelation(phone, relation);
    }


    @Override
    protected void initObserver() {
        super.initObserver();
        viewModel.getSearchState().observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE req_state) {
                // FAILED is posted when the add flow gets a reply that is not a success, and it
                // opens the invite dialog; OTHER is posted on stream errors, such as a user who is
                // already linked, and only hides the progress bar.
                switch (req_state) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        showSuccess();
                        Toast.makeText(AddFriendAc.this, "添加成功", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case FAILED:
                        showSuccess();
                        showInviteDialog();
                        break;
                    case OTHER:
                        showSuccess();
                        break;
                }
            }
        });
    }

    private void showInviteDialog() {
        InviteDialogFg fg = new InviteDialogFg();
        fg.setListener(new InviteDialogFg.OnShareListener() {
            @Override
            public void onShareClick(String text) {
                toSharePage(text);
            }
        });
        fg.show(getSupportFragmentManager(), "inviteDialog");
    }

    private void toSharePage(String text) {
        // An empty share text from the dialog is replaced by a fixed default message before the
        // share page is opened.
        if (TextUtils.isEmpty(text)) {
            text = "我有一个愿望想告诉你...";
        }
        RouterUtil.launchShare(text);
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
