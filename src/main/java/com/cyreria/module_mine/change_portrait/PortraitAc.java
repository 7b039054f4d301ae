/*
 * Shows the user's cached portrait and lets them replace it with a picked image. initObserver
 * binds two LiveData values from PortraitViewModel: each portrait URL is loaded into the zoomable
 * preview with Glide, and the upload state shows or hides the progress bar. The change button
 * opens a single-image picker with a square crop and compression, and onActivityResult hands the
 * picked item to the view model. The view model uploads it and later posts the new URL back
 * through the same observer. onResume re-reads the cached portrait each time the screen returns to
 * the foreground.
 */
package com.cyreria.module_mine.change_portrait;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_widget.GlideEngine;
import com.cyreria.library_widget.ZoomImageView;
import com.cyreria.module_mine.R;
import com.cyreria.module_mine.portrait_generator.PortraitGeneratorAc;

import java.util.List;

public class PortraitAc extends BaseMvvmAc<PortraitViewModel> {
    Button btn_change;
    Button btn_portrait_generator;
    ImageView iv_back;
    ProgressBar progressbar;
    private ZoomImageView ziv_preview;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_portrait;
    }

    @Override
    public void initViews() {
        super.initViews();
        btn_change = findViewById(R.id.btn_change);
        btn_portrait_generator = findViewById(R.id.btn_portrait_generator);
        iv_back = findViewById(R.id.iv_back);
        progressbar = findViewById(R.id.progressbar);
        ziv_preview = findViewById(R.id.ziv_preview);
    }


    @Override
    public void initEvents() {
        super.initEvents();
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlbum();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_portrait_generator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PortraitAc.this, PortraitGeneratorAc.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initObserver() {
        super.initObserver();
        // Every posted URL reloads the preview. This includes the one the view model posts when it
        // is constructed and the one posted on each onResume.
        viewModel.getPortraitUrl().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                loadPicToZoomImageView(s);
            }
        });
        viewModel.getUploadState().observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE req_state) {
                // Every state other than LOADING hides the progress bar, whether the upload
                // succeeded or failed; the view model reports failures with its own toasts.
                if (req_state == NetConstant.REQ_STATE.LOADING) {
                    showLoading();
                } else {
                    showSuccess();
                }
            }
        });
    }

    @Override
    public void showLoading() {
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccess() {
        progressbar.setVisibility(View.GONE);
    }

    /* 打开相册 **/
    private void showAlbum() {
        // Opens the gallery for images only, with exactly one selection allowed (minimum and
        // maximum both 1). It adds a camera entry, a 4-column grid, a 1:1 crop and compression
        // with a minimum compress size of 100. The result comes back to onActivityResult under
        // CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .setPictureUIStyle(PictureSelectorUIStyle.ofNewStyle())
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                .isPreviewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isEnableCrop(true)
                .isCompress(true)
                .minimumCompressSize(100)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    void loadPicToZoomImageView(String url) {
        // A null or empty URL only adds a hint toast; the load below still runs with that value.
        if (url == null || TextUtils.isEmpty(url))
            Toast.makeText(this, "您还没有上传头像，请点击下方按钮选择", Toast.LENGTH_SHORT).show();

        // The same preview icon is set as both placeholder and error image, so a missing or
        // unloadable portrait still shows it. The request is sized to 300 x 300 and cached on disk
        // with the ALL strategy.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.icon_portrait_preview)
                .error(R.mipmap.icon_portrait_preview)
                .override(300, 300)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(url).apply(options).into(ziv_preview);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the picker's request code is handled; a cancelled pick or
        // any other request does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) { // 如果是打开相册
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data); // 拿到LocalMedia 集合数据
            if (selectList != null && !selectList.isEmpty()) {
                // Only the first item is sent, which matches the single-select picker; an empty or
                // null list sends nothing.
                viewModel.uploadAndUpdatePortrait( selectList.get(0));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the picker library's cached files when the screen is destroyed.
        PictureFileUtils.deleteAllCacheDirFile(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reposts the cached portrait, so the preview matches whatever portrait is cached when the
        // screen comes back.
        viewModel.init();
    }
}
