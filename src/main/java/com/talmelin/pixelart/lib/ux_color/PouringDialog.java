/*
 * Wraps a dialog built from the pouring layout. Each of its three buttons closes the dialog and
 * then hands the tapped view to the caller's listener, which tells the buttons apart by view id.
 * The dialog object is created anew on every show, so show must run before hide.
 */
package com.talmelin.pixelart.lib.ux_color;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.talmelin.pixelart.lib.R;

public class PouringDialog implements View.OnClickListener {

    private AlertDialog.Builder builder;
    private Dialog dialog;

    private View.OnClickListener onClickListener;

    public PouringDialog(Activity act,  View.OnClickListener onClickListener) {
        this.builder = new AlertDialog.Builder(act);
        this.onClickListener = onClickListener;

        LayoutInflater inflater = act.getLayoutInflater();
        View v = inflater.inflate(R.layout.pouring_dialog, null);
        v.findViewById(R.id.pour_close).setOnClickListener(this);
        v.findViewById(R.id.pour_video).setOnClickListener(this);
        v.findViewById(R.id.pour_sub).setOnClickListener(this);
        builder.setView(v);
    }

    public void show() {
        dialog = builder.create();
        dialog.show();
    }


    @Override
    public void onClick(View view) {
        // Closing first means the caller's handler runs with the dialog already gone, so it can
        // open another screen or dialog.
        hide();
        onClickListener.onClick(view);
    }

    public void hide() {
        dialog.cancel();
    }
}
