/*
 * Builds a themed dialog that holds only a ProgressBar. The shorter static show overloads supply
 * defaults and pass them on to the six-argument version, which creates the dialog, sets its title
 * and cancel behaviour, adds the bar, displays it and returns it.
 */
package org.renvaren.app.android.dictionary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class ProgressDialog extends Dialog
{

    public ProgressDialog(Context context)
    {
        super(context, R.style.LpProgressDialog);
    }

    public static ProgressDialog show(Context context)
    {
        // Uses an empty title and message, not indeterminate, and not cancelable.
        return show(context, "", "", false);
    }

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate)
    {
        return show(context, title, message, indeterminate, false, null);
    }

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate,
                                      boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // Wrap-content params keep the bar at its natural size instead of stretching it across the
        // dialog.
        dialog.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog is already visible when returned, so callers only need to dismiss it.
        dialog.show();
        return dialog;
    }

}
