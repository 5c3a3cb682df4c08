/*
 * The methods take no arguments, so an implementation must capture any state it needs when it is
 * created.
 */
package norsaria.companyuser.mobileapp.custom;

/**
 * Button events of a CustomDialog. The dialog is already dismissed when one of these runs.
 */
public interface CustomDialogListener {
    void onOkClickListener();

    void onCenterClickListener();

    /**
     * Called for the cancel button, and also when the dialog is cancelled by the back key or a
     * touch outside it.
     */
    void onCancelClickListener();
}
