/*
 * Hosts the four main tabs in a ViewPager2 and keeps the bottom icons in step with the current
 * page, whether the user swipes or taps an icon. Each resume refreshes the user profile through
 * MainViewModel, schedules or cancels the periodic notification work based on the stored
 * permission flag, and resets the wish list update time. While the activity is started, it keeps a
 * dynamic receiver in the ordered notification broadcast that marks the result as cancelled, so
 * notifications are held back while this screen is in front. Back steps one page to the left and,
 * on the first page, asks before moving the task to the background.
 */
package com.cyreria.wowowo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.wowowo.R;
import com.cyreria.wowowo.adapter.MainFgAdapter;
import com.cyreria.wowowo.background.daily_notify_worker.DailyNotifyWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseMvvmAc<MainViewModel> implements View.OnClickListener {
    final String TAG = "TAG:" + MainActivity.class.getSimpleName();
    /**
     * Unique work name shared by the enqueue and cancel calls in checkNotifyStatus, so both act on
     * the same periodic job.
     */
    final String DAILY_NOTIFY_REQUEST_NAME = "daily_notification";

    ViewPager2 viewpager;
    ImageView iv_wish, iv_wishlist, iv_contact, iv_mine, iv_badge;
    /**
     * Highlight overlays paired with the base icons above; their alpha marks which tab is active.
     */
    ImageView iv_wish_alive, iv_wishlist_alive, iv_contact_alive, iv_mine_alive;

    private List<Fragment> mFragments;

    /**
     * Registered with priority 1 in onStart, so it runs ahead of lower-priority receivers in the
     * ordered broadcast; setting RESULT_CANCELED tells NotificationReceiver not to post the
     * notification.
     */
    private BroadcastReceiver onShowNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Dynamic receiver canceling notification!!!");
            setResultCode(Activity.RESULT_CANCELED);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Resets every tab to inactive: base icons fully opaque and highlight overlays at alpha 1 of
     * 255, so they are almost invisible; callers then raise one overlay to 255.
     */
    private void setTransparency() {
        iv_wish.setImageAlpha(255);
        iv_wishlist.setImageAlpha(255);
        iv_contact.setImageAlpha(255);
        iv_mine.setImageAlpha(255);

        iv_wish_alive.setImageAlpha(1);
        iv_wishlist_alive.setImageAlpha(1);
        iv_contact_alive.setImageAlpha(1);
        iv_mine_alive.setImageAlpha(1);

        iv_badge.setImageAlpha(255);
    }

    @Override
    public void initViews() {
        super.initViews();
        viewpager = findViewById(R.id.viewpager);

        iv_wish = findViewById(R.id.iv_wish);
        iv_wishlist = findViewById(R.id.iv_wishlist);
        iv_contact = findViewById(R.id.iv_contact);
        iv_mine = findViewById(R.id.iv_mine);
        iv_badge = findViewById(R.id.iv_badge);

        iv_wish_alive = findViewById(R.id.iv_wish_alive);
        iv_wishlist_alive = findViewById(R.id.iv_wishlist_alive);
        iv_contact_alive = findViewById(R.id.iv_contact_alive);
        iv_mine_alive = findViewById(R.id.iv_mine_alive);

        // Must run after all the findViewById calls above, because it touches every icon field.
        setTransparency();

        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更新个人信息的关键！
        if (viewModel != null) {
            viewModel.queryUserInfo();
            Log.d(TAG, "首页从服务器更新个人信息");
        }
        checkNotifyStatus();
        //每刷新主界面，首先无效化心愿单更新时间，强制从服务器重新拉取一次数据
        MMkvHelper.getInstance().saveLastTimeUpdateWishList(0);
    }

    /**
     * Reads the saved permission flag on each resume. When it is on, DailyNotifyWorker is enqueued
     * to repeat every 15 minutes under a unique name, and KEEP leaves an already scheduled job
     * alone, so repeated resumes do not restart its timer. When it is off, the same named job is
     * cancelled.
     */
    private void checkNotifyStatus() {
        if (MMkvHelper.getInstance().getNotificationPermission()) {
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(DailyNotifyWorker.class, 15, TimeUnit.MINUTES)
                    .build();
            WorkManager.getInstance(getApplicationContext())
                    .enqueueUniquePeriodicWork(DAILY_NOTIFY_REQUEST_NAME, ExistingPeriodicWorkPolicy.KEEP, request);
        } else {
            WorkManager.getInstance(getApplicationContext())
                    .cancelUniqueWork(DAILY_NOTIFY_REQUEST_NAME);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the receiver is live only while the activity is
        // started.
        registerDynamicBroadcastReceiverForNotification();
    }

    /**
     * 动态注册广播以接受Notification
     */
    private void registerDynamicBroadcastReceiverForNotification() {
        IntentFilter intentFilter = new IntentFilter("com.cyreria.wowowo.SHOW_NOTIFICATION");
        intentFilter.setPriority(1);
        // The permission argument means only senders holding that permission can reach this
        // receiver; the null handler delivers onReceive on the main thread.
        registerReceiver(onShowNotification, intentFilter,
                "com.cyreria.wowowo.PRIVATE",
                null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Must mirror the register in onStart, because unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(onShowNotification);
    }

    private void initViewPager() {
        // List order sets page indices 0 to 3, which onClick and onPageSelected rely on.
        mFragments = new ArrayList<>();

        // Fragments are resolved from ARouter paths, and each cast assumes the route yields a
        // Fragment.
        Fragment fragmentWish = (Fragment) ARouter.getInstance().build("/module_wish/WishCircle").navigation();
        Fragment fragmentWishList = (Fragment) ARouter.getInstance().build("/module_wishlist/WishList").navigation();
        Fragment fragmentContact = (Fragment) ARouter.getInstance().build("/module_contact/ContactList").navigation();
        Fragment fragmentMine = (Fragment) ARouter.getInstance().build("/module_mine/mine_fg").navigation();

        mFragments.add(fragmentWish);
        mFragments.add(fragmentWishList);
        mFragments.add(fragmentContact);
        mFragments.add(fragmentMine);

        if (mFragments != null && !mFragments.isEmpty()) {
            MainFgAdapter mainFgAdapter = new MainFgAdapter(this, mFragments);
            viewpager.setAdapter(mainFgAdapter);
        }

        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Clears all highlights, then lights the overlay for the new page; any position
                // outside 0 to 3 leaves every tab unhighlighted.
                setTransparency();
                switch (position) {
                    case 0:
                        iv_wish_alive.setImageAlpha(255);
                        break;
                    case 1:
                        iv_wishlist_alive.setImageAlpha(255);
                        break;
                    case 2:
                        iv_contact_alive.setImageAlpha(255);
                        break;
                    case 3:
                        iv_mine_alive.setImageAlpha(255);
                        break;
                }
            }
        });
    }

    @Override
    public void initEvents() {
        super.initEvents();

        iv_wish.setOnClickListener(this);
        iv_wishlist.setOnClickListener(this);
        iv_contact.setOnClickListener(this);
        iv_mine.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Same reset-then-highlight pattern as onPageSelected; when the page actually changes,
        // setCurrentItem also fires that callback, which sets the same overlay again.
        setTransparency();
        switch (view.getId()) {
            case R.id.iv_wish:
                viewpager.setCurrentItem(0);
                iv_wish_alive.setImageAlpha(255);
                break;
            case R.id.iv_wishlist:
                viewpager.setCurrentItem(1);
                iv_wishlist_alive.setImageAlpha(255);
                break;
            case R.id.iv_contact:
                viewpager.setCurrentItem(2);
                iv_contact_alive.setImageAlpha(255);
                break;
            case R.id.iv_mine:
                viewpager.setCurrentItem(3);
                iv_mine_alive.setImageAlpha(255);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // On the first page the user is asked before leaving; on any other page, back moves one
        // page left, for example from page 3 to page 2.
        if (viewpager.getCurrentItem() == 0) {
            exitAndMoveToBack();
        } else {
            viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
        }
    }

    private void exitAndMoveToBack() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("是否退出WoWoW?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Sends the whole task to the background instead of finishing this
                        // activity.
                        moveTaskToBack(true);
                    }
                }).create();
        dialog.show();
    }
}
