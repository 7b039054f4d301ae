/*
 * Lets the user write a wish, attach at most one cropped image, and send it through
 * SendWishViewModel, optionally to a target given in the launch extras. afterOnCreate injects
 * targetUid and relation and builds the input hint from them. The send button first checks for a
 * stored nickname: without one it opens a dialog to ask for it, otherwise it sends the wish with
 * or without the selected image. mSelectMedia is the shared state behind the image: it decides
 * whether a tap opens the album, whether the delete button clears anything, which send method runs
 * and whether the loading mask appears. The send-state observer finishes the activity on success,
 * while a failure only ends the loading indicator.
 */
package com.cyreria.module_wish.sendwish;

import android.Manifest;
import android.app.Activity;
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

import com.alibaba.android.arouter.launcher.ARouter;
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
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.constant.CacheConstant;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_widget.GlideEngine;
import com.cyreria.module_wish.R;
import com.cyreria.module_wish.dialog.InputNameDialogFg;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 *
 * 发愿页面
 *
 */

public class SendWishAc extends BaseMvvmAc<SendWishViewModel> {

    String TAG = "TAG:"+SendWishAc.class.getSimpleName();
    EditText et_wish;//愿望输入框
    Button btn_send;//发送
    ImageView iv_back;//返回键
    ProgressBar progressbar;
    ImageView iv_img;
    ImageView iv_img_mask;//遮罩层，作为背景
    ImageView iv_del;//图片删除 按钮
    /**
     * Null means no image is selected; it is set only from the picker result and cleared by
     * setImgClear.
     */
    private LocalMedia mSelectMedia;//当前选择的图片
    /**
     * Filled by ARouter injection from the target_uid extra and passed unchanged to the ViewModel;
     * it stays null when the extra is absent.
     */
    String targetUid;
    /**
     * Filled from the relation extra and used as the key into CacheConstant.RELATION_MAP for the
     * hint text.
     */
    String relation;
    /**
     * Stays empty unless both targetUid and relation are present.
     */
    String mHint = "";
    /**
     * checkNicknameExist sets it again on every send tap, so no tap acts on a result from an
     * earlier one.
     */
    boolean mNicknameExist = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_send_wish;
    }

    @Override
    public void initViews() {
        et_wish = findViewById(R.id.et_wish);
        btn_send = findViewById(R.id.btn_send);
        iv_back = findViewById(R.id.iv_back);
        progressbar = findViewById(R.id.progressbar);
        // Uses whatever mHint holds at this moment; without a target it is the empty string.
        et_wish.setHint(mHint);
        et_wish.addTextChangedListener(afterTextChangedListener);
        iv_img = findViewById(R.id.iv_img);
        iv_img_mask = findViewById(R.id.iv_img_mask);
        iv_del = findViewById(R.id.iv_del);
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        // Injection must run before the check below, because targetUid and relation are unset
        // until then.
        ARouter.getInstance().inject(this);
        if(!TextUtils.isEmpty(targetUid)&&!TextUtils.isEmpty(relation)){
            // For example, if RELATION_MAP maps relation to a label L, the hint reads 向L许愿吧！. A
            // key missing from the map puts the text null in the middle instead.
            mHint = "向"+ CacheConstant.RELATION_MAP.get(relation)+"许愿吧！";
        }
    }

    @Override
    public void initEvents() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先检查昵称是否存在
                checkNicknameExist();
                // The flag was just recomputed by checkNicknameExist, so it reflects the name
                // stored right now.
                if(mNicknameExist){
                    //发送愿望
                    if(mSelectMedia==null){
                        //没有图片
                        sendWish();
                    }else{
                        //有图片
                        sendWishWithImg();
                    }
                }else{
                    // The wish is not sent on this path; after entering a nickname the user taps
                    // send again, which runs the check again.
                    showInputNameDialog();
                }

            }
        });

        // Puts the image button into its empty state before any image is picked.
        setImgClear();
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an image is already shown, tapping it does nothing; the delete button must
                // clear it first.
                if(mSelectMedia==null){
                    //打开相册
                    requestPermissionAndShowAlbum();
                }
            }
        });

        //图片删除按钮
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectMedia!=null){
                    setImgClear();
                }
            }
        });

    }

    private void showInputNameDialog(){
        InputNameDialogFg inputDialog = new InputNameDialogFg();
        inputDialog.show(getSupportFragmentManager(),"inputNameDialog");
        inputDialog.setListener(new InputNameDialogFg.OnInputNameDialogListener() {
            @Override
            public void onConfirmClick(String nickname) {

                // An empty nickname only shows a toast and sends no request; a name made only of
                // spaces is not rejected here.
                if(nickname==null||nickname.isEmpty()){
                    Toast.makeText(SendWishAc.this,"昵称不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }

                viewModel.addNickname(nickname);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Reads the stored user name on each call. A missing or empty name, or one starting with 用户,
     * counts as having no nickname: 用户123 leads to the dialog, while abc lets the wish be sent.
     */
    private void checkNicknameExist(){
        //检查本地是否存有昵称
        if(MMkvHelper.getInstance().getUserName()==null
                ||MMkvHelper.getInstance().getUserName().isEmpty()
                ||MMkvHelper.getInstance().getUserName().startsWith("用户")){
            mNicknameExist = false;
        }else{
            mNicknameExist = true;
        }
    }

    @Override
    protected void initObserver() {

        viewModel.mSendState.observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE state) {
                // The overridden showLoading and showSuccess switch the progress bar and the image
                // mask; any state not listed is ignored.
                switch (state){
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        // On success the page closes: toMainPage finishes the activity.
                        showSuccess();
                        //跳转到主页面
                        toMainPage();
                        break;
                    case FAILED:
                        showSuccess();//失败时同样结束加载状态
                        break;
                }
            }
        });

        viewModel.getUpdateState().observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE state) {
                // Uses the same mapping for the nickname update, except that success keeps the
                // user on this page.
                switch (state){
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        showSuccess();
                        break;
                    case FAILED:
                        showSuccess();//失败时同样结束加载状态
                        break;
                }
            }
        });

    }

    private void toMainPage(){
        finish();
    }

    TextWatcher afterTextChangedListener = new TextWatcher() {
        // The last text that fitted within the line limit; it starts empty.
        String currentText = "";
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int lineCount = et_wish.getLineCount();
            // For example, with a limit of 4 lines, a paste that wraps to 5 lines restores the
            // last text that fitted and moves the cursor to its end; the setText call runs this
            // watcher again.
            if(lineCount>et_wish.getMaxLines()){//当超过最大的行数时，将文本恢复到改变之前的内容，并将光标移动到最后，
                et_wish.setText(currentText);
                et_wish.setSelection(currentText.length());
            }else if(lineCount<=et_wish.getMaxLines()){//未超过时，将改变后的内容赋值给currentText，以便再超行时，再次还原。
                currentText = null != editable ? editable.toString() : "";
            }
        }
    };


    private void sendWish(){
        // The text is trimmed, so input made only of spaces or newlines counts as empty.
        String wish = et_wish.getText().toString().trim();
        if(TextUtils.isEmpty(wish)){
            ToastUtil.customToast(getApplication(),"请输入愿望");
            return;
        }
        // targetUid may be null when the screen was opened without that extra.
        viewModel.sendWish(wish,targetUid);
    }

    private void sendWishWithImg(){
        String wish = et_wish.getText().toString().trim();
        if(TextUtils.isEmpty(wish)){
            ToastUtil.customToast(getApplication(),"请输入愿望");
            return;
        }

        if(mSelectMedia==null){
            ToastUtil.customToast(getApplication(),"未选择图片");
            return;
        }

        viewModel.sendWishWithImg(mSelectMedia,wish,targetUid);

    }


    @Override
    public void showLoading() {
        // Both the send state and the nickname state call this, so the mask appears during either
        // request whenever an image is attached.
        progressbar.setVisibility(View.VISIBLE);
        if(mSelectMedia!=null){
            iv_img_mask.setVisibility(View.VISIBLE);
            iv_img_mask.setImageResource(R.mipmap.icon_load_128);
        }
    }

    @Override
    public void showSuccess() {
        // FAILED also calls this, so the loading view ends whatever the outcome.
        progressbar.setVisibility(View.GONE);
        if(mSelectMedia!=null){
            iv_img_mask.setVisibility(View.GONE);
        }
    }

    /**
     * 无图片
     */
    private void setImgClear(){
        // Does nothing until all three views are bound, and in that case mSelectMedia is left
        // unchanged too.
        if(iv_img==null||iv_img_mask==null||iv_del==null)return;
        //当前未选择图片
        //设置点击图片按钮为图片背景，显示图标；
        iv_img.setImageResource(R.mipmap.icon_add_img);
        //设置遮罩层为不可见；
        iv_img_mask.setVisibility(View.GONE);
        //设置删除键为不可见
        iv_del.setVisibility(View.INVISIBLE);
        //清空
        mSelectMedia = null;
    }

    /**
     * 图片选择后的状态
     */
    private void setImgSelectMedia(){
        // Also stops when no image is selected, so the delete button is never shown without an
        // image.
        if(iv_img==null||iv_img_mask==null||iv_del==null||mSelectMedia==null)return;

        //当前已选择图片
        //设置遮罩层为不可见；
        iv_img_mask.setVisibility(View.GONE);
        //设置删除键为可见
        iv_del.setVisibility(View.VISIBLE);

        //点击图片按钮为图片背景
        String path = "";
        // A cropped but uncompressed image uses the crop output, any compressed image uses the
        // compressed file, and anything else uses the original path. For example, isCut true with
        // isCompressed true gives getCompressPath.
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
        // centerCrop fills the square button, the add-image icon shows while loading, and Glide
        // caches both the source and the transformed image on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_add_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(path)
                .apply(options)
                .into(iv_img);

    }


    /**
     * 调用相册
     */
    private void showAlbum(){
        // Picks exactly one image from the gallery or the camera, cropped to a 1:1 square and
        // compressed, with 100 passed as the minimum size for compression. The result comes back
        // in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .setPictureUIStyle(PictureSelectorUIStyle.ofNewStyle())
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isEnableCrop(true)
                .isCompress(true)
                .minimumCompressSize(100)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the previous image state untouched.
        if (resultCode == Activity.RESULT_OK) {
            //图片选择结果回调
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST:
                    //相册
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is used; a null or empty result changes nothing.
                    if(selectList!=null&&!selectList.isEmpty()){
                        mSelectMedia = selectList.get(0);
                        //设置图片选择后的状态
                        setImgSelectMedia();
                    }

                    break;
            }
        }
    }

    /**
     * 请求权限并且打开相册
     */

    private void requestPermissionAndShowAlbum(){
        // The album opens only after RxPermissions reports the storage write permission as
        // granted. A refusal shows a toast and leaves the image empty.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            showAlbum();
                        } else {
                            Toast.makeText(SendWishAc.this,"未获得权限,无法读取相册",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
