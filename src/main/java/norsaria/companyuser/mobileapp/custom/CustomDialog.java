/*
 * Takes the texts, listener and optional content view in the constructor and applies them in
 * onCreate, using the dialog_custom layout. setText hides every part that has no text and connects
 * only the visible buttons to onClick. onClick dismisses first and then dispatches by view id. The
 * constructor's cancel listener sends cancels through the same cancel callback as the button.
 */
package norsaria.companyuser.mobileapp.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import norsaria.companyuser.mobileapp.R;

/**
 * The app's message box: a title, a message, an area for custom views and up to three buttons
 * (cancel, center, OK, left to right). A null or empty title, message or button text hides that
 * part. Each button dismisses the dialog and then calls the listener, which may be null.
 * <p>
 * The layout is built by the first show(), so addView works only after show().
 */
public class CustomDialog extends AppCompatDialog implements View.OnClickListener {
    private final String title;
    private final String message;
    private final String cancelText;
    private final String centerText;
    private final String okText;
    private final CustomDialogListener listener;
    private final View contentView;

    /**
     * Stays null until onCreate runs, which is where the constructor's contentView is added.
     */
    private LinearLayout customViewLayout = null;

    /**
     * @param contentView shown in the custom view area, below the message; may be null
     */
    public CustomDialog(Context context, String title, String message,
                        String cancelText, String centerText, String okText,
                        final CustomDialogListener listener, View contentView) {
        super(context);
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.centerText = centerText;
        this.okText = okText;
        this.listener = listener;
        this.contentView = contentView;

        // The back key and a touch outside count as the cancel button.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != listener) listener.onCancelClickListener();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        // Full width, so that lists and input forms in the custom area are readable.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // TextUtils.isEmpty treats null and "" alike, so either value hides the part.
        setText((TextView) findViewById(R.id.tvw_dialog_title), title);
        setText((TextView) findViewById(R.id.tvw_dialog_message), message);
        setText((Button) findViewById(R.id.btn_dialog_cancel), cancelText);
        setText((Button) findViewById(R.id.btn_dialog_center), centerText);
        setText((Button) findViewById(R.id.btn_dialog_ok), okText);

        // Starts hidden and only addView shows it, so a dialog with no content view has no blank
        // area.
        customViewLayout = findViewById(R.id.lay_dialog_custom_view);
        customViewLayout.setVisibility(View.GONE);
        if (null != contentView) addView(contentView);
    }

    // Shows the text, or hides the view when there is none. Buttons also get the click handler.
    private void setText(TextView view, String text) {
        // A hidden button gets no click listener, so it can never reach onClick.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        if (view instanceof Button) view.setOnClickListener(this);
    }

    /**
     * Appends a view to the custom view area, below what is already there. Call after show().
     */
    public void addView(View view) {
        // The MATCH_PARENT width stretches each added view across the full-width window set in
        // onCreate.
        customViewLayout.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        customViewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // dismiss(), unlike cancel(), does not fire the cancel listener, so a cancel button click
        // reaches onCancelClickListener only once, through the else branch below.
        dismiss();
        if (null == listener) return;

        // Only the three buttons are connected here, so any id other than OK or center is taken as
        // cancel.
        int id = view.getId();
        if (R.id.btn_dialog_ok == id) listener.onOkClickListener();
        else if (R.id.btn_dialog_center == id) listener.onCenterClickListener();
        else listener.onCancelClickListener();
    }
}
