/*
 * Keeps one non-cancelable offline alert in step with connectivity for one screen. checkInternet
 * registers a broadcast receiver on the given context and checks at once. Each later connectivity
 * broadcast checks again: a connected network dismisses the dialog, and no network builds one
 * unless one is already showing. ondestory must get the same context to unregister, while
 * cancelDailogBox only dismisses.
 */
package onplus.worldonplusinfol.onplus;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Offline warning of a screen: while the screen watches (checkInternet until ondestory), a dialog
 * says there is no internet connection whenever there is none, and goes when it is back.
 */
public class networkError {

    /**
     * Null while not watching; ondestory sets it back to null, so a second call does nothing.
     */
    private BroadcastReceiver receiver;
    private AlertDialog dialog;

    /**
     * Pair each call with one ondestory on the same context; a second call before that overwrites
     * receiver, and only the newer receiver can then be unregistered.
     */
    public void checkInternet(final Context context) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                showOrHide(context);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        showOrHide(context);
    }

    public void ondestory(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void cancelDailogBox() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showOrHide(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline, as does no active network or one that
        // is not connected.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            cancelDailogBox();
        } else if (dialog == null || !dialog.isShowing()) {
            // With setCancelable(false), back and outside taps leave the dialog up; only a
            // connected check or cancelDailogBox dismisses it.
            dialog = new AlertDialog.Builder(context)
                    .setTitle("No Internet Connection")
                    .setMessage("Please check your internet connection and try again.")
                    .setCancelable(false)
                    .show();
        }
    }
}
