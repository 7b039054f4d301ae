/*
 * Holds the views of one wanna card, looked up once by id: the status marker, the picture and its
 * label, the content and date text, and the card container. DetailViewPagerAdapter fills the
 * status, picture, label and content on each bind.
 */
package com.cyreria.module_contact.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.module_contact.R;

public class WannaViewHolder extends RecyclerView.ViewHolder {

    ImageView iv_card_status, iv_pics;
    TextView tv_pics;
    TextView tv_content, tv_pub_date;
    ConstraintLayout layout_card;

    public WannaViewHolder(@NonNull View itemView) {
        super(itemView);
        iv_card_status = itemView.findViewById(R.id.iv_card_status);
        iv_pics = itemView.findViewById(R.id.iv_pics);
        tv_pics = itemView.findViewById(R.id.tv_pics);
        layout_card = itemView.findViewById(R.id.layout_card);
        tv_pub_date = itemView.findViewById(R.id.tv_pub_date);
        tv_content = itemView.findViewById(R.id.tv_content);
    }

}
