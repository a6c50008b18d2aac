/*
 * Shows a two-button message and hands each choice back through the Listener given at
 * construction. The dialog itself navigates nowhere; it only calls OnGoSetting or OnCancel, so the
 * caller does the work.
 */
package com.callerio.jaehyun.wallpaper.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.callerio.jaehyun.wallpaper.R;

/**
 * Tells the user the storage permission is off for good and offers the app's settings screen.
 */
@SuppressLint("ValidFragment")
public class GoToSettingDialog extends DialogFragment {

    private Listener mListener;

    public interface Listener {
        void OnGoSetting();

        void OnCancel();
    }

    /**
     * The listener is passed in the constructor, so it is set before onCreateDialog can run.
     */
    public GoToSettingDialog(Listener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext throws IllegalStateException if the fragment is not attached when the
        // dialog is built.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.enable_permission)
                .setPositiveButton(R.string.go_to_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each button makes exactly one call and AlertDialog then dismisses
                        // itself; closing with back or an outside tap calls neither method.
                        mListener.OnGoSetting();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.OnCancel();
                    }
                })
                .create();
    }
}
