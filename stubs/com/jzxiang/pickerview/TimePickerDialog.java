// Stands in for jzxiang TimePickerDialog (com.jzxiang.pickerview, served by no registry): a bottom dialog fragment
// with a title bar (cancel, title, confirm) and one NumberPicker per field of the chosen Type, bounded by the minimum
// and maximum times; confirm calls OnDateSetListener.onDateSet(dialog, millis). Views are built in code.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private static final long DEFAULT_MIN_YEARS_SPAN = 10;

    private OnDateSetListener mCallBack;
    private String mCancelString = "取消";
    private String mSureString = "确定";
    private String mTitleString = "";
    private String mYear = "", mMonth = "", mDay = "", mHour = "", mMinute = "";
    private boolean mCyclic = true;
    private long mMinMillseconds;
    private long mMaxMillseconds;
    private long mCurrentMillseconds;
    private int mThemeColor = 0xffe60012;
    private Type mType = Type.ALL;
    private int mWheelItemTextNormalColor = 0xff999999;
    private int mWheelItemTextSelectorColor = 0xff404040;
    private int mWheelItemTextSize = 12;

    private NumberPicker year, month, day, hour, minute;
    private final Calendar minCal = Calendar.getInstance();
    private final Calendar maxCal = Calendar.getInstance();

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.mCallBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            dialog.mCancelString = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.mSureString = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.mTitleString = text;
            return this;
        }

        public Builder setYearText(String text) {
            dialog.mYear = text;
            return this;
        }

        public Builder setMonthText(String text) {
            dialog.mMonth = text;
            return this;
        }

        public Builder setDayText(String text) {
            dialog.mDay = text;
            return this;
        }

        public Builder setHourText(String text) {
            dialog.mHour = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            dialog.mMinute = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            dialog.mCyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.mMinMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.mCurrentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.mThemeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            dialog.mType = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.mWheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.mWheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.mWheelItemTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        long now = System.currentTimeMillis();
        long max = mMaxMillseconds > 0 ? mMaxMillseconds : now + DEFAULT_MIN_YEARS_SPAN * 365L * 24 * 3600 * 1000;
        long min = mMinMillseconds > 0 ? mMinMillseconds : Math.min(now, max) - DEFAULT_MIN_YEARS_SPAN * 365L * 24 * 3600 * 1000;
        minCal.setTimeInMillis(Math.min(min, max));
        maxCal.setTimeInMillis(Math.max(min, max));
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(Math.max(minCal.getTimeInMillis(), Math.min(maxCal.getTimeInMillis(),
                mCurrentMillseconds > 0 ? mCurrentMillseconds : now)));

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setBackgroundColor(mThemeColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * density);
        TextView cancel = barText(mCancelString, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bar.addView(cancel);
        TextView title = barText(mTitleString, pad);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView sure = barText(mSureString, pad);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureClicked();
            }
        });
        bar.addView(sure);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(0, pad, 0, pad);
        year = addWheel(wheels, mYear, minCal.get(Calendar.YEAR), maxCal.get(Calendar.YEAR), current.get(Calendar.YEAR));
        month = addWheel(wheels, mMonth, 1, 12, current.get(Calendar.MONTH) + 1);
        if (mType != Type.YEAR_MONTH) {
            day = addWheel(wheels, mDay, 1, current.getActualMaximum(Calendar.DAY_OF_MONTH), current.get(Calendar.DAY_OF_MONTH));
        }
        if (mType == Type.ALL) {
            hour = addWheel(wheels, mHour, 0, 23, current.get(Calendar.HOUR_OF_DAY));
            minute = addWheel(wheels, mMinute, 0, 59, current.get(Calendar.MINUTE));
        }
        NumberPicker.OnValueChangeListener dayFixer = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (day == null) return;
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(dayFixer);
        month.setOnValueChangedListener(dayFixer);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView barText(String text, int pad) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    /**
     * Unlike the library, which draws its own wheels in these colours and sizes, this stub uses
     * the platform NumberPicker, whose item text ignores mWheelItemTextNormalColor,
     * mWheelItemTextSelectorColor and mWheelItemTextSize. Here those settings reach only the unit
     * label beside each wheel, which takes the selected colour and the size plus four, and the
     * normal colour is never read.
     */
    private NumberPicker addWheel(LinearLayout parent, String unit, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(mCyclic);
        parent.addView(picker);
        TextView label = new TextView(getActivity());
        label.setText(unit);
        label.setTextColor(mWheelItemTextSelectorColor);
        label.setTextSize(mWheelItemTextSize + 4);
        label.setPadding(0, 0, (int) (6 * getResources().getDisplayMetrics().density), 0);
        parent.addView(label);
        return picker;
    }

    /** The chosen time, clamped to the minimum and maximum. */
    public long getCurrentMillSeconds() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        if (day != null) c.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (hour != null) c.set(Calendar.HOUR_OF_DAY, hour.getValue());
        if (minute != null) c.set(Calendar.MINUTE, minute.getValue());
        return Math.max(minCal.getTimeInMillis(), Math.min(maxCal.getTimeInMillis(), c.getTimeInMillis()));
    }

    private void sureClicked() {
        long millseconds = getCurrentMillSeconds();
        if (mCallBack != null) mCallBack.onDateSet(this, millseconds);
        dismiss();
    }
}
