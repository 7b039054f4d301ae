/*
 * Holds a wish card's child views, found once when the holder is created so each bind can reuse
 * them. The fields are package-private, so WannaAdapter in the same package can read them directly
 * when binding and when setting click listeners.
 */
package com.cyreria.module_wanna.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.module_wanna.R;

public class WannaViewHolder extends RecyclerView.ViewHolder {
    ImageView iv_card_status,iv_pics;
    TextView tv_pics;
    ConstraintLayout layout_card;//内布局
    TextView  tv_pub_date, tv_content;
    ConstraintLayout  layout_mask;//遮罩层
    /**
     * The finish and delete actions. WannaAdapter gives them new click listeners on each bind.
     */
    LinearLayout  ll_finish,ll_delete;
    public WannaViewHolder(@NonNull View itemView) {
        super(itemView);
        iv_card_status = itemView.findViewById(R.id.iv_card_status);
        iv_pics = itemView.findViewById(R.id.iv_pics);
        tv_pics = itemView.findViewById(R.id.tv_pics);
        layout_card = itemView.findViewById(R.id.layout_card);
        tv_pub_date = itemView.findViewById(R.id.tv_pub_date);
        tv_content = itemView.findViewById(R.id.tv_content);

        layout_mask = itemView.findViewById(R.id.layout_mask);
        ll_finish = itemView.findViewById(R.id.ll_finish);
        ll_delete = itemView.findViewById(R.id.ll_delete);
    }
}
