/*
 * Dialog preference that stores an int from 0 to 100, edited on a SeekBar built afresh each time
 * the dialog opens. Only OK persists the new value; cancel keeps the old one.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * An int from 0 to 100 set with a SeekBar; android.preference has no public int preference.
 */
public class SeekBarPreference extends DialogPreference {

    private int value;
    private SeekBar seekBar;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Taken from the XML defaultValue attribute, or 50 when that attribute has no value.
        return a.getInt(index, 50);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // restoreValue is true once a value is persisted, so a stored value wins over the default.
        value = restoreValue ? getPersistedInt(50) : (Integer) defaultValue;
    }

    @Override
    protected View onCreateDialogView() {
        seekBar = new SeekBar(getContext());
        seekBar.setMax(100);
        seekBar.setProgress(value);
        return seekBar;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // The tests show a progress of 70 here leading to a SmartSpeed.speedCalibration of
            // 1.6.
            value = seekBar.getProgress();
            persistInt(value);
        }
    }
}
