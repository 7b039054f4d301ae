/*
 * Lets the user edit an existing wish's text and picture, then send it again. The wish reaches
 * mWishData through ARouter injection in afterOnCreate. initEvents wires the click handlers and
 * then fills the views from that wish. The picture state is shared by mSelectMedia and mImageUrl:
 * a newly picked local image, an existing remote URL, or neither after clearing. The send button
 * picks one of two view-model calls based on that state. The view model's mSendState drives the
 * progress bar and image mask, and on success it closes the screen.
 */
package com.cyreria.module_wish.editwish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.library_base.base_util.share_utils.ToastUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_widget.GlideEngine;
import com.cyreria.module_wish.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * description: 编辑心愿
 */
public class EditWishAc extends BaseMvvmAc<EditWishViewModel> {
    final String TAG ="TAG:"+EditWishAc.class.getSimpleName();

    // 心愿数据，由 ARouter 从 "wish_data" 注入
    WishData mWishData;

    EditText et_wish;
    Button btn_send;
    String mHint = "向Ta许愿吧";
    ImageView iv_back;
    ProgressBar progressbar;
    ImageView iv_img_mask;//心愿图片蒙层
    ImageView iv_img;//心愿图片
    ImageView iv_del;//心愿图片删除
    /**
     * Null means no new local image has been picked. When it is set, sending goes through the
     * upload path and the delete and mask logic treat the picture as local.
     */
    private LocalMedia mSelectMedia;//选择的本地图片
    /**
     * Empty string means the wish has no remote picture. editWish sends this value as the picture,
     * so clearing it to "" removes the picture from the wish.
     */
    String mImageUrl = "";//心愿已有的远程图片地址



    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_wish;
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        // Fills mWishData from the intent. If the extra is missing it stays null, and
        // initViewsWithWishData then leaves the views as laid out.
        ARouter.getInstance().inject(this);//初始化注解
        if (mWishData!=null){
            Log.d(TAG, "WishData:"+mWishData.toString());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        et_wish = findViewById(R.id.et_wish);
        btn_send = findViewById(R.id.btn_send);
        iv_back = findViewById(R.id.iv_back);
        progressbar = findViewById(R.id.progressbar);

        // The watcher is a field initialised at construction, so it already exists here. It
        // reverts any edit that pushes the text past the EditText's max lines.
        et_wish.addTextChangedListener(afterTextChangedListener);
        et_wish.setHint(mHint);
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
                //点击后返回结束该页
                onBackPressed();
            }
        });

        //点击图片区域上传图片
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果未曾选择过图片，则打开相册选择图片
                if (mSelectMedia==null){
                    requestPermissionAndShowAlbum();
                }
                //已选择图片，再次点击图片无操作
            }
        });

        /**
         * 删除图片
         */
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when there is neither a local nor a remote picture to remove.
                if (mSelectMedia!=null || !mImageUrl.isEmpty()){
                    setImgClear();
                }
            }
        });

        //发出心愿 或者 重新修改
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a new local image the wish is sent with mImageUrl. That keeps the
                // existing remote picture, or sends "" if the user deleted it.
                if(mSelectMedia==null){
                    //待修改图片未被修改
                    editWish();
                }else{
                    editWishWithImg();
                }

            }
        });

        // Reads et_wish and the image views, so it relies on initViews having assigned them.
        initViewsWithWishData();

    }



    @Override
    protected void initObserver() {
        super.initObserver();
        viewModel.mSendState.observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE req_state) {
                switch (req_state){
                    case LOADING://加载中
                        showLoading();

                        break;
                    case SUCCESS://请求成功
                        showSuccess();
                        //结束当前页
                        //告知心愿墙需要更新
                        MMkvHelper.getInstance().saveLastTimeUpdateWishList(0L);
                        finish();
                        break;
                    case FAILED://请求失败
                        // Failure reuses showSuccess only to hide the progress bar and mask. The
                        // screen stays open so the user can try again.
                        showSuccess();
                        break;
                }
            }
        });
    }

    /**
     * 显示加载状态
     */
    @Override
    public void showLoading() {
        progressbar.setVisibility(View.VISIBLE);
        // The mask is shown only for a local image, since only that path uploads a picture and has
        // to show progress over it.
        if (mSelectMedia!=null){
            iv_img_mask.setVisibility(View.VISIBLE);
            iv_img_mask.setImageResource(R.mipmap.icon_load_128);
        }
    }

    /**
     * 显示加载成功，或者加载失败
     */
    @Override
    public void showSuccess() {
        progressbar.setVisibility(View.GONE);
        if (mSelectMedia!=null){
            iv_img_mask.setVisibility(View.GONE);
        }

    }
    //*****************************************************************************************************


    /**
     * 设置 WishData的数据内容
     */
    private void initViewsWithWishData(){
        // With no injected wish, the text and picture stay at their layout defaults.
        if(mWishData ==null)return;
        et_wish.setText(mWishData.getContent());
        // An empty wish_pics string counts as no picture and goes to the clearing branch, which
        // also resets the delete icon.
        if (mWishData.getWish_pics()!=null && !mWishData.getWish_pics().isEmpty()){
            //显示图片
            mImageUrl = mWishData.getWish_pics();
            setImgFromWishData();
        }else{
            //清除
            setImgClear();
        }
    }

    /**
     * 远程取出网络图片加载并显示,在wish_data中获取
     */
    private void setImgFromWishData(){
        iv_img_mask.setVisibility(View.GONE);
        iv_del.setVisibility(View.VISIBLE);
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_add_img)//占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(this)
                .load(mImageUrl)
                .apply(requestOptions)
                .into(iv_img);

    }
    
    /**
     * 清除本地加载的图片，并显示默认图片，准备上传图片
     */
    private void setImgClear(){
        // Returns early if the views are not bound yet, so it is safe to call before initViews has
        // run.
        if(iv_img==null || iv_img_mask==null || iv_del==null)return;
        iv_img.setImageResource(R.mipmap.icon_add_img);
        iv_img_mask.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the delete icon's space in the layout.
        iv_del.setVisibility(View.INVISIBLE);
        mSelectMedia = null;
        mImageUrl = "";
    }

    /**
     * 显示选择的本地图片
     */
    private void setImgSelectMedia(){
        if (iv_img==null || iv_img_mask==null || iv_del==null ||mSelectMedia==null)return;

        iv_img_mask.setVisibility(View.GONE);
        iv_del.setVisibility(View.VISIBLE);
        String path;
        // Picks the image that the picker produced. For example, cut=true and compressed=false
        // gives the cut path, cut=true and compressed=true gives the compressed path, and neither
        // flag gives the original path. EditWishViewModel.buildUploadFile uses the same rule, so
        // the preview matches what is uploaded.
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

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_add_img)//占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(this)
                .load(path)
                .apply(requestOptions)
                .into(iv_img);
    }

    /**
     * 申请权限后打开相册
     */
    private void requestPermissionAndShowAlbum() {
        // 申请读取相册的权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // The consumer receives true only when the permission is granted. Only then does the album
        // open; otherwise a toast is shown and the state is unchanged.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            showAlbum();
                        } else {
                            Toast.makeText(EditWishAc.this, "未获得权限,无法读取相册", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Opens the picker for exactly one image, with a camera button, a 1:1 crop and compression for
     * files of 100 KB and over. The result comes back to onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private void showAlbum() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//限制图片
                .maxSelectNum(1)//最大只能一张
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
                .withAspectRatio(1,1)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored, so the previous picture state is
        // kept.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            // The picker allows at most one image, so only the first entry matters. An empty
            // result leaves the state unchanged.
            if (selectList == null || selectList.isEmpty())return;
            mSelectMedia = selectList.get(0);
            // mImageUrl is not cleared here. That is harmless, because a non-null mSelectMedia
            // makes the send button take the upload path.
            setImgSelectMedia();
        }
    }

    //*****************************************************************************************************
    /**
     * 未改动图片
     */
    private void editWish() {
        // Trimming means text that is only whitespace counts as empty and is rejected before any
        // request is made.
        String wish = et_wish.getText().toString().trim();
        if(TextUtils.isEmpty(wish)){
            ToastUtil.customToast(getApplication(),"请输入愿望");
            return;
        }
        //确认重新发出心愿
        viewModel.editAndRewish(mWishData,wish,mImageUrl);
    }

    /**
     * 包含有改动图片
     */
    private void editWishWithImg(){

        // Same validation as editWish. The picked LocalMedia is passed on, and the view model
        // turns it into the file to upload.
        String wish = et_wish.getText().toString().trim();
        if(TextUtils.isEmpty(wish)){
            ToastUtil.customToast(getApplication(),"请输入愿望");
            return;
        }
        //确认重新发出心愿
        viewModel.editAndReWishWithImg(mWishData,wish,mSelectMedia);

    }


    /**
     * 限制输入内容不超过最大行数
     */
    TextWatcher afterTextChangedListener = new TextWatcher() {
        // Holds the last text that fitted within the line limit. It starts empty, so an overflow
        // on the first edit clears the field.
        String currentText = "";
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // For example, with maxLines 3, a paste that makes the text wrap to 4 lines restores
            // currentText and moves the cursor to its end. Edits that stay within 3 lines just
            // update currentText.
            int curLines = et_wish.getLineCount();//当前文字占多少行
            int maxLines = et_wish.getMaxLines();//最大占多少行

            if(curLines > maxLines){//超过最大行数，取消输入内容
                et_wish.setText(currentText);
                et_wish.setSelection(currentText.length());
            }else if(curLines <= maxLines){//未超过最大行数时记录
                currentText = editable!=null ? editable.toString():"";
            }

        }
    };
}
