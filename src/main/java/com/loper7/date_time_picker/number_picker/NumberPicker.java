package com.loper7.date_time_picker.number_picker;

/** The number wheel of the loper7 DateTimePicker library; only its listener type is used. */
public class NumberPicker {

    /** Listener of the wheel. */
    public interface d_2 {
    }
}
