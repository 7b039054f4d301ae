/*
 * Dialog fragment that asks for a name. A caller registers an OnInputNameDialogListener through
 * setListener. Cancel calls onCancelClick, and confirm passes the trimmed input to onConfirmClick.
 * Both buttons dismiss the dialog whether or not a listener is set. Each time the dialog starts,
 * its window is resized to a share of the screen and given a transparent background, so the layout
 * draws its own frame.
 */
package com.cyreria.module_wish.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cyreria.library_base.base_util.ScreenUtil;
import com.cyreria.module_wish.R;

public class InputNameDialogFg extends DialogFragment {
    TextView btn_confirm;
    TextView btn_cancel;
    EditText et_name;
    /**
     * May be null; every click checks it before calling it.
     */
    OnInputNameDialogListener mListener;

    public interface OnInputNameDialogListener{
        void onCancelClick();
        void onConfirmClick(String name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_name_dialog,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view){
        btn_confirm=view.findViewById(R.id.btn_confirm);
        btn_cancel=view.findViewById(R.id.btn_cancel);
        et_name=view.findViewById(R.id.et_name);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    mListener.onCancelClick();
                }
                dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    // The trimmed text may be empty; it is passed on as is, so the listener has to
                    // handle an empty name.
                    mListener.onConfirmClick(et_name.getText().toString().trim());
                }
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized here because the dialog and its window exist by onStart.
        resizeDialogFragment();
    }

    private void resizeDialogFragment(){
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The window takes 80% of the screen width and 35% of its height. For example, a 1080 by
        // 2400 screen gives 864 by 840 pixels, cut to int.
        params.width=(int)(ScreenUtil.getScreenWidth(getContext()) * 0.8);
        params.height=(int)(ScreenUtil.getScreenHeight(getContext()) * 0.35);
        // 设置window的高和宽
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().getDecorView().setBackground(new ColorDrawable(Color.TRANSPARENT)); // 设置window的背景色为透明
    }
    public void setListener(OnInputNameDialogListener listener){
        this.mListener=listener;
    }
}
