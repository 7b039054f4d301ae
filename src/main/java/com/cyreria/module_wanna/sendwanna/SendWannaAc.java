/*
 * Screen for writing a wish entry, with an optional single picture, and sending it. Views are
 * bound in initViews and listeners are set in initEvents. The field mSelectMedia is the shared
 * state: null means the text-only send path, and non-null means the picture path and also controls
 * the picture's loading mask. Picking a picture runs from an iv_img tap through the storage
 * permission request and the picture gallery to onActivityResult, which keeps the first result and
 * draws it with Glide. Values from the view model's mSendState drive the progress bar and close
 * the screen on success.
 */
package com.cyreria.module_wanna.sendwanna;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.base_util.share_utils.ToastUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_widget.GlideEngine;
import com.cyreria.module_wanna.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The view model type argument gives the inherited viewModel field used by the send and observer
 * code.
 */
public class SendWannaAc extends BaseMvvmAc<SendWannaViewModel> {

    String TAG = "TAG:" + SendWannaAc.class.getSimpleName();
    EditText et_content;
    Button btn_send;
    ImageView iv_back;
    ProgressBar progressbar;
    String mHint = "记录自己心心念念的物品清单吧！\n朋友们也可以看到哦";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_send_wanna;
    }

    @Override
    public void initViews() {
        super.initViews();
        // These lookups must run before setImgClear in initEvents, because setImgClear returns
        // early while any picture view is still null.
        et_content = findViewById(R.id.et_content);
        btn_send = findViewById(R.id.btn_send);
        iv_back = findViewById(R.id.iv_back);
        progressbar = findViewById(R.id.progressbar);
        et_content.setHint(mHint);
        // The watcher reverts any edit that pushes the text past the EditText's maxLines.
        et_content.addTextChangedListener(afterTextChangedListener);

        iv_img = findViewById(R.id.iv_img);
        iv_img_mask = findViewById(R.id.iv_img_mask);
        iv_del = findViewById(R.id.iv_del);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send path follows the picture state, so removing the picture with iv_del
                // makes the next send text-only.
                if (mSelectMedia == null) {
                    sendWanna();
                } else {
                    sendWannaWithImg();
                }
            }
        });

        //初始化图片部分
        setImgClear();
        // Tapping the picture opens the gallery only when nothing is selected yet; to replace a
        // picture it must first be removed with iv_del.
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectMedia == null) {
                    requestPermissionAndShowAlbum();
                }
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing puts the placeholder back and nulls mSelectMedia.
                if (mSelectMedia != null) {
                    setImgClear();
                }
            }
        });
    }

    @Override
    protected void initObserver() {
        super.initObserver();
        // The view model posts LOADING, SUCCESS or FAILED here, so the UI follows the request from
        // start to result.
        viewModel.mSendState.observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE state) {
                switch (state) {
                    case SUCCESS:
                        // On success the loading UI is hidden before the screen is closed.
                        showSuccess();
                        toMainPage();
                        break;
                    case FAILED:
                        // On failure only the loading UI is hidden; the screen and the typed text
                        // stay so the user can send again.
                        showSuccess();
                        break;
                    case LOADING:
                        showLoading();
                        break;
                }
            }
        });
    }

    private void toMainPage() {
        // Finishing returns to the previous screen in the back stack.
        finish();
    }

    //无图片发送
    private void sendWanna() {
        // Trimming makes whitespace-only input count as empty, so it is rejected with a toast and
        // no request is made.
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.customToast(getApplication(), "请输入想要的东西");
            return;
        }
        viewModel.sendWanna(content);
    }

    //带一张图片发送
    private void sendWannaWithImg() {
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.customToast(getApplication(), "请输入想要的东西");
            return;
        }
        // The button listener already checks the selection; this repeats the check in case the
        // method is called from elsewhere.
        if (mSelectMedia == null) {
            ToastUtil.customToast(getApplication(), "未选择图片");
            return;
        }
        viewModel.sendWannaWithImg(mSelectMedia, content);
    }

    @Override
    public void showLoading() {
        progressbar.setVisibility(View.VISIBLE);
        // The mask with its loading icon is drawn over the picture only when one is selected; with
        // no picture only the progress bar appears.
        if (mSelectMedia != null) {
            iv_img_mask.setVisibility(View.VISIBLE);
            iv_img_mask.setImageResource(R.mipmap.icon_load_128);
        }
    }

    @Override
    public void showSuccess() {
        progressbar.setVisibility(View.GONE);
        if (mSelectMedia != null) {
            iv_img_mask.setVisibility(View.GONE);
        }
    }

    /**
     * These picture views are assigned in initViews and read by setImgClear, setImgSelectMedia and
     * the loading methods.
     */
    ImageView iv_img;
    ImageView iv_img_mask;
    ImageView iv_del;

    /**
     * This holds the single picture picked in the gallery; null means none, and it chooses which
     * send method runs.
     */
    private LocalMedia mSelectMedia;

    /**
     * Returns the picture area to its empty state. INVISIBLE keeps the delete icon's layout space,
     * so the views around it do not move.
     */
    private void setImgClear() {
        if (null == iv_img || null == iv_img_mask || iv_del == null) {
            return;
        }
        iv_img.setImageResource(R.mipmap.icon_add_img);
        iv_img_mask.setVisibility(View.GONE);
        iv_del.setVisibility(View.INVISIBLE);
        mSelectMedia = null;
    }

    /**
     * The displayed file depends on how the picture was edited: cropped only uses the cut path,
     * and any compressed picture uses the compress path. For example, cropped and compressed takes
     * the second branch; neither gives the original path. buildUploadFile in the view model uses
     * the same order, so the preview matches the uploaded file.
     */
    private void setImgSelectMedia() {
        if (null == iv_img || null == iv_img_mask || iv_del == null || mSelectMedia == null) {
            return;
        }
        iv_img_mask.setVisibility(View.GONE);
        iv_del.setVisibility(View.VISIBLE);
        String path;
        if (mSelectMedia.isCut() && !mSelectMedia.isCompressed()) {
            // 裁剪过
            path = mSelectMedia.getCutPath();
        } else if (mSelectMedia.isCompressed() || (mSelectMedia.isCut() && mSelectMedia.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = mSelectMedia.getCompressPath();
        } else {
            // 原图
            path = mSelectMedia.getPath();
        }
        // The placeholder shows while Glide loads. DiskCacheStrategy.ALL caches both the source
        // and the center-cropped result.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_add_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(path)
                .apply(requestOptions)
                .into(iv_img);
    }

    /**
     * 唤起系统相册
     */
    private void showAlbum() {
        // The gallery allows exactly one image, with a camera button, a 1:1 crop and compression
        // for files of 100 KB or more. The result comes back to onActivityResult with
        // CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .setPictureUIStyle(PictureSelectorUIStyle.ofNewStyle())
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 单选
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(true)// 是否裁剪
                .isCompress(true)// 是否压缩
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick does nothing, so any picture chosen earlier stays selected.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // CHOOSE_REQUEST must match the request code passed to forResult in showAlbum.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is used; a null or empty list leaves the current
                    // selection unchanged.
                    if (selectList != null && !selectList.isEmpty()) {
                        mSelectMedia = selectList.get(0);
                        setImgSelectMedia();
                    }
                    break;
            }
        }
    }

    /**
     * The watcher keeps currentText as the last text that fitted within maxLines and restores it
     * when an edit overflows.
     */
    TextWatcher afterTextChangedListener = new TextWatcher() {
        String currentText = "";

        @Override
        public void afterTextChanged(Editable editable) {
            int lines = et_content.getLineCount();    //输入框当前行数
            // Example: maxLines is 5 and a paste makes 7 lines, so the text goes back to the
            // stored version and the cursor is moved to its end. An edit that fits replaces
            // currentText.
            if (lines > et_content.getMaxLines()) {
                et_content.setText(currentText);
                et_content.setSelection(currentText.length());
            } else if (lines <= et_content.getMaxLines()) {
                currentText = editable != null ? editable.toString() : "";
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    private void requestPermissionAndShowAlbum() {
        // A new RxPermissions instance is made on each tap and asks for external storage write
        // permission before the gallery opens.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // When the permission is denied the gallery never opens; only a toast is
                        // shown.
                        if (granted) {
                            showAlbum();
                        } else {
                            Toast.makeText(SendWannaAc.this, "未获得权限,无法读取相册", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
