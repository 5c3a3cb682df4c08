/*
 * On OK, sets or clears two bits of the shared option word from the dialog's switch and radio
 * button, writes the word to the device, then switches the map view type; cancel and center do
 * nothing.
 */
package norsaria.companyuser.mobileapp.ui.map

import android.widget.RadioButton
import android.widget.Switch

import norsaria.companyuser.mobileapp.custom.CustomDialogListener

class DriverListOptionDialogListener(

    private  val option8000Switch:Switch,
    private  val activity: DriverControlMapActivity,
    private val option80000Radio:RadioButton,
    private val modeRadio: RadioButton

) : CustomDialogListener {
    override fun onOkClickListener() {

        // Checked sets the bit, unchecked clears only that bit; e.g. 0x00008001 with the switch
        // off gives 0x00000001.
        activity.appCore.appDoc.mOption = if(option8000Switch.isChecked) (activity.appCore.appDoc.mOption or 0x00008000) else (activity.appCore.appDoc.mOption and 0x00008000.inv())
        activity.appCore.appDoc.mOption = if(option80000Radio.isChecked) (activity.appCore.appDoc.mOption or 0x00080000) else (activity.appCore.appDoc.mOption and 0x00080000.inv())

        // Written after both bits are updated, so the device gets both changes together.
        activity.appCore.device.writeOrderOption( activity.appCore.appDoc.mOption)

        // 1 when the mode radio is not checked, otherwise 0
        activity.changeMapViewType( if (!modeRadio.isChecked) 1 else 0)
    }

    override fun onCancelClickListener() {
    }

    override fun onCenterClickListener() {
    }

}
