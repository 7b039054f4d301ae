/*
 * Profile page fragment that shows a portrait, a name and an account line above a list of rows.
 * Each tap goes to a screen through RouterUtil or, for logout, to a confirmation dialog. Data
 * flows one way from MineViewModel: onResume asks it to reload the user from local storage, and
 * the user-info observer fills the views and loads a round, bordered portrait with Glide.
 * Confirming logout calls viewModel.logout, whose state LiveData toggles the progress bar and, on
 * success, opens the login screen. initEvents and the observers rely on the fields bound in
 * initViews.
 */
package com.cyreria.module_mine.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cyreria.library_base.base_api.res_data.UserInfo;
import com.cyreria.library_base.base_fg.BaseMvvmFg;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.base_util.glideUtil.GlideCircleCustomBorder;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.module_mine.R;
import com.cyreria.module_mine.dialog.LogoutDialogFg;

public class MineFg extends BaseMvvmFg<MineViewModel> implements View.OnClickListener{
    String TAG = "TAG:" + MineFg.class.getSimpleName();

    // bind view
    ImageView iv_portrait;
    TextView tv_name, tv_uid;
    LinearLayout ll_name, ll_pwd, ll_setting, ll_wanna_list, ll_todo_list;
    LinearLayout ll_nft_guide, ll_privacy, ll_cancel_account, ll_logout;

    ProgressBar progressbar;

    RequestOptions requestOptions = new RequestOptions()
            .transform(new CenterCrop(), new CircleCrop())
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Border width passed to GlideCircleCustomBorder for the portrait.
     */
    final int BORDER_WIDTH = 7;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Runs on first show and on each return to this page, so the header reflects what is currently
     * stored locally.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 返回该页面，刷新数据
        viewModel.refreshUserInfo();
    }

    /**
     * Each findViewById result is kept in a field. The click wiring and the observers use these
     * fields without null checks, so every id must exist in fragment_mine.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // init view
        iv_portrait = view.findViewById(R.id.iv_portrait);
        tv_name = view.findViewById(R.id.tv_name);
        tv_uid = view.findViewById(R.id.tv_uid);
        ll_name = view.findViewById(R.id.ll_name);
        ll_pwd = view.findViewById(R.id.ll_pwd);
        ll_setting = view.findViewById(R.id.ll_setting);
        ll_wanna_list = view.findViewById(R.id.ll_wanna_list);
        ll_todo_list = view.findViewById(R.id.ll_todo_list);
        ll_nft_guide = view.findViewById(R.id.ll_nft_guide);
        ll_privacy = view.findViewById(R.id.ll_privacy);
        ll_cancel_account = view.findViewById(R.id.ll_cancel_account);
        ll_logout = view.findViewById(R.id.ll_logout);
        progressbar = view.findViewById(R.id.progressbar);
    }

    /**
     * All rows and the portrait share this fragment as their listener, so onClick tells them apart
     * by view id.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        // set event
        ll_name.setOnClickListener(this);
        ll_pwd.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_wanna_list.setOnClickListener(this);
        ll_todo_list.setOnClickListener(this);
        ll_nft_guide.setOnClickListener(this);
        ll_privacy.setOnClickListener(this);
        ll_cancel_account.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        iv_portrait.setOnClickListener(this);
    }


    /**
     * Ids not listed fall through with no action. Every branch except logout navigates at once,
     * while logout first asks for confirmation.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_name) {
            toNameAc();
        } else if (id == R.id.ll_pwd) {
            toPwdAc();
        } else if (id == R.id.ll_setting) {
            toSettingAc();
        } else if (id == R.id.ll_logout) {
            showLogoutDialog();
        } else if (id == R.id.iv_portrait) {
            toPortraitAc();
        } else if (id == R.id.ll_wanna_list) {
            toWannaListAc();
        } else if (id == R.id.ll_todo_list) {
            toTodoListAc();
        } else if (id == R.id.ll_nft_guide) {
            toNFTGuideAc();
        } else if (id == R.id.ll_privacy) {
            toPrivacyAc();
        } else if (id == R.id.ll_cancel_account) {
            toCancelAccountAc();
        }
    }

    /**
     * A new dialog is created for each tap. Only confirm has an effect, calling the view model's
     * logout, and the dialog closes itself on either button. It is shown through the parent
     * fragment manager under the tag logoutDialog.
     */
    private void showLogoutDialog() {
        LogoutDialogFg dialog = new LogoutDialogFg();
        dialog.setListener(new LogoutDialogFg.OnLogoutDialogListener() {
            @Override
            public void onConfirmClick() {
                viewModel.logout();
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show(getParentFragmentManager(), "logoutDialog");
    }

    private void toNameAc() {
        RouterUtil.launchNickName();
    }

    private void toPwdAc() {
        RouterUtil.launchPassword();
    }

    private void toSettingAc() {
        RouterUtil.launchSetting();
    }


    private void toPortraitAc() {
        RouterUtil.launchPortrait();
    }

    private void toWannaListAc() {
        RouterUtil.launchWannaList();
    }

    private void toTodoListAc() {
        RouterUtil.launchTodoList();
    }

    private void toNFTGuideAc() {
        RouterUtil.launchNFTGuide();
    }

    private void toPrivacyAc() {
        RouterUtil.launchPrivacy();
    }

    private void toCancelAccountAc() {
        RouterUtil.launchCancelAccount();
    }



    /**
     * Both observers are tied to this fragment's lifecycle, so updates arrive only while it is at
     * least started.
     */
    @Override
    protected void initObserver() {
        super.initObserver();
        // 用户信息更新观察者
        viewModel.getUserInfo().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                // A null user is ignored, which leaves the previous text and image in place; the
                // uid line gets the account label as a prefix.
                if (userInfo != null) {
                    tv_name.setText(userInfo.getName());
                    tv_uid.setText("账号:"+userInfo.getUser_uid());
                    loadPortrait(userInfo.getPortrait(), R.mipmap.icon_portrait, iv_portrait);

                }
            }
        });

        // 注销状态观察者
        viewModel.getLogoutState().observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE req_state) {
                // LOADING shows the progress bar. SUCCESS and FAILED both hide it, and only
                // SUCCESS goes on to the login screen. Other states change nothing.
                switch (req_state) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        showSuccess();
                        // 跳转登录页
                        RouterUtil.launchLogin();
                        break;
                    case FAILED:
                        showSuccess();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * @Description: 加载头像
     */
    public void loadPortrait(String url, int portraitPlaceholder, ImageView imageView) {
        // Glide is bound to the host activity. The placeholder shows while the image loads, and
        // the options from getOptionBorderWidthColor crop the image to a circle and draw the
        // border.
        Glide.with(getActivity())
                .load(url)
                .apply(getOptionBorderWidthColor(BORDER_WIDTH, getResources().getColor(R.color.border_for_me)))
                .placeholder(portraitPlaceholder)
                .into(imageView);
    }

    /**
     * @Description: 配置头像框信息
     */
    private RequestOptions getOptionBorderWidthColor(int borderWidth, int borderColor) {
        // CenterCrop squares the image first, CircleCrop then cuts the circle, and the custom
        // border is drawn last. The order matters because each transform acts on the result of the
        // one before it. Disk caching is turned off for these loads.
        return new RequestOptions()
                .transform(new CenterCrop(), new CircleCrop(), new GlideCircleCustomBorder(borderWidth, borderColor))
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }


    /**
     * Overrides the base fragment's loading hooks; here they only toggle the progress bar's
     * visibility.
     */
    @Override
    public void showLoading() {
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccess() {
        progressbar.setVisibility(View.GONE);
    }
}
