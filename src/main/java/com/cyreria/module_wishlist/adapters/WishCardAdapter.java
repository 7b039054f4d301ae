/*
 * Binds wish records to cards in a RecyclerView and turns taps into CardHandlerListener callbacks.
 * onBindViewHolder compares the subject and object uids with the cached current-user uid. That
 * choice gives the card an accept/reject overlay, a withdraw overlay, a delete overlay, or none.
 * The adapter-wide fields hasWishCardTriggered and mTriggeredHolder track the open overlay, so a
 * tap on another card closes it instead of acting. Overlays fade in over ANIM_DURATION ms.
 * hideMask fades them out, then a delayed task on mHandler hides the overlay and re-enables the
 * card. Each callback receives the position captured when the card was bound.
 */
package com.cyreria.module_wishlist.adapters;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_wishlist.R;
import com.cyreria.module_wishlist.wishlist.WishListViewModel;

import java.util.ArrayList;
import java.util.List;

public class WishCardAdapter extends RecyclerView.Adapter<WishCardViewHolder>{

    final String TAG = "TAG:" + WishCardAdapter.class.getSimpleName();

    /**
     * Used to resolve background colors in setBgColor; setContext replaces it.
     */
    Context mContext;

    private WishListViewModel mVM;

    //data
    List<WishData> mData = new ArrayList<>();

    //Glide加载的选项
    RequestOptions requestOptions = new RequestOptions()
            .transform(new CenterCrop()) // 设置 CenterCrop 转换
            .diskCacheStrategy(DiskCacheStrategy.ALL); // 启用磁盘缓存
    //handler
    Handler mHandler = new Handler();


    public WishCardAdapter(Context context) {
        mContext = context;
    }

    public void setViewModel(WishListViewModel viewModel){
        // A null argument is ignored, keeping any view model set earlier.
        if(viewModel!=null){
            mVM = viewModel;
        }
    }

    public void setData(List<WishData> newData){
        // Clearing first means a null or empty list leaves the adapter empty rather than keeping
        // the old items.
        mData.clear();
        if(newData!=null && !newData.isEmpty()){
            mData.addAll(newData);
        }
        notifyDataSetChanged();
    }

    public void setContext(Context context){
        mContext = context;
    }

    /**
     * 在尾部插入数据
     * @param data List<WishData> data
     */
    public void addDataToEnd(List<WishData> data) {
        mData.addAll(mData.size(), data);
        // After the append the new items sit at the tail: with 5 existing and 3 added, size is 8,
        // so the range starts at 8 - 3 = 5 with count 3. data must be non-null, since its size is
        // read.
        notifyItemRangeInserted(mData.size() - data.size(), data.size());
        // The full refresh that follows also rebinds every visible card.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WishCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_wish_card, parent, false);
        return new WishCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WishCardViewHolder holder, @SuppressLint("RecyclerView") int position) {
        //get data
        WishData data = mData.get(position);
        // sub_uid, obj_uid, read_status and wish_status must be non-null, since equals is called
        // on them below.
        String content = data.getContent();
        String obj_uid = data.getObject_useruid();
        String sub_uid = data.getSubject_useruid();
        String read_status = data.getRead();
        String publish_date = data.getPub_date();
        String wish_status = data.getStatus();
        String sub_username = data.getSubject_username();
        String obj_username = data.getObject_username();
        String pics_url = data.getWish_pics();
        //initial ui
        //1.状态
        setWishStatus(holder.iv_card_status, wish_status);
        //2.New 标志
        setReadStatus(holder.tv_new, read_status);
        //3.主体区域
        setWishContent(holder.tv_content, sub_uid, obj_uid, content, sub_username, obj_username, position, holder);
        //4.底部日期区域
        holder.tv_pub_date.setText(publish_date);
        //5.此心愿如果"我"是主体或客体
        String me_uid = MMkvHelper.getInstance().getUserUid();
        // Branches on the current user's role: object only (accept or reject), subject only
        // (withdraw), both (delete), or neither (no overlay). Example: sub_uid A, obj_uid B and
        // current uid B select this first branch.
        if(!sub_uid.equals(me_uid) && obj_uid.equals(me_uid)){
            //我是客体需处理的对象
            setMaskStatusToMe(holder,position, wish_status,read_status,obj_uid);
        }else if(sub_uid.equals(me_uid) && !obj_uid.equals(me_uid)){
            //我是主体的卡片心愿得遮罩是撤回
            setMaskStatusFromMe(holder,position, obj_uid, wish_status);
        }else if(sub_uid.equals(me_uid) && obj_uid.equals(me_uid)){
            //我给自己的心愿得遮罩是删除
            setMaskStatusMySelf(holder,position, obj_uid,wish_status);
        }else {
            setCardInaccessible(holder, position);
        }
        //6.背景色
        setBgColor(holder.layout_card, obj_uid);
        //7.图片
        setWishPic(holder.iv_pics, pics_url);
        // The picture label follows the image, so both are hidden whenever pics_url is empty.
        holder.tv_pics.setVisibility(holder.iv_pics.getVisibility());
    }

    /**
     * Applies when the current user is neither subject nor object: all three overlays are hidden
     * and the card is made non-clickable.
     */
    private void setCardInaccessible(WishCardViewHolder holder, int position) {
        holder.layout_card.setClickable(false);
        holder.layout_mask_withdraw.setVisibility(View.GONE);
        holder.layout_mask.setVisibility(View.GONE);
        holder.layout_mask_delete.setVisibility(View.GONE);
    }

    /**
     * Handles a wish the user made to themselves; only a pending wish opens the delete overlay.
     */
    private void setMaskStatusMySelf(WishCardViewHolder holder, int position, String obj_uid, String wish_status) {
        // Starts hidden because a recycled holder may still show an overlay from an earlier bind.
        holder.layout_mask_delete.setVisibility(View.GONE);
        holder.layout_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasWishCardTriggered){
                    //其他卡片已经被触发，本次点击为了消除定制遮罩，不做其他事
                    resetWishCardTriggered();
                    return;
                }
                if(wish_status.equals("pending")){//未处理状态才做处理
                    // The card stops taking clicks while its overlay is shown, so taps land on the
                    // overlay; hideMask turns clicks back on.
                    holder.layout_card.setClickable(false);
                    holder.layout_mask_delete.setVisibility(View.VISIBLE);
                    holder.layout_mask_delete.setClickable(true);
                    //显示动画
                    ObjectAnimator objectAnimator
                            = ObjectAnimator.ofFloat(holder.layout_mask_delete, "alpha",0f,0.8f);
                    objectAnimator.setDuration(ANIM_DURATION);
                    objectAnimator.start();
                    //更新卡片的点击回调标志
                    hasWishCardTriggered = true;
                    // Remembered so that a tap on another card can close this overlay through
                    // resetWishCardTriggered.
                    mTriggeredHolder = holder;
                }
            }
        });
        holder.layout_mask_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the overlay outside the delete button closes it with a fade and sends
                // no request.
                hideMask(holder);
            }
        });
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理请求
                mListener.onDeleteClick(position);
                //隐藏遮罩
                holder.layout_mask_delete.setVisibility(View.GONE);
                // Unlike hideMask, this closes the overlay at once with no fade, and it also
                // clears mTriggeredHolder.
                holder.layout_card.setClickable(true);
                hasWishCardTriggered = false;
                mTriggeredHolder = null;
            }
        });
    }

    /**
     * Same flow as setMaskStatusMySelf, but for a wish the user sent to someone else, using the
     * withdraw overlay and onWithDrawClick.
     */
    private void setMaskStatusFromMe(WishCardViewHolder holder, int position, String obj_uid, String wish_status) {
        holder.layout_mask_withdraw.setVisibility(View.GONE);
        holder.layout_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasWishCardTriggered){
                    resetWishCardTriggered();
                    return;
                }
                if(wish_status.equals("pending")){
                    holder.layout_card.setClickable(false);
                    holder.layout_mask_withdraw.setVisibility(View.VISIBLE);
                    holder.layout_mask_withdraw.setClickable(true);
                    //显示动画
                    ObjectAnimator objectAnimator
                            = ObjectAnimator.ofFloat(holder.layout_mask_withdraw, "alpha",0f,0.8f);
                    objectAnimator.setDuration(ANIM_DURATION);
                    objectAnimator.start();
                    //更新卡片的点击回调标志
                    hasWishCardTriggered = true;
                    mTriggeredHolder = holder;
                }
            }
        });
        holder.layout_mask_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMask(holder);
            }
        });
        holder.ll_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理请求
                mListener.onWithDrawClick(position);
                //隐藏遮罩
                holder.layout_mask_withdraw.setVisibility(View.GONE);
                holder.layout_card.setClickable(true);
                hasWishCardTriggered = false;
                mTriggeredHolder = null;
            }
        });
    }

    private void setWishPic(ImageView iv_pics, String pics_url) {
        // TextUtils.isEmpty treats null and an empty string alike, and both hide the image; the
        // click listener is attached only when a url is present.
        if (TextUtils.isEmpty(pics_url)) {
            iv_pics.setVisibility(View.GONE);
        }else{
            iv_pics.setVisibility(View.VISIBLE);
            iv_pics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the url as stored; the adapter does not load or display the picture
                    // itself.
                    mListener.onPicsClick(pics_url);
                }
            });
        }
    }

    /**
     * Picks the card background from how obj_uid relates to the current user's cached contacts;
     * the first match in the order below wins. mutate() gives this card's background its own
     * drawable state, so recoloring one card does not tint others that share the drawable.
     */
    private void setBgColor(ConstraintLayout layout_card, String obj_uid) {
        int card_color_bg = R.color.white;
        //1.获取我/对象信息
        String me_uid = MMkvHelper.getInstance().getUserUid();
        // Literal fallbacks for when no lover, gene or friend info is cached. They keep each
        // comparison below on a non-null receiver, and each matches only an obj_uid equal to that
        // literal.
        String lover_uid = "lover";
        if(MMkvHelper.getInstance().getLoverInfo()!=null) lover_uid = MMkvHelper.getInstance().getLoverInfo().getUser_uid();
        String gene_uid = "gene";
        if(MMkvHelper.getInstance().getGeneInfo()!=null) gene_uid = MMkvHelper.getInstance().getGeneInfo().getUser_uid();
        String friend_uid = "friend";
        if(MMkvHelper.getInstance().getFriendInfo()!=null) friend_uid = MMkvHelper.getInstance().getFriendInfo().getUser_uid();
        //2.分类设置色彩
        if("1".equals(obj_uid)){
            // An obj_uid of exactly "1" is checked before the current user.
            card_color_bg = R.color.card_to_tree;
        }else if(me_uid.equals(obj_uid)){
            card_color_bg = R.color.card_to_me;
        }else if(lover_uid.equals(obj_uid)){
            //lover
            card_color_bg = R.color.card_to_lover;
        }else if(gene_uid.equals(obj_uid)){
            //gene
            card_color_bg = R.color.card_to_gene;
        }else if(friend_uid.equals(obj_uid)){
            card_color_bg = R.color.card_to_friend;
        }else{
            //others
            card_color_bg = R.color.card_to_unknown;
        }
        ((GradientDrawable)layout_card.getBackground().mutate()).setColor(mContext.getResources().getColor(card_color_bg));
    }

    /**
     * 重置已触发的卡片标志，并隐藏该卡片的遮罩
     */
    public void resetWishCardTriggered() {
        // The flag is cleared at once, while the overlay itself fades out through hideMask.
        hasWishCardTriggered = false;
        if (mTriggeredHolder != null) {
            hideMask(mTriggeredHolder);
            mTriggeredHolder = null;
        }
    }

    /**
     * Handles a wish addressed to the user by someone else. Accept, reject and a plain overlay tap
     * all pass through updateReadStatus to mark an unread wish read.
     */
    private void setMaskStatusToMe(WishCardViewHolder holder,int position,
                                   String wish_status, String read_status, String obj_uid) {
        holder.layout_mask.setVisibility(View.GONE);
        holder.layout_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two overlay setups, this dismissal also requires a pending
                // wish. On a non-pending card, a tap does nothing and the other card's overlay
                // stays open.
                if(hasWishCardTriggered && wish_status.equals("pending")){
                    //其他卡片已经被触发，本次点击为了消除定制遮罩，不做其他事
                    resetWishCardTriggered();
                    return;
                }

                if(wish_status.equals("pending")){ //未处理状态才做处理
                    holder.layout_card.setClickable(false);
                    holder.layout_mask.setVisibility(View.VISIBLE);
                    holder.layout_mask.setClickable(true);
                    //更新卡片的点击回调标志
                    hasWishCardTriggered = true;
                    mTriggeredHolder = holder;
                    //显示动画
                    ObjectAnimator objectAnimator
                            = ObjectAnimator.ofFloat(holder.layout_mask, "alpha",0f,0.8f);
                    objectAnimator.setDuration(ANIM_DURATION);
                    objectAnimator.start();
                }
            }
        });
        //type1: whole mask to hide
        holder.layout_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing without choosing still reports an unread wish as read.
                hideMask(holder);
                //更新读取状态
                updateReadStatus(position, read_status);
            }
        });
        //type2: accept
        holder.ll_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires before the overlay fades, and only if a listener is set.
                if(mListener!=null) mListener.onAcceptClick(position);
                //隐藏遮罩
                hideMask(holder);
                //更新读取状态
                updateReadStatus(position, read_status);
            }
        });
        //type3: reject
        holder.ll_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null) mListener.onRejectClick(position);
                //隐藏遮罩
                hideMask(holder);
                //更新读取状态
                updateReadStatus(position, read_status);
            }
        });
    }

    /**
     * Reports read only for an unread wish, where read_status is exactly "false"; the adapter
     * never changes the record's read flag itself.
     */
    private void updateReadStatus(int position, String read_status) {
        //如果是未读转为已读
        if(read_status.equals("false") && mListener!=null){
            mListener.onReadClick(position);
        }
    }

    /**
     * Shared by all cards: true while an overlay is open, and until hideMask's delayed task runs.
     */
    boolean hasWishCardTriggered = false;
    /**
     * Holder whose overlay is open, so a tap on another card can close it.
     */
    WishCardViewHolder mTriggeredHolder = null;
    /**
     * Fade length in milliseconds, which is also the delay before hideMask hides the overlay.
     */
    int ANIM_DURATION = 500;
    /**
     * Fades out whichever overlay is visible, checked in the order accept/reject, delete,
     * withdraw. If none is visible it only logs. After ANIM_DURATION the overlay becomes GONE, the
     * card is clickable again and the flag is cleared. mTriggeredHolder is only cleared by
     * resetWishCardTriggered and by the delete and withdraw buttons.
     */
    private void hideMask(WishCardViewHolder holder) {
        //根据显示的遮罩标志判断隐藏哪个遮罩
        ConstraintLayout maskView ;
        if(holder.layout_mask.getVisibility() ==View.VISIBLE){
            maskView = holder.layout_mask;
        }else if (holder.layout_mask_delete.getVisibility() == View.VISIBLE){
            maskView = holder.layout_mask_delete;
        }else if(holder.layout_mask_withdraw.getVisibility() ==View.VISIBLE){
            maskView = holder.layout_mask_withdraw;
        }else{
            Log.d(TAG, "hideMask() has no view holder to handler");
            return;
        }
        //消除遮罩
        maskView.setClickable(false);

        // Fades from 0.8, the alpha the open animations end at, down to 0.
        ObjectAnimator objectAnimator
                = ObjectAnimator.ofFloat(maskView,"alpha",0.8f,0f);
        objectAnimator.setDuration(ANIM_DURATION);
        objectAnimator.start();
        //等动画结束
        mHandler.postDelayed(new Runnable() {
            // Runs ANIM_DURATION ms later on mHandler's thread, after the fade has finished.
            @Override
            public void run() {
                // Set to GONE rather than left at alpha 0, because a transparent view still
                // receives touches.
                maskView.setVisibility(View.GONE);
                //release click bar
                holder.layout_card.setClickable(true);
                //重置标记
                hasWishCardTriggered = false;
            }
        },ANIM_DURATION);
    }

    /**
     * Shows a placeholder until both usernames are present; otherwise it builds the text with both
     * names in bold black.
     */
    private void setWishContent(TextView tv_content, String sub_uid, String obj_uid, String content, String sub_username, String obj_username, int position, WishCardViewHolder holder) {
        //如果主客体用户信息还没有加载完成
        if(!checkUserInfoLoaded(sub_username, obj_username)){
            tv_content.setText("愿望加载中...");
            return;
        }
        // 创建 SpannableStringBuilder
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 添加文本
        builder.append(sub_username+"向"+obj_username+"许愿  "+content);
        // 使用 ForegroundColorSpan 设置 sub_username 和 obj_username 颜色为黑色
        ForegroundColorSpan blackSub_username = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan blackObj_username = new ForegroundColorSpan(Color.BLACK);

        // 设置 sub_username 和 obj_username 的范围
        builder.setSpan(blackSub_username, 0, sub_username.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The object name starts one character after the subject name, past the single-character
        // word between them. Example: "Ann" and "Bo" give spans [0,3) and [4,6).
        builder.setSpan(blackObj_username, sub_username.length() + 1, sub_username.length() + 1 + obj_username.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // 使用 StyleSpan 设置 sub_username 和 obj_username 为粗体
        StyleSpan boldSub_username = new StyleSpan(Typeface.BOLD);
        StyleSpan boldObj_username = new StyleSpan(Typeface.BOLD);

        // 设置 sub_username 和 obj_username 的范围
        builder.setSpan(boldSub_username, 0, sub_username.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(boldObj_username, sub_username.length() + 1, sub_username.length() + 1 + obj_username.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置到 TextView
        tv_content.setText(builder);
    }

    /**
     * True only when both names are non-null and non-empty.
     */
    private boolean checkUserInfoLoaded(String sub_username, String obj_username) {
        return !(sub_username == null || sub_username.isEmpty() ||
                obj_username == null || obj_username.isEmpty());
    }

    private void setReadStatus(TextView tv_new, String read_status) {
        // Only the exact string "false" shows the New tag; INVISIBLE keeps the tag's space in the
        // layout.
        tv_new.setVisibility(read_status.equals("false")?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * 设置右上角的状态显示
     * @param iv_card_status
     * @param wish_status
     */
    private void setWishStatus(ImageView iv_card_status, String wish_status) {
        // Any status other than "pending" or "accepted" shows the reject icon.
        if(wish_status.equals("pending")){
            //等待处理，右上角不显示状态图标
            iv_card_status.setVisibility(View.INVISIBLE);
        }else{
            iv_card_status.setVisibility(View.VISIBLE);
            if(wish_status.equals("accepted")){
                iv_card_status.setImageResource(R.mipmap.icon_wish_accept);
            }else{
                iv_card_status.setImageResource(R.mipmap.icon_wish_reject);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData==null? 0: mData.size();
    }

    /**
     * Set through setListener; the accept, reject and read paths check it for null before calling
     * it.
     */
    CardHandlerListener mListener;

    /**
     * Callbacks for card actions; pos is the adapter position captured when the card was bound.
     */
    public interface CardHandlerListener{
        void onAcceptClick(int pos);
        void onRejectClick(int pos);
        void onReadClick(int pos);
        void onWithDrawClick(int pos);
        void onDeleteClick(int pos);
        void onPicsClick(String picsUrl);
    }
    public void setListener(CardHandlerListener listener){
        mListener = listener;
    }
}
