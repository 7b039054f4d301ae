/*
 * Turns an array of layout ids into one ParallaxFragment per page, serves them through an inner
 * FragmentPagerAdapter, and moves each page's parallax views as the pager scrolls. setLayout must
 * be called first, because it fills mFragments, and both the adapter and the scroll listener read
 * that list. While the pager scrolls, views on the leaving page shift by the negative pixel offset
 * times their "Out" factors. Views on the entering page shift by the pixels still left to scroll
 * times their "In" factors, so they come to rest at zero as the offset reaches the pager width.
 */
package com.cyreria.library_widget.parallaxviewpager;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyreria.library_widget.R;

import java.util.ArrayList;
import java.util.List;

public class ParallaxViewPager extends ViewPager {

    /**
     * Index in this list equals page position; the adapter and the scroll listener both rely on
     * that.
     */
    private List<ParallaxFragment> mFragments = new ArrayList<>();

    public ParallaxViewPager(Context context) {
        this(context, null);
    }

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayout(FragmentManager fragmentManager, int[] layoutIds) {
        // Clearing first means a repeated call replaces the pages instead of appending to them.
        mFragments.clear();
        for (int id : layoutIds) {
            ParallaxFragment fragment = new ParallaxFragment();
            Bundle bundle = new Bundle();
            // The layout id reaches the fragment only through its arguments bundle, under this
            // key.
            bundle.putInt("LAYOUT_ID_KEY", id);
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }
        setAdapter(new ParallaxPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT));
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // position is the left page of the pair on screen, and positionOffsetPixels grows
                // from 0 as it moves away; with a factor of 0.5 and an offset of 200 px, a view
                // shifts to -100.
                List<View> viewList = mFragments.get(position).getParallaxViews();
                for (View view : viewList) {
                    ParallaxTag tag = (ParallaxTag) view.getTag(R.id.parallax_tag);
                    view.setTranslationX(-positionOffsetPixels * tag.translationXOut);
                    view.setTranslationY(-positionOffsetPixels * tag.translationYOut);
                }
                // On the last page get(position + 1) throws, and the catch skips the entering
                // pass. Example: width 1080, offset 200 and factor 0.3 give (1080 - 200) * 0.3 =
                // 264 px; both axes use this horizontal remaining distance.
                try {
                    viewList = mFragments.get(position + 1).getParallaxViews();
                    for (View view : viewList) {
                        ParallaxTag tag = (ParallaxTag) view.getTag(R.id.parallax_tag);
                        view.setTranslationX((getMeasuredWidth() - positionOffsetPixels) * tag.translationXIn);
                        view.setTranslationY((getMeasuredWidth() - positionOffsetPixels) * tag.translationYIn);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private class ParallaxPagerAdapter extends FragmentPagerAdapter {

        public ParallaxPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Pages are served straight from mFragments, so the page count always equals the list
            // size.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }

}
