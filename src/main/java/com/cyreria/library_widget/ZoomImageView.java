/*
 * ImageView that fits its drawable centred, zooms with a two-finger pinch about the pinch centre,
 * pans within the view edges while zoomed, and reports short taps. onMeasure records the view and
 * drawable sizes and calls showCenter, which sets the fit scale as the baseline for zoom limits.
 * onTouchEvent moves zoomInMode to TwoFingerZoom once the finger spread changes by more than 50
 * px, and back to Ordinary when a lift leaves the image below the fit scale. The shown size is
 * kept in scaleSize rather than read from the matrix, while the offset is read back from the
 * matrix translation.
 */
package com.cyreria.library_widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {
    //实际显示的图片的大小
    private PointF scaleSize = new PointF();
    // 图片初始缩放比例; imageSize is 0 x 0 until a drawable is measured
    private PointF originScale = new PointF(), viewSize, imageSize = new PointF();
    //图片在绘图板中的偏移
    private PointF bitmapOriginPoint = new PointF();
    //图片模式
    private int zoomInMode = ZoomMode.Ordinary;

    /**
     * scaleImage resets this matrix with setScale, which clears any translation; translationImage
     * adds on top of it with postTranslate.
     */
    private Matrix matrix;

    /**
     * The pinch centre as a fraction of the shown image's width and height, so the same image
     * point can be put back under the fingers after each rescale.
     */
    private PointF tempPoint = new PointF();
    //最大放大比例,为初始缩放比例的倍数
    private float maxScrole = 4;
    //双指缩放起始距离
    private float doublePointDistance = 0;
    //双指缩放中点
    private PointF doublePointCenter = new PointF();

    //当前双指缩放比例
    private float doubleFingerScrole = 0;
    //点击时的坐标
    private PointF clickPoint = new PointF();
    //上一次操作为几个手指
    private int lastFingerNum = 0;
    //上次点击的时间
    private long lastClickTime = 0;
    //单击的超时时间,单位ms
    private long singleClickTimeSpan = 250;

    public void setViewClickListener(OnViewClickListener listener) {
        this.mListener = listener;
    }


    private OnViewClickListener mListener;

    public interface OnViewClickListener {
        void onShortSingleClick();
    }

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public class ZoomMode {
        public static final int Ordinary = 0;
        public static final int TwoFingerZoom = 2;
    }

    private void init() {
        // The image matrix only takes effect with ScaleType.MATRIX.
        setScaleType(ScaleType.MATRIX);
        matrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewW = MeasureSpec.getSize(widthMeasureSpec);
        int viewH = MeasureSpec.getSize(heightMeasureSpec);
        // The view size comes from the measure specs; fit and centring run again on every measure,
        // which undoes any zoom.
        viewSize = new PointF(viewW, viewH);
        Drawable drawable = this.getDrawable();
        if (drawable != null) {
            imageSize = new PointF(drawable.getMinimumWidth(), drawable.getMinimumHeight());
            showCenter();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Sets the starting spread that later MOVE events compare against.
                doublePointDistance = getDoubleFingerDistance(event);
                break;
            case MotionEvent.ACTION_DOWN:
                //记录坐标
                clickPoint.set(event.getX(), event.getY());
                lastClickTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                //记录当前双指缩放图片比例
                doubleFingerScrole = scaleSize.x / imageSize.x;
                break;
            case MotionEvent.ACTION_UP:
                // Snaps back to the centred fit view if either axis has shrunk below the fit
                // scale.
                if (scaleSize.x / imageSize.x < originScale.x || scaleSize.y / imageSize.y < originScale.y) {
                    showCenter();
                    zoomInMode = ZoomMode.Ordinary;
                }
                // Only elapsed time since the first touch counts: a release within 250 ms is a
                // tap, however far the finger moved.
                if (System.currentTimeMillis() - lastClickTime < singleClickTimeSpan) {
                    if (null != mListener)
                        mListener.onShortSingleClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning happens only in zoom mode; in the Ordinary mode the image stays fixed.
                if (zoomInMode != ZoomMode.Ordinary) {

                    int fingerNum = event.getPointerCount();
                    //计算平均坐标(作为当前手指坐标)
                    float x = 0;
                    float y = 0;
                    for (int i = 0; i < fingerNum; i++) {
                        x += event.getX(i);
                        y += event.getY(i);
                    }
                    x = x / fingerNum;
                    y = y / fingerNum;

                    //手指数量改变,坐标会跳动
                    if (lastFingerNum != event.getPointerCount()) {
                        //给移动开始点坐标赋值
                        clickPoint.x = x;
                        clickPoint.y = y;
                        lastFingerNum = event.getPointerCount();
                    }
                    //获取移动的距离
                    float disX = x - clickPoint.x;
                    float disY = y - clickPoint.y;
                    //边界检测
                    float[] moveDistances = moveBorderDistance(disX, disY);

                    // clickPoint moves to the current centroid, so each MOVE pans only by the
                    // change since the last event.
                    translationImage(new PointF(moveDistances[0], moveDistances[1]));
                    clickPoint.set(x, y);
                }
                //仅双指操作,可以缩放
                if (event.getPointerCount() == 2 &&
                        (!((scaleSize.x / imageSize.x >= originScale.x * maxScrole || scaleSize.y / imageSize.y >= originScale.y * maxScrole)
                                && getDoubleFingerDistance(event) - doublePointDistance > 0))) {
                    // The 50 px dead zone keeps small finger jitter from starting a zoom; the
                    // anchor is recorded once per entry into zoom mode.
                    if (Math.abs(getDoubleFingerDistance(event) - doublePointDistance) > 50 && zoomInMode != ZoomMode.TwoFingerZoom) {
                        //双指缩放模式需要记录的参数
                        doublePointCenter.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        clickPoint.set(doublePointCenter);
                        //记录当时的显示点
                        getBitmapOffset();
                        //图片坐标换算的原始比
                        tempPoint.set((clickPoint.x - bitmapOriginPoint.x) / scaleSize.x, (clickPoint.y - bitmapOriginPoint.y) / scaleSize.y);
                        //切为双指缩放
                        zoomInMode = ZoomMode.TwoFingerZoom;
                    }

                    if (zoomInMode == ZoomMode.TwoFingerZoom) {
                        //双指动作图片缩放
                        float scale = doubleFingerScrole * getDoubleFingerDistance(event) / doublePointDistance;
                        scaleImage(new PointF(scale, scale));

                        //双指平移
                        getBitmapOffset();
                        translationImage(new PointF(clickPoint.x - (bitmapOriginPoint.x + tempPoint.x * scaleSize.x),
                                clickPoint.y - (bitmapOriginPoint.y + tempPoint.y * scaleSize.y)));
                    }
                }

                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so MOVE and UP events keep arriving.
        return true;
    }


    /**
     * Scales the image to fit and centres it on the axis with room to spare. For example, a
     * 1080x1920 view and a 2000x1000 image give ratios of 0.54 and 1.92. The smaller ratio, 0.54,
     * shows the image at 1080x540 with a top offset of 960 - 270 = 690.
     */
    private void showCenter() {
        //窗口与图片的宽、高之比
        float widthRatio = viewSize.x / imageSize.x;
        float heightRatio = viewSize.y / imageSize.y;

        //图片某边与窗口的相对较小值,预览显示的比例（全图模式）
        float minRatio = widthRatio < heightRatio ? widthRatio : heightRatio;
        scaleImage(new PointF(minRatio, minRatio));

        //图片居中
        if (widthRatio < heightRatio) {
            //为高留边 X方向填满
            translationImage(new PointF(0, viewSize.y / 2 - scaleSize.y / 2));
            bitmapOriginPoint.x = 0;
            bitmapOriginPoint.y = viewSize.y / 2 - scaleSize.y / 2;
        } else {
            //为宽留边 Y方向填满
            translationImage(new PointF(viewSize.x / 2 - scaleSize.x / 2, 0));
            bitmapOriginPoint.x = viewSize.x / 2 - scaleSize.x / 2;
            bitmapOriginPoint.y = 0;
        }

        // The fit scale is the lower bound for snap-back, and maxScrole times it is the upper
        // bound for zooming.
        originScale.set(minRatio, minRatio);
        doubleFingerScrole = minRatio;
    }

    //图片缩放
    private void scaleImage(PointF ratio) {
        matrix.setScale(ratio.x, ratio.y);
        // Keeps scaleSize in step with the matrix so the border and zoom maths use the shown size.
        scaleSize.set(ratio.x * imageSize.x, ratio.y * imageSize.y);
        setImageMatrix(matrix);
    }

    //图片平移
    public void translationImage(PointF translation) {
        matrix.postTranslate(translation.x, translation.y);
        setImageMatrix(matrix);
    }

    /**
     * Straight-line distance between pointers 0 and 1; every caller shown runs while at least two
     * pointers are down.
     */
    public static float getDoubleFingerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void getBitmapOffset() {
        float[] value = new float[9];
        Matrix imageMatrix = getImageMatrix();
        imageMatrix.getValues(value);
        // The matrix translation is where the image's top-left corner sits in view coordinates.
        bitmapOriginPoint.set(value[Matrix.MTRANS_X], value[Matrix.MTRANS_Y]);
    }

    /**
     * Trims a pan so an edge that sticks out past the view stops at the view edge, and zeroes the
     * move on an axis whose edge is already inside the view. For example, with top y at -30, a
     * move of +50 becomes +30. With the bottom at 1000 in a 900 px view, a move of -150 becomes
     * -100.
     */
    public float[] moveBorderDistance(float mx, float my) {

        getBitmapOffset();

        float maxDisXDown = bitmapOriginPoint.x + scaleSize.x;
        float maxDisYDown = bitmapOriginPoint.y + scaleSize.y;

        if (my > 0) {
            if (bitmapOriginPoint.y + my > 0) {
                if (bitmapOriginPoint.y < 0) {
                    my = -bitmapOriginPoint.y;
                } else {
                    my = 0;
                }
            }
        } else if (my < 0) {
            if (maxDisYDown + my < viewSize.y) {
                if (maxDisYDown > viewSize.y) {
                    my = -(maxDisYDown - viewSize.y);
                } else {
                    my = 0;
                }
            }
        }

        if (mx > 0) {
            if (bitmapOriginPoint.x + mx > 0) {
                if (bitmapOriginPoint.x < 0) {
                    mx = -bitmapOriginPoint.x;
                } else {
                    mx = 0;
                }
            }
        } else if (mx < 0) {
            if (maxDisXDown + mx < viewSize.x) {
                if (maxDisXDown > viewSize.x) {
                    mx = -(maxDisXDown - viewSize.x);
                } else {
                    mx = 0;
                }
            }
        }

        return new float[]{mx, my};
    }


}
