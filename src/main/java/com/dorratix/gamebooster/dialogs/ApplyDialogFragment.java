/*
 * Reads the stored modes when the dialog is built, shows their names as a list, and hands the
 * picked AppMode to the listener given through setListener.
 */
package com.dorratix.gamebooster.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dorratix.gamebooster.R;
import com.dorratix.gamebooster.model.AppMode;
import com.dorratix.gamebooster.storage.ModeStorage;

import java.util.List;

/**
 * Lists the stored modes; the chosen one goes to the listener and the dialog closes.
 */
public class ApplyDialogFragment extends DialogFragment {

    public interface Listener {
        void onApply(AppMode mode);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once here, so modes added while the dialog is open do not appear.
        final List<AppMode> modes = new ModeStorage(getActivity()).getAll();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_choose_mode)
                .setItems(AppMode.names(modes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which maps straight to modes because AppMode.names keeps list order.
                        // dismiss() goes through the fragment, so the fragment is removed along
                        // with the dialog.
                        listener.onApply(modes.get(which));
                        dismiss();
                    }
                })
                .create();
    }
}
