package com.cyreria.module_todo.sendtodo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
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
import com.cyreria.module_todo.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SendTodoAc extends BaseMvvmAc<SendTodoViewModel> {

    String TAG = "TAG:" + SendTodoAc.class.getSimpleName();
    EditText et_content;
    Button btn_send;
    ImageView iv_back;
    /**
     * Hint shown in the empty text box; it is applied in initViews.
     */
    String mHint = "要做点什么，在这里记录吧";
    ProgressBar progressbar;
    ImageView iv_img;//选择后的图

    ImageView iv_img_mask;//覆盖蒙层

    ImageView iv_del;//删除按钮

    @Override
    public int getLayoutResId() {
        return R.layout.activity_send_todo;
    }

    @Override
    public void initViews() {
        super.initViews();
        // These lookups must run before setImgClear in initEvents, which returns silently if any
        // image view is still null.
        et_content = findViewById(R.id.et_content);
        btn_send = findViewById(R.id.btn_send);
        iv_back = findViewById(R.id.iv_back);
        progressbar = findViewById(R.id.progressbar);
        et_content.setHint(mHint);

        // Once attached, every edit passes through the line check, including the restore done
        // inside the watcher.
        et_content.addTextChangedListener(afterTextChangedListener);

        iv_img = findViewById(R.id.iv_img);
        iv_img_mask = findViewById(R.id.iv_img_mask);
        iv_del = findViewById(R.id.iv_del);
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
    }

    /**
     * 文本框文字限制
     */
    TextWatcher afterTextChangedListener = new TextWatcher() {

        //保存最后一次未超出最大行数的文本
        String currentText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        //当文字行数已经超出的时候，先行添加了新来的文字，导致行数已经达到，然后拿这一瞬间的文字让currentText刷新，所以可能出现bug
        @Override
        public void afterTextChanged(Editable s) {
            // Compares the laid-out line count with the box's max lines. On overflow the last
            // accepted text is put back and the cursor goes to its end; otherwise the current text
            // becomes the new accepted value. For example, with a max of 3 lines, an edit that
            // wraps to a fourth line restores the 3-line text.
            int lineCount = et_content.getLineCount();
            if (lineCount > et_content.getMaxLines()) {

                et_content.setText(currentText);
                et_content.setSelection(currentText.length());

            } else if (lineCount <= et_content.getMaxLines()) {
                // A null Editable is stored as an empty string, so the later restore and its
                // length call never see null.
                currentText = s != null ? s.toString() : "";
            }

        }
    };

    @Override
    public void initEvents() {
        super.initEvents();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A picked image sends through the upload path; with no image, only the text is sent.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectMedia == null) {
                    sendTodo();
                } else {
                    sendTodoWithImg();
                }
            }
        });

        // Starts from the empty state: add-image placeholder, hidden mask, hidden delete icon and
        // no selection.
        setImgClear();
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens the album only while nothing is selected, so to change the
                // image the user deletes it first.
                if (mSelectMedia == null) {
                    // 申请读写权限，以显示相册
                    requestPermissionAndShowAlbum();
                }
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectMedia != null) {
                    setImgClear();
                }
            }
        });
    }

    @Override
    protected void initObserver() {
        super.initObserver();
        // The observer is bound to this activity's lifecycle, so state changes are delivered only
        // while the screen is active.
        viewModel.mSendState.observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE status) {

                switch (status) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        showSuccess();
                        toMainPage();
                        break;
                    case FAILED:
                        // showSuccess is reused here to hide the progress bar and image mask,
                        // leaving the text and selected image in place.
                        showSuccess();
                        //弹窗已经由model完成
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 回到首页
     */
    private void toMainPage() {
        // Closing this activity returns to whichever screen launched it.
        finish();
    }

    /**
     * 发送文本todo
     */
    private void sendTodo() {

        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.customToast(this.getApplication(), "请输入想做的事");
            return;
        }

        viewModel.sendTodo(content);
    }


    /**
     * 发送带图todo
     */
    private void sendTodoWithImg() {

        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.customToast(this.getApplication(), "请输入想做的事");
            return;
        }

        if (mSelectMedia == null) {
            ToastUtil.customToast(this.getApplication(), "未选择图片");
            return;
        }

        // The ViewModel turns the selected media into a file using the same path rules as the
        // preview.
        viewModel.sendTodoWithImg(mSelectMedia, content);
    }

    @Override
    public void showLoading() {

        // Used for the LOADING state. The loading icon covers the image only when one is attached.
        progressbar.setVisibility(View.VISIBLE);

        if (mSelectMedia != null) {
            iv_img_mask.setVisibility(View.VISIBLE);
            iv_img_mask.setImageResource(R.mipmap.icon_load_128);
        }
    }

    @Override
    public void showSuccess() {
        // Called on both SUCCESS and FAILED to end the loading look.
        progressbar.setVisibility(View.GONE);

        if (mSelectMedia != null) {
            iv_img_mask.setVisibility(View.GONE);
        }
    }

    //选中的数据源
    private LocalMedia mSelectMedia;

    /**
     * 清空选中的图片
     */
    private void setImgClear() {

        // Each view check returns early without touching mSelectMedia, so the selection is cleared
        // only when all three views exist.
        if (iv_img == null) {
            return;
        }

        if (iv_img_mask == null) {
            return;
        }
        if (iv_del == null) {
            return;
        }
        // Puts back the add-image icon and hides the delete button; INVISIBLE keeps the button's
        // space.
        iv_img.setImageResource(R.mipmap.icon_add_img);
        iv_img_mask.setVisibility(View.GONE);
        iv_del.setVisibility(View.INVISIBLE);
        mSelectMedia = null;
    }

    /**
     * 设置要显示的图片
     */
    private void setImgSelectMedia() {
        // Needs all three views and a selection; otherwise the preview is left unchanged.
        if (iv_img == null) {
            return;
        }

        if (iv_img_mask == null) {
            return;
        }
        if (iv_del == null) {
            return;
        }

        if (mSelectMedia == null) {
            return;
        }

        iv_img_mask.setVisibility(View.GONE);
        iv_del.setVisibility(View.VISIBLE);

        String imgUrl;
        // A crop that was not compressed uses the crop path, any compressed result uses the
        // compressed path, and an untouched pick uses the original. For example, isCut true and
        // isCompressed true skip the first branch and load the compressed path. buildUploadFile in
        // the ViewModel uses the same rules, so the preview matches the uploaded file.
        if (mSelectMedia.isCut() && !mSelectMedia.isCompressed()) {
            imgUrl = mSelectMedia.getCutPath();
        } else if (mSelectMedia.isCompressed() || (mSelectMedia.isCut() && mSelectMedia.isCompressed())) {
            imgUrl = mSelectMedia.getCompressPath();
        } else {
            imgUrl = mSelectMedia.getPath();
        }
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_add_img)//占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL);//同时缓存转化过的和未转化的资源

        // Glide ties this load to the activity, so it is cancelled when the activity is destroyed.
        Glide.with(this).load(imgUrl).apply(requestOptions).into(iv_img);

    }

    /**
     * 显示相册，用于选择照片
     */
    private void showAlbum() {
        // The chosen image comes back later through onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大选择数量
                .minSelectNum(1) // 最小选择数量
                .setPictureUIStyle(PictureSelectorUIStyle.ofNewStyle()) // 相册主题ui
                .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE) // 单选
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(true)// 是否裁剪
                .isCompress(true)// 是否压缩
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .withAspectRatio(1, 1)//裁剪比例
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and results for other request codes are ignored, and any current
        // selection stays as it was.
        if (resultCode != RESULT_OK) return;
        if (requestCode != PictureConfig.CHOOSE_REQUEST) return;

        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList == null || selectList.isEmpty()) return;

        // Single-selection mode means only the first item is used; it replaces any earlier
        // selection.
        mSelectMedia = selectList.get(0);
        setImgSelectMedia();
    }

    /**
     * 申请读写权限，以显示相册
     */
    private void requestPermissionAndShowAlbum() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Asks for storage write permission. The album opens only when the user grants it;
        // otherwise a toast explains why nothing opened.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            showAlbum();
                        } else {
                            Toast.makeText(SendTodoAc.this, "未获得权限,无法读取相册", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
