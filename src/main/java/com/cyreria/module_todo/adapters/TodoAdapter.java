package com.cyreria.module_todo.adapters;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.library_base.base_api.res_data.TodoInfo;
import com.cyreria.module_todo.R;

import java.util.ArrayList;
import java.util.List;

public class TodoAdapter extends RecyclerView.Adapter<TodoViewHolder> {

    final String TAG = "TAG:" + TodoAdapter.class.getSimpleName();
    /**
     * The adapter owns this list: setData clears and refills it instead of keeping the caller's
     * list.
     */
    List<TodoInfo> mData = new ArrayList<>();
    Context mContext;
    CardHandleListener mListener;

    //记录当前是否有心愿卡片被触发，一次只能同时存在一张被触发的心愿卡片
    private boolean hasWishCardTriggered = false;
    /**
     * Only resetTriggeredCard reads this, to fade the open mask. hideMask leaves it set, and
     * resetTriggeredCardWithoutAnimation drops it without hiding anything.
     */
    private TodoViewHolder mTriggeredHolder; // 记录触发的卡片
    /**
     * Length in milliseconds of both mask fades. It is also the delay before hideMask finishes
     * resetting the card.
     */
    int ANIM_DURATION = 500;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter. hideMask uses it to run its cleanup after the fade.
     */
    Handler mHandler = new Handler();

    public TodoAdapter(Context context) {
        this.mContext = context;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public TodoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.layout_todo_card, parent, false);//如果true会出现卡片充满屏幕的情况
        return new TodoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TodoViewHolder holder, int position) {

        // status must be non-null, because setStatus and the card click handler both call equals
        // on it.
        TodoInfo todoInfo = mData.get(position);
        String content = todoInfo.getContent();
        String pubDate = todoInfo.getPub_date();
        String status = todoInfo.getStatus();
        String picUrl = todoInfo.getTodo_pics();

        setStatus(holder.iv_card_status, status);
        setContent(holder.tv_content, content);
        holder.tv_pub_date.setText(pubDate);

        setMaskStatus(holder, position, status, todoInfo);

        setBgColor(holder.layout_card);

        setPic(holder.iv_pics, picUrl);
        // This runs after setPic so the picture label takes the visibility setPic just chose: both
        // are shown or both are gone.
        holder.tv_pics.setVisibility(holder.iv_pics.getVisibility());
    }

    /**
     * 设置图片
     *
     * @param imageView
     * @param picUrl
     */
    private void setPic(ImageView imageView, String picUrl) {
        // A null or empty URL hides the picture. A non-empty one also installs the click listener
        // that hands that URL to mListener.
        if (TextUtils.isEmpty(picUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onPicsClick(picUrl);
                }
            });
        }

    }

    /**
     * 设置背景色
     *
     * @param layout_card
     */
    private void setBgColor(ConstraintLayout layout_card) {
        // The layout's background must be a GradientDrawable or the cast throws. Only its fill
        // color changes, to white, so its shape is kept.
        int color_bg = R.color.white;
        //设置背景填充
        ((GradientDrawable) layout_card.getBackground()).setColor(mContext.getResources().getColor(color_bg));
    }

    /**
     * Resets a recycled holder to the closed state, then wires four listeners that capture this
     * binding's position, status and holder.
     */
    private void setMaskStatus(TodoViewHolder holder, int position, String status, TodoInfo todoInfo) {

        /**
         * 事件处理
         */
        holder.layout_mask.setVisibility(View.GONE);
        holder.layout_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (hasWishCardTriggered) {
                    // 已经有心愿卡片被触发了
                    Toast.makeText(mContext, "请先处理激活的卡片", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!status.equals("ongoing")) {
                    // 只有进行中的卡片才能执行删除和标记完成
                    return;
                }

                // The card stops taking taps and the mask starts taking them, so later taps on
                // this card land on the mask and close it.
                holder.layout_card.setClickable(false);
                holder.layout_mask.setVisibility(View.VISIBLE);
                holder.layout_mask.setClickable(true);
                // Setting the flag and holder here makes other cards refuse to open and lets
                // resetTriggeredCard find this one.
                hasWishCardTriggered = true;
                mTriggeredHolder = holder;
                // Fades the mask from transparent to 0.8 alpha over ANIM_DURATION ms; hideMask
                // runs the reverse.
                ObjectAnimator animator = ObjectAnimator.ofFloat(holder.layout_mask, "alpha", 0.0f, 0.8f);
                animator.setDuration(ANIM_DURATION);
                animator.start();
            }
        });

        // 关闭蒙层
        holder.layout_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMask(holder);
            }
        });

        // 标记完成/删除
        holder.ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onDoneClick(position);
                }
                // 完成后隐藏蒙层
                hideMask(holder);
            }
        });

        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike finish, delete does not run hideMask. It only clears the open-card flag
                // and holder and leaves the mask as it is until the card is bound again.
                if (mListener != null) {
                    mListener.onDeleteClick(position);
                }

                // 删除后直接重置状态
                resetTriggeredCardWithoutAnimation();
            }
        });
    }

    private void setContent(TextView tv_content, String content) {
        tv_content.setText(content);
    }

    private void setStatus(ImageView iv_card_status, String status) {
        // Only the exact status "done" shows the check icon. Any other status uses INVISIBLE,
        // which keeps the icon's space in the layout.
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


    /**
     * Copies into the adapter's own list. A null or empty list clears the cards. Every card is
     * bound again with its mask hidden, so an open card no longer counts as open.
     */
    public void setData(List<TodoInfo> beans) {
        resetTriggeredCardWithoutAnimation();
        mData.clear();
        if (beans != null && !beans.isEmpty()) {
            mData.addAll(beans);
        }

        notifyDataSetChanged();
    }

    /**
     * 重置触发的卡片
     */
    public void resetTriggeredCard() {
        // Clears the flag at once, fades the recorded holder's mask if there is one, then forgets
        // the holder. hideMask clears the flag again after its delay.
        hasWishCardTriggered = false;
        if (mTriggeredHolder != null) {
            hideMask(mTriggeredHolder);
            mTriggeredHolder = null;
        }
    }

    /**
     * 重置触发的卡片而不播放动画
     */
    public void resetTriggeredCardWithoutAnimation() {
        // Drops only the flag and the holder; no mask is faded or hidden here.
        hasWishCardTriggered = false;
        mTriggeredHolder = null;
    }

    /**
     * The mask stops being clickable at once but stays VISIBLE during the fade. The posted task
     * then hides it, re-enables the card and clears the flag. Until that delay passes, the flag
     * set on open stays true, so no other card can open mid-fade.
     */
    private void hideMask(final TodoViewHolder holder) {
        holder.layout_mask.setClickable(false);
        ObjectAnimator animator = ObjectAnimator.ofFloat(holder.layout_mask, "alpha", 0.8f, 0.0f);
        animator.setDuration(ANIM_DURATION);
        animator.start();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.layout_mask.setVisibility(View.GONE);
                holder.layout_card.setClickable(true);
                hasWishCardTriggered = false;
            }
        }, ANIM_DURATION);
    }


    /**
     * Receives card actions. Done and delete get the adapter position captured at bind time.
     */
    public interface CardHandleListener {
        void onDoneClick(int position);

        void onDeleteClick(int position);

        /**
         * 点击图片
         *
         * @param picUrl
         */
        void onPicsClick(String picUrl);
    }

    /**
     * The listener may stay null: the finish and delete handlers check for it.
     */
    public void setListener(CardHandleListener listener) {
        this.mListener = listener;
    }
}
