/*
 * Stores the date picked in OrderDetailDateClickListener's dialog in the activity's reserved
 * fields. The month is kept zero-based as the picker gives it, so the label adds 1: index 2 shows
 * 3월.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class OrderDetailDateSetListener implements DatePickerDialog.OnDateSetListener {
    final OrderDetailDateClickListener dateClickListener;

    OrderDetailDateSetListener(OrderDetailDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        dateClickListener.activity.reservedYear  = year;
        dateClickListener.activity.reservedMonth = month;
        dateClickListener.activity.reservedDay   = dayOfMonth;

        dateClickListener.dateView.setText(String.format("%d년 %d월 %d일", year, dateClickListener.activity.reservedMonth + 1, dateClickListener.activity.reservedDay));
    }
}
