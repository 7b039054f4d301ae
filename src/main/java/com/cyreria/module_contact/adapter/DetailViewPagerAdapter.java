/*
 * Shows WannaInfo entries as cards, each with its content text, a done marker and an optional
 * picture. Tapping the picture reports its url to the CardHandleListener. setData replaces the
 * whole list and refreshes.
 */
package com.cyreria.module_contact.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.library_base.base_api.res_data.WannaInfo;
import com.cyreria.module_contact.R;

import java.util.ArrayList;
import java.util.List;

public class DetailViewPagerAdapter extends RecyclerView.Adapter<WannaViewHolder> {

    final String TAG = "TAG:" + DetailViewPagerAdapter.class.getSimpleName();
    List<WannaInfo> mData = new ArrayList<>();
    CardHandleListener mListener;

    public void setData(List<WannaInfo> data) {
        // Clearing first means null or empty input leaves zero cards.
        mData.clear();
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WannaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_detail_wanna_card, parent, false);
        return new WannaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull WannaViewHolder holder, int position) {
        WannaInfo wannaInfo = mData.get(position);
        String content = wannaInfo.getContent();
        String status = wannaInfo.getStatus();
        String pics = wannaInfo.getWanna_pics();
        setStatus(holder.iv_card_status, status);
        setContent(holder.tv_content, content);
        setPic(holder.iv_pics, pics);
        // The picture label copies the image's visibility, so both are hidden when there is no
        // url.
        holder.tv_pics.setVisibility(holder.iv_pics.getVisibility());
    }

    private void setStatus(ImageView iv_card_status, String visibility) {
        // Only the exact string "done" shows the marker, and a null status is handled because the
        // call is made on the constant. INVISIBLE keeps the marker's space so the card layout does
        // not shift.
        if ("done".equals(visibility)) {
            iv_card_status.setVisibility(View.VISIBLE);
        } else {
            iv_card_status.setVisibility(View.INVISIBLE);
        }
    }

    private void setPic(ImageView iv_pics, final String url) {
        // TextUtils.isEmpty treats null and "" alike, and the click handler is attached only when
        // a url exists.
        if (TextUtils.isEmpty(url)) {
            iv_pics.setVisibility(View.GONE);
        } else {
            iv_pics.setVisibility(View.VISIBLE);
            iv_pics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onPicsClick(url);
                }
            });
        }
    }

    private void setContent(TextView tv_content, String content) {
        tv_content.setText(content);
    }

    @Override
    public int getItemCount() {
        // mData is created at construction and setData only clears and refills it, so in practice
        // this returns the list size.
        return mData == null ? 0 : mData.size();
    }

    public void setListener(CardHandleListener listener) {
        this.mListener = listener;
    }

    public interface CardHandleListener {
        void onPicsClick(String url);
    }

}
