/*
 * Settings logic that totals, clears and reports the size of the app's internal and, when present,
 * external cache folders, and reports the app's version name. Results reach the screen through two
 * LiveData fields.
 */
package com.cyreria.module_mine.setting;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.base_util.FileUtils;
import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置页：缓存大小、清除缓存（应用内部及外部缓存目录）、版本号
 */
public class SettingViewModel extends BaseViewModel<SettingRepository> {
    /**
     * Holds the cache size as text produced by FileUtils.formatSize.
     */
    private MutableLiveData<String> mCacheData = new MutableLiveData<>();
    private MutableLiveData<String> mVersionName = new MutableLiveData<>();

    public SettingViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<String> getCacheData() {
        return mCacheData;
    }

    public MutableLiveData<String> getVersionNameLiveData() {
        return mVersionName;
    }

    /**
     * 获取缓存大小
     */
    public void getCache() {
        // Sums every cache folder. postValue lets this run off the main thread, and observers get
        // the value on the main thread.
        long size = 0;
        for (File dir : getCacheDirs()) {
            size += FileUtils.getSize(dir);
        }
        mCacheData.postValue(FileUtils.formatSize(size));
    }

    /**
     * 清除缓存目录下的内容，再刷新大小
     */
    public void clearCache() {
        for (File dir : getCacheDirs()) {
            // listFiles returns null when a folder is missing or unreadable, and that folder is
            // then skipped.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Only the contents are deleted. The cache folders themselves remain for later
                    // use.
                    FileUtils.delete(child);
                }
            }
        }
        // Measuring again shows what is left, e.g. files that could not be deleted.
        getCache();
    }

    /**
     * 获取版本号
     */
    public void getVersionName() {
        Application app = getApplication();
        try {
            // The version name of this app's own installed package.
            mVersionName.postValue(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure nothing is posted, so observers keep their previous value.
            e.printStackTrace();
        }
    }

    private List<File> getCacheDirs() {
        List<File> dirs = new ArrayList<>();
        dirs.add(getApplication().getCacheDir());
        // The external cache is used only when external storage is available and the folder
        // exists.
        if (FileUtils.isSDCardAlive() && getApplication().getExternalCacheDir() != null) {
            dirs.add(getApplication().getExternalCacheDir());
        }
        return dirs;
    }
}
