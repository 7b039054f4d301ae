/*
 * Glide transformation that crops the centre of the source to a square, paints it as a filled
 * circle, and strokes a coloured ring inside its edge. transform passes the bitmap to circleCrop,
 * which uses the width and paint set up by the constructor; the output side follows the source,
 * not outWidth or outHeight.
 */
package com.cyreria.library_base.base_util.glideUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 带圆形边框的图片裁剪
 * 指定边框宽度和颜色
 */
public class GlideCircleWithBorder extends BitmapTransformation {

    /**
     * 边框画笔
     */
    private Paint mBorderPaint;

    /**
     * 边框宽度
     */
    private float mBorderWidth;

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + mBorderWidth + mBorderPaint.getColor()).getBytes(Charset.forName("UTF-8")));
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool,toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool,Bitmap source){

        if (source == null) return null;

        // The square side is the shorter side minus half the border, centred by x and y: a 300x200
        // source with a 6 px border gives size 197, x 51, y 1. Half the border must stay below the
        // shorter side, or createBitmap gets a side that is not positive and throws.
        int size = (int) (Math.min(source.getWidth(),source.getHeight()) - (mBorderWidth / 2));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source,x,y,size,size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (mBorderPaint != null) {
            // With r 98.5 and a 6 px stroke the ring covers 92.5 to 98.5 from the centre, lying
            // over the outer part of the cropped image.
            canvas.drawCircle(r, r, r - (mBorderWidth / 2), mBorderPaint);
        }
        return result;

    }


    //构造函数
    public GlideCircleWithBorder(int borderWidth,int borderColor) {

        /**
         * dp 转 px
         */
        mBorderWidth = (borderWidth
                * Resources.getSystem().getDisplayMetrics().density
        ) ;

        //实例化画笔
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        //色宽度就是mBorderWidth的值
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setAlpha(255);
    }

}
