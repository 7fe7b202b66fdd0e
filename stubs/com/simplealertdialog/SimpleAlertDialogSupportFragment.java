// Stand-in for the SimpleAlertDialog library's DialogFragment: title, message, buttons and an optional content view from the host.
package com.simplealertdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * Builds an alert dialog from the arguments the Builder stores, taking its content view and
 * positive-button callback from the target fragment or else the activity.
 */
public class SimpleAlertDialogSupportFragment extends DialogFragment {

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";
    private static final String USE_VIEW = "useView";
    private static final String REQUEST_CODE = "requestCode";

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        SimpleAlertDialog dialog = new SimpleAlertDialog(getActivity());
        if (args.getString(TITLE) != null) {
            dialog.setTitle(args.getString(TITLE));
        }
        if (args.getString(MESSAGE) != null) {
            dialog.setMessage(args.getString(MESSAGE));
        }
        final int requestCode = args.getInt(REQUEST_CODE);
        if (args.getBoolean(USE_VIEW)) {
            SimpleAlertDialog.ViewProvider viewHost = host(SimpleAlertDialog.ViewProvider.class);
            if (viewHost != null) {
                dialog.setView(viewHost.onCreateView(requestCode));
            }
        }
        if (args.getInt(POSITIVE) != 0) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(args.getInt(POSITIVE)), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The host is told with no arguments; the library's callback also gets the
                    // dialog, the request code and the view.
                    SimpleAlertDialog.OnClickListener clickHost = host(SimpleAlertDialog.OnClickListener.class);
                    if (clickHost != null) {
                        clickHost.onDialogPositiveButtonClicked();
                    }
                }
            });
        }
        if (args.getInt(NEGATIVE) != 0) {
            // The negative button only closes the dialog; the library also tells the host through
            // onDialogNegativeButtonClicked.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(args.getInt(NEGATIVE)), (DialogInterface.OnClickListener) null);
        }
        return dialog;
    }

    /** The target fragment when it implements the type, else the activity when it does. */
    private <T> T host(Class<T> type) {
        Fragment target = getTargetFragment();
        if (type.isInstance(target)) {
            return type.cast(target);
        }
        Activity activity = getActivity();
        return type.isInstance(activity) ? type.cast(activity) : null;
    }

    public static class Builder {
        private final Bundle args = new Bundle();
        private Fragment target;
        private boolean cancelable = true;

        /** Title. */
        public Builder setTitle(String title) {
            args.putString(TITLE, title);
            return this;
        }

        /** Message. */
        public Builder setMessage(String message) {
            args.putString(MESSAGE, message);
            return this;
        }

        /** Positive button text resource. */
        public Builder setPositiveButton(int textRes) {
            args.putInt(POSITIVE, textRes);
            return this;
        }

        /** Negative button text resource. */
        public Builder setNegativeButton(int textRes) {
            args.putInt(NEGATIVE, textRes);
            return this;
        }

        /** Target fragment that hosts the callbacks. */
        public Builder setTargetFragment(Fragment fragment) {
            target = fragment;
            return this;
        }

        /** Whether the content view comes from the host's ViewProvider.onCreateView(requestCode). */
        public Builder setUseView(boolean useView) {
            args.putBoolean(USE_VIEW, useView);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Request code. */
        public Builder setRequestCode(int requestCode) {
            args.putInt(REQUEST_CODE, requestCode);
            return this;
        }

        /** Creates the dialog fragment. */
        public SimpleAlertDialogSupportFragment create() {
            SimpleAlertDialogSupportFragment fragment = new SimpleAlertDialogSupportFragment();
            fragment.setArguments(new Bundle(args));
            fragment.setCancelable(cancelable);
            if (target != null) {
                fragment.setTargetFragment(target, args.getInt(REQUEST_CODE));
            }
            return fragment;
        }
    }
}
