/*
 * Opens a date picker seeded with the reserved year, month and day stored on OrderDetailActivity;
 * the chosen date goes to OrderDetailDateSetListener, which writes it back and updates dateView.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

class OrderDetailDateClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final TextView            dateView;

    OrderDetailDateClickListener(OrderDetailActivity activity, TextView dateView) {
        this.activity = activity;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View view) {
        new DatePickerDialog(activity, new OrderDetailDateSetListener(this),
                activity.reservedYear, activity.reservedMonth, activity.reservedDay).show();
    }
}
