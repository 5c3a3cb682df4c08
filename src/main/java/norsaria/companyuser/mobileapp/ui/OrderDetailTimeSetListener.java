/*
 * Stores the picked hour (0–23 from the picker) and minute in the activity's reserved fields and
 * shows them without zero padding: hour 14 and minute 5 give 14시 5분.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class OrderDetailTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final OrderDetailTimeClickListener timeClickListener;

    OrderDetailTimeSetListener(OrderDetailTimeClickListener timeClickListener) {
        this.timeClickListener = timeClickListener;
    }


    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        timeClickListener.activity.reservedHour   = hourOfDay;
        timeClickListener.activity.reservedMinute = minute;

        timeClickListener.timeView.setText(String.format("%d시 %d분", hourOfDay, timeClickListener.activity.reservedMinute));
    }
}
