/*
 * Reads from the app's assets folder: it lists the names inside an assets directory and decodes an
 * asset file into a Bitmap, logging I/O errors instead of throwing them.
 */
package com.cyreria.library_base.base_util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AssetsUtil {

    /*
    获取assets/fileName文件夹下的文件名
     */
    public static List<String> getAssetFileList(Context context, String fileName){

        AssetManager assetManager = context.getAssets();

        String[] fileNames;
        List<String> fileList = new ArrayList<String>();
        try {
            // The returned names are relative to fileName, not full asset paths.
            fileNames = assetManager.list(fileName);
            fileList.addAll(Arrays.asList(fileNames));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On IOException this is an empty list, never null.
        return fileList;
    }

    public static Bitmap getBmFromAsset(Context context, String assetPath){
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(assetPath);
            // decodeStream returns null for data it cannot decode, so a null result can mean
            // either a missing asset or undecodable data.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
