/*
 * Binds wish records to edit-only cards that reuse the wish card layout and holder. The status
 * icon, New tag and every overlay are hidden, while text, date, background color and picture are
 * set the same way as in WishCardAdapter. A tap anywhere on the card reports onEditClick with the
 * bound position. A picture tap reports its url; both go through CardClickListener. setData
 * replaces the whole list and refreshes every row.
 */
package com.cyreria.module_wishlist.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_wishlist.R;

import java.util.ArrayList;
import java.util.List;

public class WithdrawCardAdapter extends RecyclerView.Adapter<WishCardViewHolder>{

    /**
     * Used only to resolve background colors in setBgColor.
     */
    Context mContext;

    //data
    List<WishData> mData = new ArrayList<>();

    public WithdrawCardAdapter(Context context) {
        mContext = context;
    }

    /**
     * 用新数据替换全部数据
     * @param data List<WishData> data
     */
    public void setData(List<WishData> data) {
        mData.clear();
        // A null or empty list simply leaves the adapter empty.
        if(data!=null && !data.isEmpty()) mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WishCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_wish_card, parent, false);
        return new WishCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WishCardViewHolder holder, @SuppressLint("RecyclerView") int position) {
        //get data
        WishData data = mData.get(position);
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
        holder.iv_card_status.setVisibility(View.INVISIBLE);
        //2.New 标志
        holder.tv_new.setVisibility(View.INVISIBLE);
        //3.主体区域
        setWishContent(holder.tv_content, sub_uid, obj_uid, content, sub_username, obj_username, position);
        //4.底部日期区域
        holder.tv_pub_date.setText(publish_date);
        //5.遮罩都不启用
        hideAllMask(holder);
        //6.背景色
        setBgColor(holder.layout_card, obj_uid);
        //7.pics
        setWishPic(holder.iv_pics, pics_url);
        // The label mirrors the image, so without a url neither is shown.
        holder.tv_pics.setVisibility(holder.iv_pics.getVisibility());
        //8.点击任意地方编辑
        holder.layout_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored while no listener has been set.
                if(mListener!=null){
                    //编辑
                    mListener.onEditClick(position);
                }
            }
        });
    }

    private void setWishPic(ImageView iv_pics, String pics_url) {
        // Null and empty urls both hide the image; a click listener is attached only when a url
        // exists.
        if (TextUtils.isEmpty(pics_url)) {
            iv_pics.setVisibility(View.GONE);
        }else{
            iv_pics.setVisibility(View.VISIBLE);
            iv_pics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onPicsClick(pics_url);
                }
            });
        }
    }

    /**
     * Every bind hides all three overlays, so a recycled holder never shows one in this adapter.
     */
    private void hideAllMask(WishCardViewHolder holder) {
        holder.layout_mask.setVisibility(View.GONE);
        holder.layout_mask_delete.setVisibility(View.GONE);
        holder.layout_mask_withdraw.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        return mData==null? 0: mData.size();
    }

    /**
     * Shows placeholder text until both names are loaded; otherwise both names are set in bold
     * black before the content.
     */
    private void setWishContent(TextView tv_content, String sub_uid, String obj_uid, String content, String sub_username, String obj_username, int position) {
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
        // The object-name span starts one character after the subject name: for "Ann" and "Bo" it
        // covers [4,6).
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

    private boolean checkUserInfoLoaded(String sub_username, String obj_username) {
        // False if either name is null or empty.
        return !(sub_username == null || sub_username.isEmpty() ||
                obj_username == null || obj_username.isEmpty());
    }

    /**
     * Same color rule as in WishCardAdapter, and the first match wins. The order is obj_uid "1",
     * then the current user, then the lover, gene and friend uids, else the unknown color.
     */
    private void setBgColor(ConstraintLayout layout_card, String obj_uid) {
        int card_color_bg = R.color.white;
        //1.获取我/对象信息
        String me_uid = MMkvHelper.getInstance().getUserUid();
        // Literal fallbacks for when no contact info is cached, keeping the equals calls below on
        // non-null receivers.
        String lover_uid = "lover";
        if(MMkvHelper.getInstance().getLoverInfo()!=null) lover_uid = MMkvHelper.getInstance().getLoverInfo().getUser_uid();
        String gene_uid = "gene";
        if(MMkvHelper.getInstance().getGeneInfo()!=null) gene_uid = MMkvHelper.getInstance().getGeneInfo().getUser_uid();
        String friend_uid = "friend";
        if(MMkvHelper.getInstance().getFriendInfo()!=null) friend_uid = MMkvHelper.getInstance().getFriendInfo().getUser_uid();
        //2.分类设置色彩
        if("1".equals(obj_uid)){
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
     * Null until setListener is called.
     */
    CardClickListener mListener;

    /**
     * pos is the position captured when the card was bound.
     */
    public interface CardClickListener {
        void onEditClick(int pos);
        void onPicsClick(String picsUrl);
    }
    public void setListener(CardClickListener listener){
        mListener = listener;
    }
}
