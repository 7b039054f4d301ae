/*
 * Glide transformation that scales the source into a square and strokes a circular ring of a given
 * colour and width over it. transform hands the bitmap to addBorder, whose output side is the
 * shorter source side whatever size Glide asked for. The constructor's width and colour feed the
 * cache key, equals and hashCode.
 */
package com.cyreria.library_base.base_util.glideUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Objects;

public class GlideCircleCustomBorder extends BitmapTransformation {
    String TAG = "TAG：" + GlideCircleCustomBorder.class.getSimpleName();

    private static final String ID = "com.bumptech.glide.load.resource.bitmap.GlideCircleCustomBorder";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private Paint mBorderPaint;
    private float mBorderWidth;

    /**
     *
     * @param borderWidth 边框宽度（dp）
     * @param borderColor 边框颜色
     */
    public GlideCircleCustomBorder(int borderWidth,int borderColor){

        // Converts dp to px with the system density; 2 dp at density 3 gives 6 px.
        mBorderWidth = borderWidth * Resources.getSystem().getDisplayMetrics().density;

        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        // STROKE centres the line on the circle's path, which is why addBorder sets the radius
        // half a border inside the edge.
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setAlpha(255);

    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return addBorder(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The fixed ID, the border width and the border colour make the disk cache key.
        messageDigest.update(ID_BYTES);
        messageDigest.update((mBorderWidth + ":" + mBorderPaint.getColor()).getBytes(Charset.forName("UTF-8")));
    }

    private Bitmap addBorder(BitmapPool pool,Bitmap source){

        if (source == null) return null;

        // outWidth and outHeight are not used; the output side comes from the source alone.
        int size = Math.min(source.getWidth(),source.getHeight());

        // Bitmaps from the pool's get come back fully transparent; a new one is made only if the
        // pool returns null.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        float centerSize = (float) size / 2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setAlpha(255);

        // Both dimensions are scaled to the same inner side, so non-square sources are stretched.
        // With size 200 and border 6 the side is 188. If twice the border reaches size, the side
        // is kept at 1 px, since createScaledBitmap throws on a width that is not positive.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, Math.max(1, (int) (size - mBorderWidth * 2)), Math.max(1, (int) (size - mBorderWidth * 2)), false);

        canvas.drawBitmap(bitmap,mBorderWidth,mBorderWidth,paint);
        if (mBorderPaint != null) {
            // Radius centerSize minus half the border puts the ring's outer edge on the bitmap
            // edge: for size 200 and border 6 the ring spans 94 to 100 from the centre, while the
            // square image's corners reach past it.
            canvas.drawCircle(centerSize, centerSize,
                    centerSize - (mBorderWidth / 2), mBorderPaint);
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the px width and colour, the same values as in the disk cache key, so Glide
        // treats equal instances as the same transformation.
        return obj instanceof GlideCircleCustomBorder && ((GlideCircleCustomBorder) obj).mBorderWidth == mBorderWidth
                && ((GlideCircleCustomBorder) obj).mBorderPaint.getColor() == mBorderPaint.getColor();
    }

    @Override
    public int hashCode() {
        return Objects.hash(ID.hashCode(), mBorderWidth, mBorderPaint.getColor());
    }
}
