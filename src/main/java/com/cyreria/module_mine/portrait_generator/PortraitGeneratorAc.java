/*
 * Builds a custom avatar from the PortraitGeneratorView, saves it to a file and passes it to
 * PortraitGeneratorViewModel for upload. The confirm button requests storage permission, renders
 * the view to a file, then calls the view model. The view model's upload-state LiveData drives the
 * progress bar and, on SUCCESS, closes the page. The change* handlers each forward one part-switch
 * call to that same view, so the saved file captures whatever combination is on screen when
 * confirm is pressed.
 */
package com.cyreria.module_mine.portrait_generator;

import android.Manifest;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.base_util.BitmapUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_widget.PortraitGeneratorView.PortraitGeneratorView;
import com.cyreria.module_mine.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * 自定义头像页
 */
public class PortraitGeneratorAc extends BaseMvvmAc<PortraitGeneratorViewModel> {
    private final String TAG = "TAG:" + PortraitGeneratorAc.class.getSimpleName();

    PortraitGeneratorView pgv;

    Button btn_confirm;

    ImageView iv_back;

    ProgressBar progressbar;

    /**
     * Holds the last file rendered from pgv. It is replaced on every confirm and is left null when
     * the save returns null.
     */
    private File mFile = null;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_portrait_generator;
    }

    @Override
    public void initViews() {
        super.initViews();
        pgv = findViewById(R.id.pgv);
        btn_confirm = findViewById(R.id.btn_confirm);
        iv_back = findViewById(R.id.iv_back);
        progressbar = findViewById(R.id.progressbar);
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

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the whole save-and-upload when pgv was not found in the layout.
                if (pgv == null) {
                    return;
                }
                furnishData();
            }
        });
    }

    @Override
    protected void initObserver() {
        super.initObserver();
        viewModel.getUploadState().observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE req_state) {
                // Only LOADING shows the progress bar. SUCCESS also shows a toast and leaves the
                // page, while any other state, such as the FAILED value the view model posts, just
                // hides the bar and keeps the user here to try again.
                switch (req_state) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        showSuccess();
                        Toast.makeText(getApplication(), "上传自定义头像成功", Toast.LENGTH_SHORT).show();
                        //返回上一页
                        onBackPressed();
                        break;
                    default:
                        showSuccess();
                        break;
                }
            }
        });
    }

    /**
     * 保存并获取上传文件
     */
    private void furnishData() {
        RxPermissions rxPermissions = new RxPermissions(PortraitGeneratorAc.this);
        // The file is written only after the permission result arrives. If permission is denied,
        // nothing is saved or uploaded and only a toast is shown.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isGranted) throws Exception {
                if (isGranted) {
                    // Renders pgv into a file with a scale argument of 1f. A null result stops the
                    // flow before any request is made.
                    mFile = BitmapUtil.saveBitmapFromViewGetFile(pgv, 1f, PortraitGeneratorAc.this);
                    if (mFile != null) {
                        //上传自定义头像
                        viewModel.uploadAndUpdatePortrait(mFile);
                    } else {
                        Toast.makeText(PortraitGeneratorAc.this, "未获取上传文件", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 权限被拒绝
                    Toast.makeText(PortraitGeneratorAc.this, "未获得权限,无法保存头像", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each change* method is public, returns void and takes one View, which is the shape a
     * layout's android:onClick handler needs. The View argument is ignored, and the null check
     * skips calls made before initViews assigns pgv.
     */
    public void changeHeadDecorDec(View view) {
        if (pgv != null) {
            pgv.changeHeadDecorDec();
        }
    }

    public void changeHeadDecorInc(View view) {
        if (pgv != null) {
            pgv.changeHeadDecorInc();
        }
    }

    public void changeFaceDecorDec(View view) {
        if (pgv != null) {
            pgv.changeFaceDecorDec();
        }
    }

    public void changeFaceDecorInc(View view) {
        if (pgv != null) {
            pgv.changeFaceDecorInc();
        }
    }

    public void changeClothesInc(View view) {
        if (pgv != null) {
            pgv.changeClothesInc();
        }
    }

    public void changeClothesDec(View view) {
        if (pgv != null) {
            pgv.changeClothesDec();
        }
    }

    public void changeBackgroundDec(View view) {
        if (pgv != null) {
            pgv.changeBackgroundDec();
        }
    }

    public void changeBackgroundInc(View view) {
        if (pgv != null) {
            pgv.changeBackgroundInc();
        }
    }

    public void changeBodyDec(View view) {
        if (pgv != null) {
            pgv.changeBodyDec();
        }
    }

    public void changeBodyInc(View view) {
        if (pgv != null) {
            pgv.changeBodyInc();
        }
    }

    public void changeHairInc(View view) {
        if (pgv != null) {
            pgv.changeHairInc();
        }
    }

    public void changeHairDec(View view) {
        if (pgv != null) {
            pgv.changeHairDec();
        }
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
