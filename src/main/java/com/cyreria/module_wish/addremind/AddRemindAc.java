/*
 * Screen for creating a reminder: the user types a description, picks a future date in a calendar
 * picker, and confirms. The description is kept within a line limit and REMIND_LENGTH characters
 * by a text watcher. The picked date is kept three ways: as a timestamp that reopens the picker on
 * the same day, as display text, and as the submit-format string in dateSubmit. Confirming checks
 * both inputs before handing them to the view model. The activity then observes the view model's
 * mAddState to show or hide the progress bar and closes itself on success.
 */
package com.cyreria.module_wish.addremind;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.github.gzuliyujiang.calendarpicker.CalendarPicker;
import com.github.gzuliyujiang.calendarpicker.OnSingleDatePickListener;
import com.github.gzuliyujiang.calendarpicker.core.FestivalProvider;
import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.base_util.DateUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.module_wish.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddRemindAc extends BaseMvvmAc<AddRemindVM> {
    private String TAG = "TAG:" + AddRemindAc.class.getSimpleName();
    TextView tv_date;
    ImageView iv_clock;
    ImageView iv_cross;
    EditText et_desc;
    Button btn_confirm;
    /**
     * Maximum description length in characters, enforced in afterTextChanged by cutting longer
     * input.
     */
    private int REMIND_LENGTH = 30;
    /**
     * Zero until the first pick; clearDate does not reset it, so the picker reopens on the last
     * chosen day.
     */
    private long singleTimeInMillis;
    /**
     * An empty value means no date is chosen; addRemind refuses to submit while it is empty.
     */
    String dateSubmit="";
    ProgressBar progressbar;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_remind;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_date = findViewById(R.id.tv_date);
        iv_clock = findViewById(R.id.iv_clock);
        iv_cross = findViewById(R.id.iv_cross);
        btn_confirm = findViewById(R.id.btn_confirm);
        et_desc = findViewById(R.id.et_desc);
        et_desc.addTextChangedListener(afterTextChangedListener);
        progressbar=findViewById(R.id.progressbar);
    }

    @Override
    protected void initObserver() {
        super.initObserver();
        viewModel.mAddState.observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE req_state) {
                switch (req_state) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        showSuccess();
                        finish();
                        break;
                    // On failure the activity stays open so the user can retry; showSuccess is
                    // reused only to hide the progress bar.
                    case FAILED:
                        showSuccess();
                        break;
                }
            }
        });
    }

    @Override
    public void showSuccess() {
        super.showSuccess();
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        progressbar.setVisibility(View.VISIBLE);
    }

    public void onBackPress(View view) {
        onBackPressed();
    }

    public void addRemind(View view) {
        // The description is checked before the date, so only one toast appears per tap even when
        // both are missing.
        if (TextUtils.isEmpty(et_desc.getText())){
            Toast.makeText(this,"请输入提醒内容",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(tv_date.getText())||TextUtils.isEmpty(dateSubmit)){
            Toast.makeText(this,"请选择提醒日期",Toast.LENGTH_SHORT).show();
        }else {
            // Arguments go in (description, date) order, which the view model reorders for the
            // repository.
            viewModel.addRemind(et_desc.getText().toString(),dateSubmit);
        }
    }

    public void clearDate(View view) {
        tv_date.setText("");
        iv_clock.setImageResource(R.mipmap.icon_clock_gray);
        iv_cross.setVisibility(View.INVISIBLE);
        dateSubmit="";
    }

    public void onCalendarDateSingle(View view) {
        CalendarPicker picker = new CalendarPicker(this);
        picker.setRangeDateOnFuture(24);
        // On first open, the picker starts on today.
        if (singleTimeInMillis == 0) {
            singleTimeInMillis = System.currentTimeMillis();
        }
        picker.setSelectedDate(singleTimeInMillis);
        picker.setFestivalProvider(new MyFestivalProvider());
        picker.setOnSingleDatePickListener(new OnSingleDatePickListener() {
            @Override
            public void onSingleDatePicked(Date date) {
                singleTimeInMillis = date.getTime();
                // The display text and the submit string are derived separately from the same
                // timestamp, so they can use different formats.
                tv_date.setText(DateUtil.timeStampToDateStr(singleTimeInMillis));
                iv_clock.setImageResource(R.mipmap.icon_clock_yellow);
                iv_cross.setVisibility(View.VISIBLE);
                dateSubmit=DateUtil.timeStampToDateStrSubmit(singleTimeInMillis);
            }
        });
        picker.show();
    }

    TextWatcher afterTextChangedListener = new TextWatcher() {

        String currentText = "";
        @Override
        public void afterTextChanged(Editable s) {

            int lineCount = et_desc.getLineCount();
            // length of the changed input
            int inputLength = s.length();
            // If the edit wraps past the maximum line count, the last accepted text is restored
            // and the cursor goes to its end. The setText call fires this watcher again, and that
            // nested pass lands in the branch below with the restored text.
            if (lineCount > et_desc.getMaxLines()) {
                et_desc.setText(currentText);
                et_desc.setSelection(currentText.length());
            } else if (lineCount <= et_desc.getMaxLines()) {
                // For example, pasting 35 characters keeps the first 30 and puts the cursor at 30.
                // The nested callback from setText then sees 30 characters and only records them.
                if (inputLength > REMIND_LENGTH) {
                    et_desc.setText(s.subSequence(0, REMIND_LENGTH));
                    Selection.setSelection(et_desc.getText(), REMIND_LENGTH);
                }
                // remember the last accepted text to restore on line overflow
                currentText = et_desc.getText().toString();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    /**
     * Labels a fixed set of calendar days for the picker and returns an empty string for every
     * other day.
     */
    private static class MyFestivalProvider implements FestivalProvider {
        @Override
        public String provideText(Date date) {
            // The MMdd pattern drops the year, so the same label appears on that day in every
            // year.
            String s = new SimpleDateFormat("MMdd", Locale.PRC).format(date);
            switch (s) {
                case "0101":
                    return "元旦节";
                case "0214":
                    return "情人节";
                case "0308":
                    return "妇女节";
                case "0312":
                    return "植树节";
                case "0401":
                    return "愚人节";
                case "0501":
                    return "劳动节";
                case "0504":
                    return "青年节";
                case "0601":
                    return "儿童节";
                case "0701":
                    return "建党节";
                case "0801":
                    return "建军节";
                case "0910":
                    return "教师节";
                case "1001":
                    return "国庆节";
                case "1111":
                    return "光棍节";
                case "1225":
                    return "圣诞节";
                default:
                    return "";
            }
        }
    }
}
