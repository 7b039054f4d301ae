/*
 * Presents a two-button logout prompt as a dialog fragment. A caller registers an
 * OnLogoutDialogListener and then shows the fragment. Tapping confirm or cancel forwards to that
 * listener when one is set, and the dialog always closes afterwards. The layout is inflated and
 * wired in onCreateView and onViewCreated, while onStart widens the window to 80% of the screen
 * and clears its background.
 */
package com.cyreria.module_mine.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cyreria.library_base.base_util.ScreenUtil;
import com.cyreria.module_mine.R;

/**
 * @Description: 登出弹窗
 */
public class LogoutDialogFg extends DialogFragment {

    TextView btn_confirm, btn_cancel;

    /**
     * Set through setListener before showing; if it is null, taps only dismiss the dialog.
     */
    OnLogoutDialogListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logout_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_cancel = view.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancelClick();
                }
                dismiss();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the dialog work without a listener; the dismiss below runs
                // either way.
                if (mListener != null) {
                    mListener.onConfirmClick();
                }
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        resizeDialogFragment();
    }

    /**
     * Width is taken from the screen on each onStart. With a 720-pixel screen, 720 × 0.8 = 576
     * pixels. Clearing the decor background stops the window's default frame from showing around
     * the layout.
     */
    private void resizeDialogFragment() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 设置dialog宽度为屏幕80%
        attributes.width = (int)(ScreenUtil.getScreenWidth(getContext()) * 0.8);
        window.setAttributes(attributes);
        // 背景透明
        window.getDecorView().setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(OnLogoutDialogListener listener) {
        this.mListener = listener;
    }

    public interface OnLogoutDialogListener {
        void onConfirmClick();
        void onCancelClick();
    }
}
