package com.cyreria.module_todo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.module_todo.R;

public class TodoViewHolder extends RecyclerView.ViewHolder {

    ImageView iv_card_status;
    ImageView iv_pics;
    TextView tv_pics;
    ConstraintLayout layout_card;
    TextView tv_pub_date;
    TextView tv_content;
    //蒙层图
    ConstraintLayout layout_mask;
    LinearLayout ll_finish;
    LinearLayout ll_delete;

    /**
     * Each lookup expects its id to exist in the inflated card layout; a missing id leaves that
     * field null.
     */
    public TodoViewHolder(View itemView) {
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
