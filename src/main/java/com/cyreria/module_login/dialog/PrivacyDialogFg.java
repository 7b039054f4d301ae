/*
 * Shows a dialog asking the user to accept the privacy terms. The body text is built by joining
 * five string resources, and the second and fourth pieces become tappable links that open the
 * privacy policy and the user agreement through RouterUtil. The agree and exit buttons call the
 * matching listener method, if one was set with setListener, and then dismiss the dialog. onStart
 * sets the dialog window to 80% of the screen width and makes its decor background transparent.
 */
package com.cyreria.module_login.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.cyreria.library_base.base_util.ScreenUtil;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.module_login.R;

public class PrivacyDialogFg extends DialogFragment {


    TextView btn_exit;
    TextView btn_agree;
    TextView tv_privacy_content;
    /**
     * Set through setListener and may be null; both button handlers check for null before calling
     * it.
     */
    OnPrivacyDialogListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_privacy_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        btn_exit = view.findViewById(R.id.btn_exit);
        btn_agree = view.findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirmClick();
                }
                // The dialog closes whether or not a listener was set.
                dismiss();
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancelClick();
                }
                dismiss();
            }
        });

        tv_privacy_content = view.findViewById(R.id.tv_privacy_content);
        String privacy_1 = getResources().getString(R.string.privacy_1);
        String privacy_2 = getResources().getString(R.string.privacy_2);
        String privacy_3 = getResources().getString(R.string.privacy_3);
        String privacy_4 = getResources().getString(R.string.privacy_4);
        String privacy_5 = getResources().getString(R.string.privacy_5);

        //富文本
        int privacyStart = privacy_1.length();
        // Offsets index into the joined string. For example, with piece lengths 10, 6, 3, 6 and 8,
        // the privacy link covers [10,16) and the user agreement link covers [19,25).
        int privacyEnd = privacy_1.length() + privacy_2.length();

        int userAgreementStart = privacy_1.length() + privacy_2.length() + privacy_3.length();
        int userAgreementEnd = privacy_1.length() + privacy_2.length() + privacy_3.length() + privacy_4.length();
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        // The pieces must be joined in this order, or the offsets summed above would point at the
        // wrong text.
        String text = privacy_1 + privacy_2 + privacy_3 + privacy_4 + privacy_5;
        spanStr.append(text);

        //隐私政策
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toPrivacyContent();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in the paint's link colour without the default underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        //用户协议
        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toUserAgreement();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        //准备富文本点击监听
        spanStr.setSpan(privacy, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at a span's end join the link, while text
        // inserted at its start does not.
        spanStr.setSpan(userAgreement, userAgreementStart, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_privacy_content.setText(spanStr);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
        tv_privacy_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void toUserAgreement() {
        RouterUtil.launchUserAgreement();
    }

    private void toPrivacyContent() {
        RouterUtil.launchPrivacy();
    }

    @Override
    public void onStart() {
        super.onStart();
        resizeDialogFragment();

    }

    private void resizeDialogFragment() {
        Window window = getDialog().getWindow();
        // The cast truncates; on a 1080 px wide screen the dialog becomes 864 px wide.
        int width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        window.setAttributes(params);
        // Clears the window's default background so only the inflated layout's own background is
        // drawn.
        getDialog().getWindow().getDecorView().setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Called by the agree and exit buttons just before the dialog dismisses itself.
     */
    public interface OnPrivacyDialogListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public void setListener(OnPrivacyDialogListener listener) {
        mListener = listener;

    }
}
