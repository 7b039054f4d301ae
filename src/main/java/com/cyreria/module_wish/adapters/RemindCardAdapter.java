/*
 * RecyclerView adapter for reminder cards that shows each reminder's text, day count and date, and
 * lets one card at a time show a delete mask. hasRemindCardTriggered and mTriggeredHolder are
 * shared by all cards. Tapping a card fades its mask in and records that holder, while tapping the
 * mask or calling resetTriggeredCard fades it out. Delete taps go to CardHandlerListener with the
 * bound position and clear the state without animating.
 */
package com.cyreria.module_wish.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.library_base.base_api.res_data.CustomReminder;
import com.cyreria.library_base.base_util.DateUtil;
import com.cyreria.module_wish.R;

import java.util.ArrayList;
import java.util.List;

public class RemindCardAdapter extends RecyclerView.Adapter<RemindViewHolder> {

    final String TAG = "TAG:" + RemindCardAdapter.class.getSimpleName();
    List<CustomReminder> mData = new ArrayList<>();
    Context mContext;

    /**
     * True while a card's mask is showing. It stops a second mask from opening.
     */
    private boolean hasRemindCardTriggered = false;
    /**
     * The holder whose mask is open, so that resetTriggeredCard can fade it out from outside.
     */
    private RemindViewHolder mTriggeredHolder;
    /**
     * Milliseconds used both for the fade animations and for the delay before the mask is hidden,
     * so the two stay in step.
     */
    int ANIM_DURATION = 500;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter.
     */
    Handler mHandler = new Handler();

    CardHandlerListener mListener;

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list show
     * only after the next setData. Null or empty input clears all cards.
     */
    public void setData(List<CustomReminder> data) {
        mData.clear();
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public RemindCardAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RemindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_remind_card, parent, false);
        return new RemindViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RemindViewHolder holder, int position) {
        CustomReminder reminder = mData.get(position);

        String content = reminder.getDescription();
        String date = reminder.getDate();

        //文案
        holder.tv_content.setText(content);
        //天数
        holder.tv_count.setText(DateUtil.dateDifferFromToday(date));
        //日期
        holder.tv_date.setText(DateUtil.strToDateStr(date));

        //mask
        setMaskStatus(holder, position, reminder);
    }

    /**
     * Clears the flag at once and fades out the open mask, if there is one. With no open mask,
     * only the flag changes.
     */
    public void resetTriggeredCard() {
        hasRemindCardTriggered = false;

        if (mTriggeredHolder != null) {
            hideMask(mTriggeredHolder);
            mTriggeredHolder = null;
        }
    }

    /**
     * Used by the delete button after it calls the listener. No fade runs, and the mask view
     * itself is not hidden here.
     */
    public void resetTriggeredCardWithoutAnimation() {
        hasRemindCardTriggered = false;
        mTriggeredHolder = null;
    }

    private void hideMask(RemindViewHolder holder) {
        // The card stays unclickable during the fade, so a tap cannot reopen it halfway. The
        // delayed runnable makes it clickable again.
        holder.layout_card.setClickable(false);
        ObjectAnimator mask = ObjectAnimator.ofFloat(holder.layout_mask_delete, "alpha", 0.8f, 0f)
                .setDuration(ANIM_DURATION);
        mask.start();

        //动画结束后隐藏mask
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.layout_mask_delete.setVisibility(View.GONE);
                holder.layout_card.setClickable(true);
                // The flag is cleared again after the fade. This also covers a mask closed by
                // tapping it, which does not go through resetTriggeredCard.
                hasRemindCardTriggered = false;
            }
        }, ANIM_DURATION);
    }

    /**
     * Runs on each bind, so a recycled holder always starts with its mask hidden and with
     * listeners that capture the current position.
     */
    private void setMaskStatus(RemindViewHolder holder, int position, CustomReminder reminder) {
        //mask
        holder.layout_mask_delete.setVisibility(View.GONE);
        //点击卡片 显示mask
        holder.layout_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one mask may be open. A tap on any card while the flag is set just shows a
                // toast.
                if (hasRemindCardTriggered) {
                    Toast.makeText(mContext, "请先处理激活的卡片", Toast.LENGTH_SHORT).show();
                } else {
                    // The card is unclickable while its mask is open, so taps reach the mask. The
                    // mask fades from alpha 0 to 0.8 over ANIM_DURATION.
                    holder.layout_card.setClickable(false);
                    holder.layout_mask_delete.setVisibility(View.VISIBLE);
                    holder.layout_mask_delete.setClickable(true);
                    hasRemindCardTriggered = true;
                    mTriggeredHolder = holder;
                    ObjectAnimator mask = ObjectAnimator.ofFloat(holder.layout_mask_delete, "alpha", 0f, 0.8f)
                            .setDuration(ANIM_DURATION);
                    mask.start();
                }
            }
        });

        //点击mask 隐藏mask
        holder.layout_mask_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMask(holder);
            }
        });

        //点击删除按钮
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the position captured when this holder was last bound.
                    mListener.onDeleteClick(position);
                }
                resetTriggeredCardWithoutAnimation();
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface CardHandlerListener {

        void onDeleteClick(int position);

    }

    public void setListener(CardHandlerListener listener) {
        this.mListener = listener;
    }
}
