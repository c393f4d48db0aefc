/*
 * Closes the dialog it was built with whenever the clicked view is tapped; the activity reference
 * is only stored, never read here.
 */
package com.syratia.playtube.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final MainActivity activity;
    final Dialog newPlaylistDialog;

    DismissDialogClickListener(MainActivity activity, Dialog dialog){
        this.activity = activity;
        newPlaylistDialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        //we just dismiss the dialog when asked
        newPlaylistDialog.dismiss();
    }
}
