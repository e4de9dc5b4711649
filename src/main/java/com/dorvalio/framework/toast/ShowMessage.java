/*
 * Shows the given message as a short-duration Android toast from the given context.
 */
package com.dorvalio.framework.toast;

import android.content.Context;
import android.widget.Toast;

public class ShowMessage {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
