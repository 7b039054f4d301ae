/*
 * Holds the four views of one contact card, the portrait, the name, the relation label and the
 * clickable container. They are looked up once by id so ContactCardAdapter can fill them on every
 * bind.
 */
package com.cyreria.module_contact.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.module_contact.R;

public class ContactCardViewHolder extends RecyclerView.ViewHolder {
    ImageView iv_portrait;
    TextView tv_name, tv_relation;
    ViewGroup layout_card;

    public ContactCardViewHolder(@NonNull View itemView) {
        super(itemView);
        iv_portrait = itemView.findViewById(R.id.iv_portrait);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_relation = itemView.findViewById(R.id.tv_relation);
        layout_card = itemView.findViewById(R.id.layout_card);
    }
}
