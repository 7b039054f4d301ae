/*
 * Caches the views of one layout_wish_card item, looking them up once in the constructor so that
 * each bind reuses them. Both card adapters share this holder.
 */
package com.cyreria.module_wishlist.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.module_wishlist.R;

public class WishCardViewHolder extends RecyclerView.ViewHolder{
    ImageView iv_card_status;
    ConstraintLayout layout_card;
    TextView tv_new;
    TextView tv_pub_date;
    TextView tv_content;
    /**
     * Accept/reject overlay, paired with ll_accept and ll_reject.
     */
    ConstraintLayout layout_mask;
    LinearLayout ll_reject,ll_accept;
    /**
     * The adapters always show or hide iv_pics and tv_pics together.
     */
    ImageView iv_pics;
    TextView tv_pics;
    /**
     * Withdraw overlay, paired with ll_withdraw; layout_mask_delete pairs with ll_delete.
     */
    ConstraintLayout layout_mask_withdraw;
    ConstraintLayout layout_mask_delete;
    LinearLayout ll_withdraw,ll_delete;
    /**
     * Each lookup returns null if the inflated layout lacks that id.
     */
    public WishCardViewHolder(@NonNull View itemView) {
        super(itemView);
        this.iv_card_status = itemView.findViewById(R.id.iv_card_status);
        this.layout_card = itemView.findViewById(R.id.layout_card);
        this.tv_new =  itemView.findViewById(R.id.tv_new);
        this.tv_pub_date =  itemView.findViewById(R.id.tv_pub_date);
        this.tv_content = itemView.findViewById(R.id.tv_content);
        this.layout_mask = itemView.findViewById(R.id.layout_mask);
        this.ll_reject = itemView.findViewById(R.id.ll_reject);
        this.ll_accept = itemView.findViewById(R.id.ll_accept);
        this.iv_pics = itemView.findViewById(R.id.iv_pics);
        this.tv_pics = itemView.findViewById(R.id.tv_pics);
        this.layout_mask_withdraw = itemView.findViewById(R.id.layout_mask_withdraw);
        this.layout_mask_delete = itemView.findViewById(R.id.layout_mask_delete);
        this.ll_withdraw = itemView.findViewById(R.id.ll_withdraw);
        this.ll_delete = itemView.findViewById(R.id.ll_delete);
    }
}
