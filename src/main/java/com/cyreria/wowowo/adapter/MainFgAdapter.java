/*
 * Feeds a ViewPager2 from a fixed fragment list handed in by the activity: the list size is the
 * page count and each position maps to the list entry at that index.
 */
package com.cyreria.wowowo.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * MainActivity的ViewPager2适配器：每页一个模块Fragment，顺序即页码
 */
public class MainFgAdapter extends FragmentStateAdapter {
    private final List<Fragment> mFragments;

    public MainFgAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the stored instance itself; a position outside the list throws
        // IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
