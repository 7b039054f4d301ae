/*
 * Shows a full-screen, swipeable pager of zoomable images that closes on a short tap. The URL list
 * comes from one of two paths: a non-empty imgUrl injected by ARouter in afterOnCreate becomes a
 * one-item list, and otherwise initViews reads the list and start position from the extras set by
 * the two static starters. ImageAdapter builds one page per URL, places a progress spinner over it
 * and loads the image with Glide.
 */
package com.cyreria.module_wishlist.imagePageAc;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.viewmodel.BaseViewModel;
import com.cyreria.library_widget.ZoomImageView;
import com.cyreria.module_wishlist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：查看多图
 */
public class ImagePagerActivity extends BaseMvvmAc<BaseViewModel> {

    private final String TAG = "TAG:" + ImagePagerActivity.class.getSimpleName();
    // 图片地址
    private ArrayList<String> imgUrls;
    // 当前位置
    private int startPos;
    /**
     * These extra keys are shared by the starter methods and getIntentData, so a change to one
     * side must be matched on the other.
     */
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";

    private LinearLayout guideGroup;
    private List<View> guideViewList = new ArrayList<>();
    /**
     * Package-private so the ARouter injector can assign it; when non-empty it replaces any list
     * extras with a one-item list.
     */
    String imgUrl;

    /**
     * The list is copied into a new ArrayList because putStringArrayListExtra needs an ArrayList,
     * and a null list throws NullPointerException in that constructor; position picks the first
     * page shown, e.g. 2 with three URLs opens the third image.
     */
    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * Wraps the single URL in a one-item list at position 0, so the pager shows exactly one page.
     */
    public static void startImagePagerActivity(Context context,
                                               String url) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        intent.putStringArrayListExtra(INTENT_IMGURLS, urls);
        intent.putExtra(INTENT_POSITION, 0);
        context.startActivity(intent);
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        // Injection has to come before the check below, because it is what sets imgUrl.
        ARouter.getInstance().inject(this);
        // A non-empty injected URL wins over any list extras: one page, opened at index 0.
        if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
            imgUrls = new ArrayList<>();
            imgUrls.add(imgUrl);
            startPos = 0;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        ViewPager mPager = findViewById(R.id.pager);
        guideGroup = findViewById(R.id.guideGroup);
        // Falls back to the list extras only when no URL was injected; otherwise imgUrls already
        // holds that one URL.
        if (imgUrl == null || TextUtils.isEmpty(imgUrl)) {
            getIntentData();
        }
        ImageAdapter mAdapter = new ImageAdapter(this);

        // If imgUrls is null because no extras were sent, setDatas keeps the adapter's empty list
        // and the pager shows zero pages.
        mAdapter.setDatas(imgUrls);
        mAdapter.setOnImageItemClickListener(new ImageAdapter.OnImageItemClickListener() {
            @Override
            public void onImageItemClick() {
                ImagePagerActivity.this.finish();
            }
        });
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selects only the guide view whose index equals the new page; when guideViewList
                // is empty nothing changes.
                for (int i = 0; i < guideViewList.size(); i++) {
                    View v = guideViewList.get(i);
                    v.setSelected(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager clamps this index into the page range, so a position past the end opens the
        // last page.
        mPager.setCurrentItem(startPos);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_image_pager;
    }

    private void getIntentData() {
        // Position defaults to 0 when the extra is absent; the list may come back null.
        startPos = getIntent().getIntExtra(INTENT_POSITION, 0);
        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An exception thrown during touch dispatch is printed and swallowed, and the event is
        // then reported as not consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        guideViewList.clear();
        super.onDestroy();
    }

    /**
     * Keeps no saved state, so every page is rebuilt from datas when the pager needs it.
     */
    private static class ImageAdapter extends PagerAdapter {
        private List<String> datas = new ArrayList<String>();
        private LayoutInflater inflater;
        private Context context;

        private OnImageItemClickListener mListener;

        public interface OnImageItemClickListener{
            void onImageItemClick();
        }

        public void setOnImageItemClickListener(OnImageItemClickListener listener) {
            mListener = listener;
        }

        public ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list object itself rather than a copy; a null argument is ignored and
         * the previous list stays.
         */
        public void setDatas(List<String> imageUrls) {
            if (imageUrls != null) {
                this.datas = imageUrls;
            }

        }


        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        public Object instantiateItem(ViewGroup view, int position) {

            // Inflated unattached and added at index 0 only after loading starts; the FrameLayout
            // cast below requires this layout's root to be a FrameLayout.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);

            if (imageLayout != null) {
                final ZoomImageView imageView = imageLayout.findViewById(R.id.image);
                // The tap listener is wired only if one was set before this page is created;
                // setting it later affects only pages built afterwards.
                if (mListener != null){
                    imageView.setViewClickListener(new ZoomImageView.OnViewClickListener() {
                        @Override
                        public void onShortSingleClick() {
                            mListener.onImageItemClick();
                        }
                    });
                }
                // A centred spinner is laid over the image and hidden once Glide delivers a
                // drawable.
                ProgressBar progressBar = new ProgressBar(context);
                FrameLayout.LayoutParams pParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                pParams.gravity = Gravity.CENTER;
                progressBar.setLayoutParams(pParams);
                ((FrameLayout) imageLayout).addView(progressBar);

                String imageUrl = datas.get(position);
                Log.d("TAG", "url:" + imageUrl);
                Glide.with(context).load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .thumbnail(0.1f)
                        .placeholder(R.mipmap.icon_paper_clip)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                progressBar.setVisibility(View.GONE);
                                imageView.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                // When Glide clears the request, the spinner shows again.
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        });

                view.addView(imageLayout, 0);
            }

            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned, since that view is also the page
            // key.
            container.removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null here, with an empty restoreState, means no adapter state survives
         * recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are keyed by their own view, so ownership is decided by equality with the
            // view.
            return view.equals(obj);
        }
    }

}
