/*
 * Inflates a fixed-size popup with three rows, shows it centred just below an anchor view, and
 * passes a row tap to the matching OnItemClickListener method before closing.
 */
package com.cyreria.library_widget.realme_popup_window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyreria.library_base.base_util.DensityUtil;
import com.cyreria.library_widget.R;

public class RealMePopupWindow extends PopupWindow implements View.OnClickListener {

    LinearLayout ll_todo, ll_wish, ll_wanna;
    private OnItemClickListener mListener;
    /**
     * Both are reused on every show: mLocation holds the anchor's screen x and y, and mRect is the
     * fallback source when either of those reads zero.
     */
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];

    public RealMePopupWindow(Context context) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_realme_popup_window, null);
        ll_wish = inflate.findViewById(R.id.ll_wish);
        ll_todo = inflate.findViewById(R.id.ll_todo);
        ll_wanna = inflate.findViewById(R.id.ll_wanna);

        setContentView(inflate);
        // The sizes are 180 by 140 dp converted to pixels; showPopupWindow reads this width back
        // to centre the popup.
        setWidth(DensityUtil.dip2px(context, 180));
        setHeight(DensityUtil.dip2px(context, 140));
        setFocusable(true);
        setOutsideTouchable(false);
        update();

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ll_wish.setOnClickListener(this);
        ll_todo.setOnClickListener(this);
        ll_wanna.setOnClickListener(this);
    }

    public void showPopupWindow(View view) {
        view.getLocationOnScreen(mLocation);
        // A zero x or y makes the code take the top-left of the anchor's visible rectangle
        // instead.
        if (mLocation[0] == 0 || mLocation[1] == 0) {
            view.getGlobalVisibleRect(mRect);
            mLocation[0] = mRect.left;
            mLocation[1] = mRect.top;
        }
        // The popup is centred under the anchor's bottom edge: an anchor at x 100, 300 px wide,
        // with a 500 px popup, gives 100 + (300 - 500) / 2 = 0.
        showAtLocation(view, Gravity.NO_GRAVITY,
                mLocation[0] + (view.getWidth() - getWidth()) / 2,
                mLocation[1] + view.getHeight());
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap neither calls back nor dismisses the popup.
        if (null == mListener) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_wish) {
            mListener.onWishClick();
        } else if (id == R.id.ll_todo) {
            mListener.onTodoClick();
        } else if (id == R.id.ll_wanna) {
            mListener.onWannaClick();
        }
        // Once a listener is set, a tap on any row closes the popup after the callback runs.
        dismiss();
    }

    /**
     * 添加内容点击事件
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mListener = itemClickListener;
        update();
    }

    public interface OnItemClickListener {
        void onWishClick();

        void onTodoClick();

        void onWannaClick();
    }
}
