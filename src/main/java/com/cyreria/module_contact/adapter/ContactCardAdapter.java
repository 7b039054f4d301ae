/*
 * Shows exactly three relation cards, in the order gene, friend, lover, each bound from the
 * FriendInfo stored under that key in mData. A card whose user uid is non-empty shows the name and
 * a portrait loaded by Glide inside a circular border in the relation's colour, and a tap reports
 * a detail request. Any other card shows the add icon, hides the name, and a tap reports an add
 * request. SHOW_SEQUENCE maps a position to a key, and mData maps the key to its data.
 */
package com.cyreria.module_contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cyreria.library_base.base_api.res_data.FriendInfo;
import com.cyreria.library_base.base_util.glideUtil.GlideCircleCustomBorder;
import com.cyreria.library_base.constant.CacheConstant;
import com.cyreria.module_contact.R;

import java.util.HashMap;
import java.util.Map;

public class ContactCardAdapter extends RecyclerView.Adapter<ContactCardViewHolder> {

    String TAG = "TAG:" + ContactCardAdapter.class.getSimpleName();
    /**
     * Index is the list position: 0 is gene, 1 is friend, 2 is lover; the fixed count of 3 in
     * getItemCount matches this length.
     */
    static final String[] SHOW_SEQUENCE = new String[]{"gene", "friend", "lover"};
    Map<String, FriendInfo> mData = new HashMap<>();
    CardClickListener mListener;
    /**
     * Border width given to GlideCircleCustomBorder for each loaded portrait.
     */
    final int BORDER_WIDTH = 6;
    Context mContext;

    public ContactCardAdapter(Context context) {
        mContext = context;
        // Empty placeholders make all three keys present, so the cards render as "add" cards
        // before setData is called.
        mData.put("gene", new FriendInfo());
        mData.put("friend", new FriendInfo());
        mData.put("lover", new FriendInfo());
    }

    public void setData(Map<String, FriendInfo> data) {
        if (data != null) {
            // Only these three keys are copied; a key missing from data stores null, which binds
            // as an empty card. A null map leaves mData unchanged but still refreshes.
            mData.put("gene", data.get("gene"));
            mData.put("friend", data.get("friend"));
            mData.put("lover", data.get("lover"));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ContactCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contact_card, parent, false);
        return new ContactCardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactCardViewHolder holder, int position) {
        String relation = SHOW_SEQUENCE[position];
        FriendInfo item = mData.get(relation);
        setPortrait(item, relation, holder.iv_portrait);
        setName(item, holder.tv_name);
        setRelation(relation, holder.tv_relation);
        setClickEvent(item, holder.layout_card, relation);
    }

    private void setClickEvent(final FriendInfo data, ViewGroup layout, final String relation) {
        // The listener must be set before binding; a card bound while it is null gets no click
        // handler.
        if (mListener == null) {
            return;
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty uid counts as no friend, the same test setName and setPortrait
                // use.
                if (data != null && data.getUser_uid() != null && !data.getUser_uid().isEmpty()) {
                    mListener.onDetailClick(relation, data.getUser_uid());
                } else {
                    mListener.onAddClick(relation);
                }
            }
        });
    }

    private void setRelation(String relation, TextView tv_relation) {
        // The label text comes from CacheConstant.RELATION_MAP, keyed by relation.
        tv_relation.setText(CacheConstant.RELATION_MAP.get(relation));
    }

    private void setName(FriendInfo data, TextView tv_name) {
        if (data == null || data.getUser_uid() == null || data.getUser_uid().isEmpty()) {
            tv_name.setVisibility(View.GONE);
        } else {
            // Fallback name example: uid "42" with an empty name shows "wowowo-42".
            tv_name.setText(data.getName() == null || data.getName().isEmpty() ?
                    "wowowo" + "-" + data.getUser_uid() : data.getName());
            tv_name.setVisibility(View.VISIBLE);
        }
    }

    private void setPortrait(FriendInfo data, String relation, ImageView iv_portrait) {

        int colorRes, defaultCard, addCard;
        // Any relation other than friend or gene takes the lover resources.
        if (relation.equals("friend")) {
            defaultCard = R.mipmap.icon_default_friend;
            addCard = R.mipmap.icon_add_friend;
            colorRes = R.color.card_to_friend;
        } else if (relation.equals("gene")) {
            defaultCard = R.mipmap.icon_default_gene;
            addCard = R.mipmap.icon_add_gene;
            colorRes = R.color.card_to_gene;
        } else {
            defaultCard = R.mipmap.icon_default_lover;
            addCard = R.mipmap.icon_add_lover;
            colorRes = R.color.card_to_lover;
        }
        int color = mContext.getResources().getColor(colorRes);
        if (data == null || data.getUser_uid() == null || data.getUser_uid().isEmpty()) {
            iv_portrait.setImageResource(addCard);
        } else {
            // The relation's default icon is shown while the portrait loads.
            Glide.with(mContext).load(data.getPortrait())
                    .apply(getOptionBorderWidthColor(BORDER_WIDTH, color))
                    .placeholder(defaultCard)
                    .into(iv_portrait);
        }
    }

    private RequestOptions getOptionBorderWidthColor(int width, int borderColor) {
        // Transformations run in order: centre-crop, then crop to a circle, then draw the coloured
        // border; DiskCacheStrategy.ALL caches both the source and the transformed image.
        return new RequestOptions()
                .transform(new CenterCrop(), new CircleCrop(),
                        new GlideCircleCustomBorder(width, borderColor))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    public void setListener(CardClickListener listener) {
        this.mListener = listener;
    }

    public interface CardClickListener {
        void onAddClick(String relation);

        void onDetailClick(String relation, String friend_uid);
    }
}
