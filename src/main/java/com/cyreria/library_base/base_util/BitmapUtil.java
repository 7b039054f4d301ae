/*
 * Captures a View into a scaled Bitmap and writes it as a JPEG under external DCIM. It then
 * records the file in MediaStore and broadcasts a media scan. The FromView methods build the
 * bitmap and a millisecond-clock file name, then delegate to saveBitmap or saveBitmapGetFile,
 * which differ only in returning the MediaStore Uri or the File.
 */
package com.cyreria.library_base.base_util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 通过view转bitmap,scale为0时按0.5缩放
     */
    public static Bitmap getBitmapFromView(View v, float scale) {
            // The view must already be laid out, because createBitmap rejects a zero width or
            // height.
            Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            v.draw(canvas);
            // Only exactly 0 is replaced. For example, a 400x300 view at scale 0 becomes 200x150,
            // and other values are used as given.
            if (scale == 0.0f) {
                scale = 0.5F;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Filtering is on, so the downscaled copy is smoothed rather than sampled pixel by
            // pixel.
            returnedBitmap = Bitmap.createBitmap(returnedBitmap, 0, 0, returnedBitmap.getWidth(),
                    returnedBitmap.getHeight(), matrix, true);

            return returnedBitmap;


    }

    /**
     * 通过view生成bitmap文件并保存
     */
    public static Uri saveBitmapFromView(View view, float scale, Context context) {

        Bitmap bitmap = getBitmapFromView(view, scale);
        // Two saves in the same millisecond get the same name, and the second replaces the first
        // because saveBitmap deletes existing files.
        long time = System.currentTimeMillis();
        String fileName = time + ".JPEG";

        Uri uri = null;
        try {
            uri = saveBitmap(bitmap, fileName,context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return uri;

    }


    public static Uri saveBitmap(Bitmap bitmap, String fileName, Context context) throws FileNotFoundException, IOException {
        String imgDirPath;
        // The brand match is exact and case-sensitive. Those two brands save into DCIM/Camera, and
        // every other brand saves into the DCIM root.
        if (Build.BRAND.equals("Xiaomi") || Build.BRAND.equals("Huawei")) {
            imgDirPath =Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/" + fileName;
        } else {
            imgDirPath = Environment.getExternalStorageDirectory().getPath()+"/DCIM/" + fileName;
        }
        File path = new File(imgDirPath);
        if (path.exists()) {
            path.delete();
        }

        FileOutputStream out = new FileOutputStream(path);

        // Quality is 90 of 100. The stream is flushed and closed before the path is registered, so
        // the media entry points at a complete file.
        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
            out.flush();
            out.close();
            ContentValues media = new ContentValues();
            media.put(MediaStore.Images.Media.DATA, path.getAbsolutePath());
            media.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            // insert can return null, in which case the method returns null even though the file
            // was written.
            Uri url = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
            //通知相册更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgDirPath)));
            media.clear();

            return url;
        }
        // When compression fails, the file created by FileOutputStream is left on disk and null is
        // returned.
        out.close();
        return null;

    }



    /**
     * Same flow as saveBitmapFromView, but it yields the written File, or null on IOException or
     * failed compression.
     */
    public static File saveBitmapFromViewGetFile(View view, float scale, Context context) {

        Bitmap bitmap = getBitmapFromView(view, scale);
        long time = System.currentTimeMillis();
        String fileName = time + ".JPEG";

        File file = null;
        try {
            file = saveBitmapGetFile(bitmap, fileName,context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;

    }


    public static File saveBitmapGetFile(Bitmap bitmap, String fileName, Context context) throws FileNotFoundException, IOException {
        String imgDirPath;
        if (Build.BRAND.equals("Xiaomi") || Build.BRAND.equals("Huawei")) {
            imgDirPath =Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/" + fileName;
        } else {
            imgDirPath = Environment.getExternalStorageDirectory().getPath()+"/DCIM/" + fileName;
        }
        File path = new File(imgDirPath);
        if (path.exists()) {
            path.delete();
        }

        FileOutputStream out = new FileOutputStream(path);

        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
            out.flush();
            out.close();
            ContentValues media = new ContentValues();
            media.put(MediaStore.Images.Media.DATA, path.getAbsolutePath());
            media.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            // The MediaStore Uri is discarded here; the caller gets the File path instead.
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
            //通知相册更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgDirPath)));
            media.clear();

            return path;
        }
        out.close();
        return null;

    }

}
