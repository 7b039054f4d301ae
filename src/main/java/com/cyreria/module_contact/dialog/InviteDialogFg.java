/*
 * Dialog with a text field and a share button. The width and transparent background are set each
 * time it starts.
 */
package com.cyreria.module_contact.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyreria.library_base.base_util.ScreenUtil;
import com.cyreria.module_contact.R;

/**
 * 邀请视窗：对方尚未注册时，写下想告诉Ta的愿望并分享出去。
 * The share button hands the text (possibly empty) to the listener, then closes the dialog.
 */
public class InviteDialogFg extends DialogFragment {

    /*  UI  */
    EditText et_wish;
    /**
     * Both views are found in onViewCreated, so they are null before it runs.
     */
    TextView btn_share;

    /*  listener    */
    OnShareListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et_wish = view.findViewById(R.id.et_wish);
        btn_share = view.findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The text is trimmed first, so "  hi  " reaches the listener as "hi".
                    mListener.onShareClick(et_wish.getText().toString().trim());
                }
                // The dialog closes even when no listener is set.
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        //宽度为屏幕的80%，背景透明
        getDialog().getWindow().getAttributes().width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        // A transparent window background lets the layout's own background and corners show.
        getDialog().getWindow().getDecorView().setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    /*  回调    */
    public interface OnShareListener {
        void onShareClick(String text);
    }

    /**
     * The listener is a plain field, so a dialog recreated by the system has none until this is
     * called again.
     */
    public void setListener(OnShareListener listener) {
        this.mListener = listener;
    }
}
