/*
 * Handles a tap on a row of the amount-measure list opened by CompanyDetailCostActivity. It closes
 * the activity's open dialog, then either posts a MeasureSelectRunnable with the row id and this
 * listener's slot to the UI thread, or shows a failure message for id -1.
 */
package norsaria.companyuser.mobileapp.ui;

import android.view.View;
import android.widget.AdapterView;

import norsaria.companyuser.mobileapp.R;

class MeasureItemClickListener implements AdapterView.OnItemClickListener {

    final CompanyDetailCostActivity activity;
    final int measureType;

    MeasureItemClickListener(CompanyDetailCostActivity activity, int measureType) {
        this.activity = activity;
        this.measureType = measureType;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.currentDialog.isShowing()) {
            activity.currentDialog.dismiss();
            activity.currentDialog = null;
        }

        // The adapter id, not the list position, is what applyMeasureSelection receives.
        int itemIndex = (int) id;
        if (-1 != itemIndex) {
            activity.getAppCore().getAppCurrentActivity()
                    .runOnUiThread(new MeasureSelectRunnable(this, itemIndex));
        } else {
            activity.getAppCore().getAppCurrentActivity().showMessageBox(activity.getString(R.string.failed_sel_item));
        }
    }
}
