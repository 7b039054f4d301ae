/*
 * Shows one relation's details as a bottom dialog driven by a ContactViewModel: portrait, name and
 * relation label, four wish counts, and a ViewPager2 of wanna cards with left and right arrows.
 * The constructor registers LiveData observers with the fragment as owner. LiveData delivers only
 * while the fragment is started, so updates reach views that initView has already found. Until a
 * non-empty wanna list arrives, the pager shows one placeholder card. The end button opens
 * EndRelationDialogFg; confirming sets isEndRelation and dismisses, and onDismiss passes that flag
 * with the relation uid and relation name to the OnDismissListener. A long enough downward drag
 * also dismisses.
 */
package com.cyreria.module_contact.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cyreria.library_base.base_api.res_data.FriendInfo;
import com.cyreria.library_base.base_api.res_data.WannaInfo;
import com.cyreria.library_base.base_api.res_data.WishNumData;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.base_util.glideUtil.GlideCircleCustomBorder;
import com.cyreria.library_base.constant.CacheConstant;
import com.cyreria.module_contact.R;
import com.cyreria.module_contact.adapter.DetailViewPagerAdapter;
import com.cyreria.module_contact.contact.ContactViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 详情视窗
 */
public class DetailDialogFg extends DialogFragment {

    String TAG = "TAG:" + DetailDialogFg.class.getSimpleName();

    /*  UI  */
    ImageView iv_portrait;
    TextView tv_name;
    TextView tv_relation;
    Button btn_end;
    Button btn_wish;

    TextView tv_ta_wish_num;
    TextView tv_ta_realize_num;
    TextView tv_i_realize_num;
    TextView tv_my_wish_num;
    private ViewPager2 viewpager;
    private ImageView iv_left;
    private ImageView iv_right;
    private DetailViewPagerAdapter mAdapter;
    /**
     * The single list handed to the adapter; it starts with the placeholder card and is cleared
     * and refilled on each non-empty wanna list.
     */
    private List<WannaInfo> mData = new ArrayList<>();
    /**
     * The page being shown, kept by the page-change callback and read by the arrow clicks and by
     * updateWannaList.
     */
    private int mCurrentVpPosition = 0;

    /*  生命周期管控  */
    private OnDismissListener mListener;
    /**
     * Set true only by the end dialog's confirm and false on cancel; onDismiss reports it, so
     * closing any other way reports false.
     */
    boolean isEndRelation = false;

    /**
     * The last non-null entry for mRelation from the friend map; it stays null until the first one
     * arrives, and setName, setPortrait and toSendWish read it.
     */
    private FriendInfo mFriendInfo;
    /**
     * A relation key such as "friend", "gene" or "lover". It selects the map entry, the label from
     * CacheConstant.RELATION_MAP and the portrait style.
     */
    private String mRelation;
    private ContactViewModel mVM;

    /*  图片加载    */
    RequestOptions requestOptions = new RequestOptions()
            .transform(new CenterCrop(), new CircleCrop())
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    // The fragment manager recreates a showing dialog through this constructor after a rotation
    // or a process restore. Such a dialog has no view model or listener, so onStart closes it.
    public DetailDialogFg() {
    }

    //允许传参
    public DetailDialogFg(String myRelation, ContactViewModel vm) {
        // initData runs here, so the observers exist before the dialog is shown; values the
        // LiveData already holds are delivered once the fragment starts.
        this.mVM = vm;
        this.mRelation = myRelation;
        initData();
    }

    private void initData() {
        mVM.getFriendsLiveData().observe(this, new Observer<Map<String, FriendInfo>>() {
            @Override
            public void onChanged(Map<String, FriendInfo> stringFriendInfoMap) {
                if (stringFriendInfoMap != null) {
                    // Only the entry for this dialog's relation is shown. If it is missing
                    // (removed or not cached), the views and mFriendInfo keep what they had before.
                    FriendInfo friendInfo = stringFriendInfoMap.get(mRelation);
                    if (friendInfo != null) {
                        mFriendInfo = friendInfo;
                        updateViews();
                    }
                }
            }
        });
        // Null counts are skipped; otherwise the four text views show the numbers from the latest
        // WishNumData.
        mVM.getWishNumData().observe(this, new Observer<WishNumData>() {
            @Override
            public void onChanged(WishNumData wishNumData) {
                if (wishNumData != null) {
                    updateWishNum(wishNumData);
                }
            }
        });
        mVM.getWannaLiveData().observe(this, new Observer<List<WannaInfo>>() {
            @Override
            public void onChanged(List<WannaInfo> wannaInfos) {
                // An empty list is dropped, so the placeholder or the previously shown list stays
                // when a query starts (which posts an empty list) or returns nothing.
                if (wannaInfos != null && !wannaInfos.isEmpty()) {
                    updateWannaList(wannaInfos);
                }
            }
        });
    }

    private void updateWannaList(List<WannaInfo> wishList) {
        // Clearing and refilling keeps mData the same list object that was given to the adapter.
        mData.clear();
        mData.addAll(wishList);
        if (mAdapter != null) {
            mAdapter.setData(mData);
        }
        // The arrows are recomputed for the page the pager is on.
        updateVpBtnControl(mCurrentVpPosition);
    }

    /**
     * 初始化愿望列表
     * 当列表为空时设置提示语
     */
    private void initWannaList() {
        // The placeholder uses "-1" uids and empty date and picture strings; updateWannaList
        // replaces it with the first non-empty list.
        WannaInfo info = new WannaInfo();
        info.setContent("原来Ta什么都不想要");
        info.setStatus("ongoing");
        info.setPub_date("");
        info.setWanna_pics("");
        info.setSubject_useruid("-1");
        info.setUid("-1");
        mData.add(info);
        if (mAdapter != null) {
            mAdapter.setData(mData);
        }
        // With only this one card, both arrows end up hidden.
        updateVpBtnControl(0);
    }

    /**
     * 根据许愿树数量更新UI
     *
     * @param wishNumData
     */
    private void updateWishNum(WishNumData wishNumData) {
        tv_i_realize_num.setText("" + wishNumData.getFrom_target_acpt());
        tv_my_wish_num.setText("" + wishNumData.getTo_target_all());
        tv_ta_realize_num.setText("" + wishNumData.getTo_target_acpt());
        tv_ta_wish_num.setText("" + wishNumData.getFrom_target_all());
    }

    /**
     * 根据VP当前position来控制按钮显示
     */
    public void updateVpBtnControl(int position) {
        // With zero or one card both arrows hide. For three cards, position 0 shows only the right
        // arrow, position 2 only the left, and position 1 both; clickability follows visibility,
        // so a hidden arrow cannot be tapped.
        if (mData == null || mData.isEmpty() || mData.size() == 1) {
            iv_left.setVisibility(View.INVISIBLE);
            iv_right.setVisibility(View.INVISIBLE);
            iv_left.setClickable(false);
            iv_right.setClickable(false);
        } else if (position == 0) {
            iv_left.setVisibility(View.INVISIBLE);
            iv_left.setClickable(false);
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setClickable(true);
        } else if (position == mData.size() - 1) {
            iv_right.setVisibility(View.INVISIBLE);
            iv_right.setClickable(false);
            iv_left.setVisibility(View.VISIBLE);
            iv_left.setClickable(true);
        } else {
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setClickable(true);
            iv_left.setVisibility(View.VISIBLE);
            iv_left.setClickable(true);
        }
    }

    /**
     * Runs on each friend map update that contains this relation, refreshing portrait, name and
     * label and setting the click handlers again.
     */
    private void updateViews() {
        setPortrait();
        setName();
        setRelation();
        setClickEvent();
    }

    private void setClickEvent() {
        btn_wish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before routing to the send-wish screen; onDismiss still
                // reports isEndRelation, which is normally false here.
                dismiss();
                toSendWish();
            }
        });

        btn_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //二次确认框
                showEndDialog();
            }
        });

        //图片切换
        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // mCurrentVpPosition is stored after the arrows are updated; both arrow click
                // handlers step from it.
                super.onPageSelected(position);
                updateVpBtnControl(position);
                mCurrentVpPosition = position;
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard stops stepping before the first page; the right arrow below stops at
                // mData.size() - 1.
                if (mCurrentVpPosition != 0) {
                    viewpager.setCurrentItem(mCurrentVpPosition - 1, true);
                }
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentVpPosition != mData.size() - 1) {
                    viewpager.setCurrentItem(mCurrentVpPosition + 1, true);
                }
            }
        });

    }

    private void showEndDialog() {
        // The confirm dialog is shown through the parent fragment manager, so this dialog stays
        // open underneath until confirm.
        EndRelationDialogFg endDialogFg = new EndRelationDialogFg();
        endDialogFg.setListener(new EndRelationDialogFg.OnEndDialogListener() {
            @Override
            public void onConfirmClick() {
                isEndRelation = true;
                dismiss();
            }

            @Override
            public void onCancelClick() {
                isEndRelation = false;
            }
        });
        endDialogFg.show(getParentFragmentManager(), "endDialogFg");
    }

    private void toSendWish() {
        // Relies on mFriendInfo being set. The wish button gets its listener only from
        // updateViews, which runs after a friend entry arrives.
        RouterUtil.launchSendWish(mFriendInfo.getUser_uid(), mRelation);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_dialog1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * 设置视图的控件
     *
     * @param view
     */
    private void initView(@NonNull View view) {
        iv_portrait = view.findViewById(R.id.iv_portrait);
        tv_name = view.findViewById(R.id.tv_name);
        tv_relation = view.findViewById(R.id.tv_relation);
        btn_end = view.findViewById(R.id.btn_end);
        btn_wish = view.findViewById(R.id.btn_wish);
        tv_my_wish_num = view.findViewById(R.id.tv_my_wish_num);
        tv_ta_realize_num = view.findViewById(R.id.tv_ta_realize_num);
        tv_ta_wish_num = view.findViewById(R.id.tv_ta_wish_num);
        tv_i_realize_num = view.findViewById(R.id.tv_i_realize_num);
        viewpager = view.findViewById(R.id.viewpager);
        iv_left = view.findViewById(R.id.iv_left);
        iv_right = view.findViewById(R.id.iv_right);
        // The adapter gets the placeholder before it is attached, so the pager's first layout
        // already has a card; a picture tap with a non-empty url opens the image preview.
        mAdapter = new DetailViewPagerAdapter();
        mAdapter.setListener(new DetailViewPagerAdapter.CardHandleListener() {
            @Override
            public void onPicsClick(String url) {
                if (url != null && !TextUtils.isEmpty(url)) {
                    RouterUtil.launchImgPreview(url);
                }
            }
        });
        // 初始化提示
        initWannaList();
        viewpager.setAdapter(mAdapter);
        viewpager.setCurrentItem(0);
    }

    private void setRelation() {
        // An unknown relation key or an empty label shows the fallback text instead.
        String relation = CacheConstant.RELATION_MAP.get(mRelation);
        if (relation == null || relation.isEmpty()) {
            relation = "关系加载异常";
        }
        tv_relation.setText(relation);
    }

    private void setName() {
        String nickName;
        // A null or empty name shows the fallback text.
        if (mFriendInfo.getName() == null || mFriendInfo.getName().isEmpty()) {
            nickName = "昵称加载异常";
        } else {
            nickName = mFriendInfo.getName();
        }
        tv_name.setText(nickName);
    }

    private void setPortrait() {
        int errorDrawId;
        int borderColorId;
        // Any relation other than friend or gene gets the lover icon and border color; the icon is
        // used as the Glide placeholder.
        if (mRelation.equals("friend")) {
            //普通朋友
            errorDrawId = R.mipmap.icon_default_friend;
            borderColorId = R.color.card_to_friend;
        } else if (mRelation.equals("gene")) {
            //基因朋友
            errorDrawId = R.mipmap.icon_default_gene;
            borderColorId = R.color.card_to_gene;
        } else {
            //恋人
            errorDrawId = R.mipmap.icon_default_lover;
            borderColorId = R.color.card_to_lover;
        }
        //生成指定宽度和颜色ID的边框
        int borderColor = getResources().getColor(borderColorId);
        // Builds fresh options on each call, using BORDER_WIDTH and the relation's color.
        RequestOptions requestOptions = getOptionBorderWidthColor(BORDER_WIDTH, borderColor);
        Glide.with(this)
                .load(mFriendInfo.getPortrait())
                .apply(requestOptions)
                .placeholder(errorDrawId)
                .into(iv_portrait);
    }

    /**
     * The border transformation runs after the center and circle crops, in the order given.
     */
    private RequestOptions getOptionBorderWidthColor(int width, int borderColor) {
        return new RequestOptions()
                .transform(new CenterCrop(), new CircleCrop(), new GlideCircleCustomBorder(width, borderColor))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /*  生命周期管控  */
    @Override
    public void onStart() {
        super.onStart();
        // Returning right after dismiss keeps the window setup below from running for a dialog
        // without a view model.
        if (mVM == null) {
            dismiss();
            return;
        }
        //设置尺寸和出现位置
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        //设置弹入弹出动画
        params.windowAnimations = R.style.dialogAnim;
        getDialog().getWindow().setAttributes(params);
        //设置背景色（透明）
        View view = getDialog().getWindow().getDecorView();
        view.setBackground(new ColorDrawable(Color.TRANSPARENT));
        //拖曳监听
        setDragController(view);
        Log.d(TAG, "dialog on start....");
    }

    /**
     * Drag state shared by the touch events: lastY is the raw y at touch down, and offsetY is the
     * distance moved since then.
     */
    int lastY;
    int offsetY;
    final int BORDER_WIDTH = 7;
    /**
     * A release with at least this downward offset dismisses. offsetY is measured in raw pixels,
     * before the halving used for the visual translation.
     */
    final int DISMISS_HEIGHT = 400;

    private void setDragController(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                int currentY = (int) event.getRawY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only downward moves translate the view, by half the finger distance:
                        // dragging 300 px moves it 150 px.
                        offsetY = currentY - lastY;
                        if (offsetY > 0) {
                            view.setTranslationY(offsetY / 2.0f);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releasing after a 500 px drag (view moved 250) dismisses, while a 300 px
                        // drag snaps the view back to 0.
                        if (offsetY >= DISMISS_HEIGHT) {
                            dismiss();
                        } else {
                            view.setTranslationY(0);
                        }
                        break;
                }
                // Returning false leaves the events unconsumed for other handlers.
                return false;
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without friend data there is no relation to report, e.g. when the dialog closes first.
        if (mListener != null && mFriendInfo != null) {
            mListener.onDismiss(isEndRelation, mFriendInfo.getRelationUid(), mRelation);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Set before the dialog is shown; a recreated dialog has no listener, so its onDismiss reports
     * nothing.
     */
    public void setListener(OnDismissListener listener) {
        this.mListener = listener;
    }

    /**
     * relationUid comes from the friend entry, and relation is this dialog's key.
     */
    public interface OnDismissListener {
        void onDismiss(boolean isEndRelation, String relationUid, String relation);
    }

}
