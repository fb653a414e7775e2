// Stand-in for the NumberPickerView library (not served here): android.widget.NumberPicker with
// the members the app calls. In a layout, android:entries="@array/..." gives its displayed values.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** Told when the user changes the value. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int entries = attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0);
        if (entries != 0) {
            refreshByNewDisplayedValues(context.getResources().getStringArray(entries));
        }
    }

    /** Shows these values, with values 0 to length - 1. */
    public void refreshByNewDisplayedValues(String[] displayedValues) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(displayedValues.length - 1);
        setDisplayedValues(displayedValues);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener((picker, oldVal, newVal) ->
                listener.onValueChange(NumberPickerView.this, oldVal, newVal));
    }
}
