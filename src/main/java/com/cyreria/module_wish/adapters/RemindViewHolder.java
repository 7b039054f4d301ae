/*
 * Holds the views of one reminder card. They are looked up once from the inflated card view when
 * the holder is created, so RemindCardAdapter can bind and animate them without repeated lookups.
 */
package com.cyreria.module_wish.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.module_wish.R;

public class RemindViewHolder extends RecyclerView.ViewHolder {

    TextView tv_content;
    TextView tv_count;
    TextView tv_date;

    LinearLayout ll_delete;

    ConstraintLayout layout_card;
    /**
     * The overlay that RemindCardAdapter fades between alpha 0 and 0.8, and sets to GONE when it
     * is closed.
     */
    ConstraintLayout layout_mask_delete;

    public RemindViewHolder(View itemView) {
        super(itemView);

        tv_content = itemView.findViewById(R.id.tv_content);
        tv_count = itemView.findViewById(R.id.tv_count);
        tv_date = itemView.findViewById(R.id.tv_date);

        layout_card = itemView.findViewById(R.id.layout_card);
        layout_mask_delete = itemView.findViewById(R.id.layout_mask_delete);

        ll_delete = itemView.findViewById(R.id.ll_delete);


    }

}
