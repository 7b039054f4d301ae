/*
 * Asks the user to confirm ending a relation, in a dialog at 80% of the screen width with a
 * transparent background and no dimming behind it. Each button first calls the matching
 * OnEndDialogListener method, if one was set, and then dismisses. DetailDialogFg uses these calls
 * to set its end flag.
 */
package com.cyreria.module_contact.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyreria.library_base.base_util.ScreenUtil;
import com.cyreria.module_contact.R;

public class EndRelationDialogFg extends DialogFragment {

    /*  UI  */
    TextView btn_confirm;
    TextView btn_cancel;

    /*  listener    */
    OnEndDialogListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_end_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        // Dismissal happens even without a listener, so either button always closes the dialog.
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
                // The callback runs before dismiss, so the listener can close its own dialog in
                // the same click.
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

    private void resizeDialogFragment() {
        // Clearing FLAG_DIM_BEHIND keeps the screen behind undarkened.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // For example, on a 1080 px wide screen the width becomes 864.
        params.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().getDecorView().setBackground(new ColorDrawable(Color.TRANSPARENT));
    }



    /*  回调    */
    public interface OnEndDialogListener{
        void onConfirmClick();
        void onCancelClick();
    }

    /**
     * Set before a button is clicked to receive the result; a dialog recreated by the fragment
     * manager has no listener.
     */
    public void setListener(OnEndDialogListener listener) {
        this.mListener = listener;
    }

}
