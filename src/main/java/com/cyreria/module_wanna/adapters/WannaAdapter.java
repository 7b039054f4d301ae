/*
 * Shows wish cards in a RecyclerView: each card's content, date, done icon and optional picture.
 * Tapping an ongoing card fades in a mask with finish and delete actions. At most one card may be
 * open at a time, tracked by hasWishCardTriggered and mTriggeredHolder. Actions report the card's
 * position through CardHandleListener. hideMask fades the mask out over ANIM_DURATION and restores
 * the card's clickability in a delayed runnable on mHandler.
 */
package com.cyreria.module_wanna.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.library_base.base_api.res_data.WannaInfo;
import com.cyreria.module_wanna.R;

import java.util.ArrayList;
import java.util.List;

public class WannaAdapter extends RecyclerView.Adapter<WannaViewHolder> {

    final String TAG = "TAG:" + WannaAdapter.class.getSimpleName();
    List<WannaInfo> mData = new ArrayList<>();
    Context mContext;
    /**
     * The holder whose mask is open, or null when none is open.
     */
    private WannaViewHolder mTriggeredHolder;
    /**
     * Set when a mask opens. Cleared by both reset methods and by hideMask's delayed runnable.
     */
    private boolean hasWishCardTriggered = false;//是否有卡片已经被触发了
    /**
     * In milliseconds, used both for the fade animations and for the delay before hiding the mask.
     */
    int ANIM_DURATION = 500;

    /**
     * The no-argument Handler uses the Looper of the thread that constructs the adapter.
     */
    Handler mHandler = new Handler();

    /**
     * Finish and delete clicks check this for null before calling it.
     */
    CardHandleListener mListener;

    public interface CardHandleListener {
        void onDoneClick(int pos);

        void onDeleteClick(int pos);

        void onPicsClick(String url);
    }

    public WannaAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies into the adapter's own list. Null or empty input clears the cards. Every card is bound
     * again with its mask hidden, so an open card no longer counts as open.
     */
    public void setData(List<WannaInfo> list) {
        resetTriggeredCardWithoutAnimation();
        mData.clear();
        if (list != null && !list.isEmpty()) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public WannaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wanna_card, parent, false);
        return new WannaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WannaViewHolder holder, int position) {
        WannaInfo info = mData.get(position);
        String content = info.getContent();
        String date = info.getPub_date();
        String status = info.getStatus();
        String wanna_pics = info.getWanna_pics();

        setStatus(holder.iv_card_status, status);
        setContent(holder.tv_content, content);
        holder.tv_pub_date.setText(date);
        // Every bind starts with the mask hidden, so a recycled holder never shows the mask of the
        // card it held before.
        setMaskStatus(holder, position, status, info);
        setBgColor(holder.layout_card);
        setPic(holder.iv_pics, wanna_pics);
        // The label follows the picture: both are GONE when there is no URL, and both are VISIBLE
        // otherwise.
        holder.tv_pics.setVisibility(holder.iv_pics.getVisibility());


    }

    private void setPic(ImageView iv_pics, final String picUrl) {
        // TextUtils.isEmpty is true for both null and "", so either hides the picture.
        if (TextUtils.isEmpty(picUrl)) {
            iv_pics.setVisibility(View.GONE);
        } else {
            iv_pics.setVisibility(View.VISIBLE);
            iv_pics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onPicsClick(picUrl);
                }
            });
        }
    }


    private void setBgColor(ConstraintLayout card) {
        int colorId = R.color.white;
        // The card background must be a GradientDrawable or this cast throws ClassCastException.
        // The color is always white.
        GradientDrawable gradientDrawable = (GradientDrawable) card.getBackground();
        gradientDrawable.setColor(mContext.getResources().getColor(colorId));
    }

    /**
     * 设置状态
     */
    private void setMaskStatus(@NonNull WannaViewHolder holder, int position, String status, WannaInfo wannaInfo) {
        holder.layout_mask.setVisibility(View.GONE);
        holder.layout_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While any card is open, tapping a different card only shows a toast and opens
                // nothing.
                if (hasWishCardTriggered) {
                    Toast.makeText(mContext, "请先处理激活的卡片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the exact status "ongoing" opens the mask; a "done" card ignores the tap.
                if (status.equals("ongoing")) {
                    // The card stops taking clicks while the mask is up, and the mask takes clicks
                    // instead.
                    holder.layout_card.setClickable(false);
                    holder.layout_mask.setVisibility(View.VISIBLE);
                    holder.layout_mask.setClickable(true);
                    hasWishCardTriggered = true;
                    mTriggeredHolder = holder;
                    // The mask fades from alpha 0 to 0.8 over 500 ms.
                    ObjectAnimator.ofFloat(holder.layout_mask, "alpha", 0f, 0.8f).setDuration(ANIM_DURATION).start();
                }
            }
        });
        holder.layout_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMask(holder);
            }
        });
        holder.ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position is the value from this holder's most recent bind, passed on
                    // unchanged.
                    mListener.onDoneClick(position);
                }
                hideMask(holder);
            }
        });
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteClick(position);
                }
                // This clears only the open-card state. The mask stays visible on this holder
                // until it is bound again, because binding hides it.
                resetTriggeredCardWithoutAnimation();
            }
        });
    }

    private void setContent(TextView tv_content, String content) {
        tv_content.setText(content);
    }


    /**
     * 设置完成图标
     */
    private void setStatus(ImageView iv_card_status, String status) {
        // Only an exact "done" shows the icon. INVISIBLE keeps the icon's space, so the layout
        // does not shift between statuses.
        if (status.equals("done")) {
            iv_card_status.setVisibility(View.VISIBLE);
        } else {
            iv_card_status.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void resetTriggeredCard() {
        // The flag is cleared at once, and hideMask's runnable clears it again 500 ms later.
        hasWishCardTriggered = false;
        if (mTriggeredHolder != null) {
            hideMask(mTriggeredHolder);
            mTriggeredHolder = null;
        }
    }

    //不带动画地复位
    public void resetTriggeredCardWithoutAnimation() {
        // Neither the mask nor the card's clickability changes here. A later bind hides the mask
        // through setMaskStatus.
        hasWishCardTriggered = false;
        mTriggeredHolder = null;
    }

    private void hideMask(WannaViewHolder holder) {
        // The mask stops taking taps at once. Its visibility and the card's clickability change
        // only after ANIM_DURATION, so the fade-out can play first.
        holder.layout_mask.setClickable(false);
        ObjectAnimator.ofFloat(holder.layout_mask, "alpha", 0.8f, 0f).setDuration(ANIM_DURATION).start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.layout_mask.setVisibility(View.GONE);
                holder.layout_card.setClickable(true);
                hasWishCardTriggered = false;//重置
            }
        }, ANIM_DURATION);
    }

    public void setListener(CardHandleListener listener) {
        mListener = listener;
    }
}
