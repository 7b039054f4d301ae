package com.cyreria.module_wish.wishcircle;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cyreria.library_base.base_api.res_data.FriendInfo;
import com.cyreria.library_base.base_api.res_data.UserInfo;
import com.cyreria.library_base.base_fg.BaseMvvmFg;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.base_util.glideUtil.GlideCircleCustomBorder;
import com.cyreria.library_widget.realme_popup_window.RealMePopupWindow;
import com.cyreria.module_wish.R;

public class WishFg extends BaseMvvmFg<WishViewModel>  implements View.OnClickListener {

    final String TAG = "TAG："+WishFg.class.getSimpleName();
    ImageView iv_center,iv_up_lover,iv_left_gene,iv_right_friend;
    Button btn_tree;
    LinearLayout ll_calendar;

    TextView tv_calendar_tip, tv_calendar_date;

    /**
     * Created in initViews, and given its listener in initEvents, so that listener depends on
     * initViews having run first.
     */
    private RealMePopupWindow mPopupWindow;

    /**
     * The transforms run in order: centre crop, then circle crop, then the border is drawn on the
     * circle, and DiskCacheStrategy.ALL caches both the source and the transformed image.
     */
    private RequestOptions getOptionBorderWidthColor(int width, int color) {
        return new RequestOptions().transform(new CenterCrop(),
                new CircleCrop(),
                new GlideCircleCustomBorder(width,color))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wish;
    }

    @Override
    protected void initViews(View rootView) {
        iv_center = rootView.findViewById(R.id.iv_center);
        iv_up_lover = rootView.findViewById(R.id.iv_up_lover);
        iv_left_gene = rootView.findViewById(R.id.iv_left_gene);
        iv_right_friend = rootView.findViewById(R.id.iv_right_friend);
        btn_tree = rootView.findViewById(R.id.btn_tree);
        ll_calendar = rootView.findViewById(R.id.ll_calendar);

        tv_calendar_tip = rootView.findViewById(R.id.tv_calendar_tip);
        tv_calendar_date = rootView.findViewById(R.id.tv_calendar_date);
        mPopupWindow = new RealMePopupWindow(getActivity());

        iv_left_gene.setOnClickListener(this);
        iv_up_lover.setOnClickListener(this);
        iv_right_friend.setOnClickListener(this);
        btn_tree.setOnClickListener(this);
        iv_center.setOnClickListener(this);
        ll_calendar.setOnClickListener(this);
    }

    /**
     * 弹窗选项点击监听：许愿、想做、待办
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        mPopupWindow.setItemClickListener(new RealMePopupWindow.OnItemClickListener() {
            @Override
            public void onWishClick() {
                // A wish to oneself uses the current user's uid from mUserInfo and the fixed
                // relation "myself".
                toSendWish(viewModel.mUserInfo.getValue().getUser_uid(), "myself");
            }

            @Override
            public void onWannaClick() {
                RouterUtil.launchSendWanna();
            }

            @Override
            public void onTodoClick() {
               RouterUtil.launchSendTodo();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_left_gene) {
            // A non-null LiveData value means a contact of this relation exists; the relation
            // strings passed to toAddPage are the same ones loadPortraitView checks to pick a
            // border colour.
            if (viewModel.mGene.getValue() != null) {
                toSendWish(viewModel.mGene.getValue().getUser_uid(), viewModel.mGene.getValue().getRelation());
            } else {
                toAddPage("gene");
            }

        }else if (viewId == R.id.iv_right_friend) {
            if (viewModel.mFriend.getValue() != null) {
                toSendWish(viewModel.mFriend.getValue().getUser_uid(), viewModel.mFriend.getValue().getRelation());
            } else {
                toAddPage("friend");
            }

        } else if (viewId == R.id.iv_up_lover) {
            if (viewModel.mLover.getValue() != null) {
                toSendWish(viewModel.mLover.getValue().getUser_uid(), viewModel.mLover.getValue().getRelation());
            } else {
                toAddPage("lover");
            }

        } else if (viewId == R.id.btn_tree) {
            // The tree button uses a fixed receiver uid and the relation "tree" instead of a
            // LiveData value.
            toSendWish("1","tree");

        } else if (viewId == R.id.iv_center) {
            //mPopupWindow未初始化时不弹出
            if (mPopupWindow == null) {
                return;
            }
            mPopupWindow.showPopupWindow(iv_center);
        }else if (viewId == R.id.ll_calendar) {
            toCalendarPage();
        }
    }


    private void toCalendarPage(){
        RouterUtil.launchRemind();
    }

    /**
     * 注册ui更新操作，数据在viewmodel更新
     */
    @Override
    protected void initObserver() {
        /**
         * 1、更新用户自己的头像信息
         *
         * */
        viewModel.getUserInfo().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                // The user's own portrait gets the border_for_me colour and uses icon_portrait
                // while it loads.
                loadPortrait(userInfo.getPortrait(),R.mipmap.icon_portrait,iv_center);
            }
        });

        /**
         * 2、恋人
         * */
        viewModel.mLover.observe(this, new Observer<FriendInfo>() {
            @Override
            public void onChanged(FriendInfo friendInfo) {
                //有恋人-加载头像；没有恋人-显示添加图标
                loadPortraitView(friendInfo,R.mipmap.icon_default_lover,R.mipmap.icon_add_lover,iv_up_lover);
            }
        });
        /**
         * 3、亲人
         * */
        viewModel.mGene.observe(this, new Observer<FriendInfo>() {
            @Override
            public void onChanged(FriendInfo friendInfo) {
                loadPortraitView(friendInfo,R.mipmap.icon_default_gene,R.mipmap.icon_add_gene,iv_left_gene);
            }
        });
        /**
         * 4、朋友
         * */
        viewModel.mFriend.observe(this, new Observer<FriendInfo>() {
            @Override
            public void onChanged(FriendInfo friendInfo) {
                loadPortraitView(friendInfo,R.mipmap.icon_default_friend,R.mipmap.icon_add_friend,iv_right_friend);
            }
        });

        /***
         * 5、日历日期
         * */
        viewModel.mDay.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null or empty date shows "??" instead of leaving the previous date.
                if (!TextUtils.isEmpty(s)){
                    tv_calendar_date.setText(s);
                }else {
                    tv_calendar_date.setText("??");
                }
            }
        });

        /***
         * 6、即将到来的纪念日提示
         * */
        viewModel.mCloseByRemind.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Unlike the date, an empty tip leaves whatever text was already shown.
                if (!TextUtils.isEmpty(s)){
                    tv_calendar_tip.setText(s);
                }
            }
        });
    }

    /***
     * 头像边框-用户
     * */
    public void loadPortrait(String portrait, int placeholderRid, ImageView target) {
        // A null portrait is turned into an empty string before it is passed to Glide.
        String url = portrait==null?"":portrait;
        Glide.with(getActivity())
                .load(url)
                .apply(getOptionBorderWidthColor(BORDER_WIDTH,getResources().getColor(R.color.border_for_me)))
                .placeholder(placeholderRid)
                .into(target);
    }
    /**
     * Passed as the border width to GlideCircleCustomBorder for every portrait on this screen.
     */
    final int BORDER_WIDTH = 9;
    /***
     * 头像边框-恋人-亲友
     * */
    public void loadPortraitView(FriendInfo friendInfo, int placeholderRid, int defaultRid, ImageView target) {
        // A missing contact skips Glide entirely and shows the add icon directly.
        if (friendInfo == null) {
            target.setImageResource(defaultRid);
        } else {
            String url = friendInfo.getPortrait()==null?"":friendInfo.getPortrait();
            // main is the fallback colour for any other relation. For example, "lover" maps to
            // card_to_lover, while "myself" keeps main.
            int id = R.color.main;
            if (friendInfo.getRelation().equals("friend")) {
                id = R.color.card_to_friend;
            } else if (friendInfo.getRelation().equals("lover")) {
                id = R.color.card_to_lover;
            } else if (friendInfo.getRelation().equals("gene")) {
                id = R.color.card_to_gene;
            }
            int color = getResources().getColor(id);
            Glide.with(getActivity())
                    .load(url)
                    .apply(getOptionBorderWidthColor(BORDER_WIDTH,color))
                    .placeholder(placeholderRid)
                    .into(target);
        }
    }


    //点击添加新的亲友
    private void toAddPage(String relation) {
        RouterUtil.launchAddFriend(relation);
    }

    //点击发送心愿
    private void toSendWish(String useruid, String receiverRelation) {
        RouterUtil.launchSendWish(useruid,receiverRelation);
    }


    /***
     * 刷新用户信息、日历日期和纪念日提示
     * */
    @Override
    public void onResume() {
        super.onResume();
        // The queries run on every resume, so changes made on pages launched from here show up
        // when the user comes back.
        viewModel.queryUserInfoAndUpdateCache();
        viewModel.updateCalendarDay();
        viewModel.queryCloseByReminds();
    }

    /***
     *  停止定时器
     * */
    @Override
    public void onStop() {
        super.onStop();
        // The timer stops whenever the fragment leaves the screen; the onResume calls run again
        // when it returns.
        viewModel.stopTimer();
    }
}
