/*
 * Settings page showing the app version and cache size, with a new-message notification switch and
 * a clear-cache action. Each onResume asks SettingViewModel for fresh cache and version values,
 * which arrive through two LiveData observers that update the text views. The switch reads and
 * writes its state through MMkvHelper. The version row, the cache row and the back icon share one
 * click handler that branches on view id.
 */
package com.cyreria.module_mine.setting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_mine.R;

/**
 * 设置页
 */
public class SettingAc extends BaseMvvmAc<SettingViewModel> implements View.OnClickListener {

    ImageView iv_back;

    LinearLayout ll_version, ll_cache, ll_notification;

    TextView tv_version;    //版本号

    TextView tv_cache;    //缓存

    Switch sw_notification;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        super.initViews();

        ll_version = findViewById(R.id.ll_version);
        ll_cache = findViewById(R.id.ll_cache);
        ll_notification = findViewById(R.id.ll_notification);
        tv_version = findViewById(R.id.tv_version);
        tv_cache = findViewById(R.id.tv_cache);
        sw_notification = findViewById(R.id.sw_notification);
        iv_back = findViewById(R.id.iv_back);

        // As long as initViews runs before initEvents, the switch state is restored before its
        // change listener exists. Restoring it therefore neither calls startNotification or
        // stopNotification nor shows a toast.
        boolean isNotification = MMkvHelper.getInstance().getNotificationPermission();
        sw_notification.setChecked(isNotification);
    }

    @Override
    public void initEvents() {
        super.initEvents();

        ll_version.setOnClickListener(this);
        ll_cache.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        sw_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Fires on every toggle and stores the new choice right away, with no confirmation
                // step.
                if (checked) {
                    MMkvHelper.getInstance().startNotification();
                    Toast.makeText(SettingAc.this, "已开启新消息通知", Toast.LENGTH_SHORT).show();
                } else {
                    MMkvHelper.getInstance().stopNotification();
                    Toast.makeText(SettingAc.this, "已关闭新消息通知", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void initObserver() {
        super.initObserver();
        //缓存
        viewModel.getCacheData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Null or empty values are ignored, so whatever text is already shown stays in
                // place.
                if (s != null && !s.isEmpty()) {
                    tv_cache.setText(s);
                }
            }
        });
        //版本
        viewModel.getVersionNameLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String versionName) {
                if (versionName != null && !versionName.isEmpty()) {
                    tv_version.setText(versionName);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取缓存和版本号
        if (viewModel != null) {
            viewModel.getCache();
            viewModel.getVersionName();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_version) {//版本
            // The message is fixed text; no version lookup happens before it is shown.
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("当前已是最新版本")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        } else if (v.getId() == R.id.ll_cache) {
            //弹出确认弹窗
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定要清除缓存?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            viewModel.clearCache();
                        }
                    })
                    .show();
        } else if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }
}
