/*
 * Builds an alert that shows an error and closes its host activity when confirmed.
 */
package com.privevel.kekebo.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.privevel.kekebo.R;

/**
 * Shows the error of argument "errorMsg"; confirming it closes the screen.
 */
public class ErrorDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the dialog shows an empty message instead of failing.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments() == null ? "" : getArguments().getString("errorMsg"))
                .setPositiveButton(R.string.live_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    // The fragment may already be detached when the button is pressed, in which
                    // case there is nothing to finish.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                })
                .create();
    }
}
