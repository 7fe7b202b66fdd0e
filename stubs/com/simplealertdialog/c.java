// Stand-in for the SimpleAlertDialog library's DialogFragment: title, message, buttons and an optional content view from the host.
package com.simplealertdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

public class c extends DialogFragment {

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
            dialog.a(args.getString(MESSAGE));
        }
        final int requestCode = args.getInt(REQUEST_CODE);
        if (args.getBoolean(USE_VIEW)) {
            SimpleAlertDialog.i viewHost = host(SimpleAlertDialog.i.class);
            if (viewHost != null) {
                dialog.setView(viewHost.a(requestCode));
            }
        }
        if (args.getInt(POSITIVE) != 0) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(args.getInt(POSITIVE)), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    SimpleAlertDialog.e clickHost = host(SimpleAlertDialog.e.class);
                    if (clickHost != null) {
                        clickHost.h();
                    }
                }
            });
        }
        if (args.getInt(NEGATIVE) != 0) {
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

    public static class a_2 {
        private final Bundle args = new Bundle();
        private Fragment target;
        private boolean cancelable = true;

        /** Title. */
        public a_2 a(String title) {
            args.putString(TITLE, title);
            return this;
        }

        /** Message. */
        public a_2 b(String message) {
            args.putString(MESSAGE, message);
            return this;
        }

        /** Positive button text resource. */
        public a_2 a(int textRes) {
            args.putInt(POSITIVE, textRes);
            return this;
        }

        /** Negative button text resource. */
        public a_2 b(int textRes) {
            args.putInt(NEGATIVE, textRes);
            return this;
        }

        /** Target fragment that hosts the callbacks. */
        public a_2 a(Fragment fragment) {
            target = fragment;
            return this;
        }

        /** Whether the content view comes from the host's i.a(requestCode). */
        public a_2 b(boolean useView) {
            args.putBoolean(USE_VIEW, useView);
            return this;
        }

        public a_2 a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Request code. */
        public a_2 c(int requestCode) {
            args.putInt(REQUEST_CODE, requestCode);
            return this;
        }

        /** Creates the dialog fragment. */
        public c b() {
            c fragment = new c();
            fragment.setArguments(new Bundle(args));
            fragment.setCancelable(cancelable);
            if (target != null) {
                fragment.setTargetFragment(target, args.getInt(REQUEST_CODE));
            }
            return fragment;
        }
    }
}
