/*
 * Runs on the UI thread to apply a row pick by passing its listener's slot number and the stored
 * item id to applyMeasureSelection.
 */
package norsaria.companyuser.mobileapp.ui;

class MeasureSelectRunnable implements Runnable {

    final MeasureItemClickListener listener;
    final int itemIndex;

    MeasureSelectRunnable(MeasureItemClickListener listener, int itemIndex) {
        this.listener = listener;
        this.itemIndex = itemIndex;
    }

    @Override
    public void run() {
        listener.activity.applyMeasureSelection(listener.measureType, itemIndex);
    }
}
