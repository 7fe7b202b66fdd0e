// Stand-in for the SimpleAlertDialog library: an alert dialog with a message, plus the host interfaces its fragment uses.
package com.simplealertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class SimpleAlertDialog extends AlertDialog {

    /** A host that supplies the dialog's content view for a request code. */
    public interface ViewProvider {
        View onCreateView(int requestCode);
    }

    /** A host told when the positive button is pressed. */
    public interface OnClickListener {
        void onDialogPositiveButtonClicked();
    }

    public SimpleAlertDialog(Context context) {
        super(context);
    }
}
