/*
 * Composes an avatar from image layers stored in assets. Three parallel structures are indexed by
 * layer number: the sorted file names, the current position and the decoded bitmap. Changing a
 * layer moves its position, decodes only that layer's new file and asks for a redraw.
 */
package com.cyreria.library_widget.PortraitGeneratorView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cyreria.library_base.base_util.AssetsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 头像生成器：按顺序叠画六个图层（背景、身体、衣服、头发、头饰、脸饰），铺满整个view。
 * 每层的图片取自 assets/portrait/图层名/，按文件名排序；change...Inc/Dec 换到该层的下一张/上一张（首尾循环）并重画。
 */
public class PortraitGeneratorView extends View {
    private static final String ROOT = "portrait/";
    private static final String[] LAYERS = {"background", "body", "clothes", "hair", "head_decor", "face_decor"};
    /**
     * These indexes must follow the order of LAYERS, because step and mFiles use the same number
     * for a layer.
     */
    private static final int BACKGROUND = 0, BODY = 1, CLOTHES = 2, HAIR = 3, HEAD_DECOR = 4, FACE_DECOR = 5;

    private final List<List<String>> mFiles = new ArrayList<>();
    /**
     * Starts at 0, so each layer first shows its first file in sorted order.
     */
    private final int[] mIndex = new int[LAYERS.length];
    private final Bitmap[] mBitmaps = new Bitmap[LAYERS.length];
    private final Rect mDst = new Rect();

    public PortraitGeneratorView(Context context) {
        this(context, null);
    }

    public PortraitGeneratorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int layer = 0; layer < LAYERS.length; layer++) {
            // The folders are listed only once, here, so assets are never read again for a list.
            List<String> files = AssetsUtil.getAssetFileList(context, ROOT + LAYERS[layer]);
            // The sort is by plain string order, so "10.png" comes before "2.png".
            Collections.sort(files);
            mFiles.add(files);
            loadLayer(layer);
        }
    }

    private void loadLayer(int layer) {
        List<String> files = mFiles.get(layer);
        // An empty folder leaves the layer null, and onDraw skips it.
        mBitmaps[layer] = files.isEmpty() ? null
                : AssetsUtil.getBmFromAsset(getContext(), ROOT + LAYERS[layer] + "/" + files.get(mIndex[layer]));
    }

    /**
     * 图层layer前进或后退delta张，循环
     */
    private void step(int layer, int delta) {
        // An empty layer is left as it is and no redraw is asked for.
        int count = mFiles.get(layer).size();
        if (count == 0) {
            return;
        }
        // Adding count keeps the result non-negative, because Java's % keeps the sign of the left
        // side. With index 0, count 5 and delta -1, (0 - 1 + 5) % 5 gives 4, the last file. This
        // works while delta is no larger than count in size.
        mIndex[layer] = (mIndex[layer] + delta + count) % count;
        loadLayer(layer);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on each draw so the layers follow the view's current size. A null source rect
        // scales the whole bitmap to fill the view without keeping its aspect ratio.
        mDst.set(0, 0, getWidth(), getHeight());
        // Array order is drawing order, so later layers, such as face_decor, cover earlier ones.
        for (Bitmap bitmap : mBitmaps) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, mDst, null);
            }
        }
    }

    public void changeBackgroundInc() {
        step(BACKGROUND, 1);
    }

    public void changeBackgroundDec() {
        step(BACKGROUND, -1);
    }

    public void changeBodyInc() {
        step(BODY, 1);
    }

    public void changeBodyDec() {
        step(BODY, -1);
    }

    public void changeClothesInc() {
        step(CLOTHES, 1);
    }

    public void changeClothesDec() {
        step(CLOTHES, -1);
    }

    public void changeHairInc() {
        step(HAIR, 1);
    }

    public void changeHairDec() {
        step(HAIR, -1);
    }

    public void changeHeadDecorInc() {
        step(HEAD_DECOR, 1);
    }

    public void changeHeadDecorDec() {
        step(HEAD_DECOR, -1);
    }

    public void changeFaceDecorInc() {
        step(FACE_DECOR, 1);
    }

    public void changeFaceDecorDec() {
        step(FACE_DECOR, -1);
    }
}
