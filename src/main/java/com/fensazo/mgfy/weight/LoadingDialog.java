package com.fensazo.mgfy.weight;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinner with a message, set through setMessage. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
