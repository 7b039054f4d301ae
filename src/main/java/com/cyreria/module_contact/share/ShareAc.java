/*
 * Shows a share card holding the wish text that was passed in and lets the user save the card as
 * an image or send it to one of three share targets. Each share button reuses the saved image's
 * Uri once one exists. Before that, the button records its target in mSharePlatform and calls
 * saveShareView. That method asks for both storage permissions, renders layout_share_card to a
 * bitmap once both are granted, and then either shares the image to the recorded target or shows a
 * toast with the result.
 */
package com.cyreria.module_contact.share;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.base_util.BitmapUtil;
import com.cyreria.library_base.base_util.share_utils.ShareUtil;
import com.cyreria.library_base.viewmodel.BaseViewModel;
import com.cyreria.module_contact.R;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class ShareAc extends BaseMvvmAc<BaseViewModel> implements View.OnClickListener {

    String wishContent;

    TextView tv_wish;
    LinearLayout ll_wx;
    LinearLayout ll_qq;
    LinearLayout ll_circle;
    LinearLayout ll_save;
    ConstraintLayout layout_share_card;
    ImageView iv_back;

    String TAG = ShareAc.class.getSimpleName();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_share;
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        // Fills wishContent from the launch intent's extras through the generated ARouter
        // injector.
        ARouter.getInstance().inject(this);
    }


    @Override
    public void initViews() {
        super.initViews();
        tv_wish = findViewById(R.id.tv_wish);
        ll_wx = findViewById(R.id.ll_wx);
        ll_qq = findViewById(R.id.ll_qq);
        ll_circle = findViewById(R.id.ll_circle);
        ll_save = findViewById(R.id.ll_save);
        iv_back = findViewById(R.id.iv_back);
        layout_share_card = findViewById(R.id.layout_share_card);

        ll_wx.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_circle.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        if (!TextUtils.isEmpty(wishContent)) {
            // Wraps the wish in double quotes; when wishContent is null or empty, tv_wish keeps
            // whatever text the layout gave it.
            tv_wish.setText("\"" + wishContent + "\"");
        }
    }

    /**
     * Counts the storage permission results still awaited; the card is rendered only when this
     * reaches zero.
     */
    int countDownPermissions = 2;
    /**
     * Uri of the saved card image, null until a save returns one; after that the share buttons
     * skip saving.
     */
    private Uri mShareUri;
    // The platform a share button asked for before the card was saved; shared once saved.
    private String mSharePlatform;

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_wx) {
            //分享到微信,如果图片为空,则先保存图片,保存完成后再分享
            if (mShareUri == null) {
                // Remembered so the permission callback in saveShareView can share to this target
                // once the image exists.
                mSharePlatform = "com.tencent.mm.ui.tools.ShareImgUI";
                saveShareView(false);
                return;
            }
            // The card was already saved, so it is shared straight away without asking for
            // permissions again.
            ShareUtil.shareImgToPlatform(ShareAc.this, "com.tencent.mm.ui.tools.ShareImgUI", mShareUri);
        } else if (viewId == R.id.ll_qq) {
            //分享到QQ
            if (mShareUri == null) {
                mSharePlatform = "com.tencent.mobileqq.activity.JumpActivity";
                saveShareView(false);
                return;
            }
            ShareUtil.shareImgToPlatform(ShareAc.this, "com.tencent.mobileqq.activity.JumpActivity", mShareUri);
        } else if (viewId == R.id.ll_circle) {
            //分享到朋友圈
            if (mShareUri == null) {
                mSharePlatform = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
                saveShareView(false);
                return;
            }
            ShareUtil.shareImgToPlatform(ShareAc.this, "com.tencent.mm.ui.tools.ShareToTimeLineUI", mShareUri);
        } else if (viewId == R.id.ll_save) {
            //保存
            if (mShareUri == null) {
                // If the card is already saved, pressing save again does nothing and shows no
                // toast.
                saveShareView(true);
            }
        } else if (viewId == R.id.iv_back) {
            onBackPressed();

        }
    }

    private void saveShareView(boolean isToast) {
        // Reset on each request so a new save needs two fresh grants, not leftovers from an
        // earlier attempt.
        countDownPermissions = 2;
        //获取内存卡读写权限
        RxPermissions rxPermissions = new RxPermissions(ShareAc.this);
        // requestEach emits one Permission per requested permission, so accept runs twice. For
        // example, write granted then read granted counts 2→1→0 and triggers the save. If one is
        // denied, the count stops at 1, a toast appears, and nothing is saved.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {//用户已授予访问权限
                            countDownPermissions--;
                            if (countDownPermissions == 0) {
                                Uri uri = BitmapUtil.saveBitmapFromView(layout_share_card, 1.0f, ShareAc.this);
                                // Stored even when null, so after a failed save the share buttons
                                // go through saving again.
                                mShareUri = uri;
                                // The share buttons save silently, then share the saved image.
                                // Only the save button shows a result toast.
                                if (!isToast) {
                                    ShareUtil.shareImgToPlatform(ShareAc.this, mSharePlatform, uri);
                                    return;
                                }
                                if (uri != null) {
                                    // The toast shows the returned Uri so the user sees where the
                                    // image went.
                                    Toast.makeText(ShareAc.this, "已保存至相册:" + mShareUri, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ShareAc.this, "保存失败，未返回Uri", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else
                            Toast.makeText(ShareAc.this, "拒绝权限申请", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
