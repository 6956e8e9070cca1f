/*
 * Small replacement for SpinnerDialog (in.galaxyofandroid.spinerdialog), written for this project
 * from the app's own calls: a dialog with a title, the list of items and a close button, which
 * reports the picked item and its index to the bound OnSpinerItemClick.
 */
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import java.util.ArrayList;

public class SpinnerDialog {

    private final Activity context;
    private final ArrayList<String> items;
    private final String dialogTitle;
    private final int style;
    private final String closeTitle;
    private boolean cancellable;
    private boolean showKeyboard;
    private OnSpinerItemClick onSpinerItemClick;
    private AlertDialog alertDialog;

    /**
     * The list is kept, not copied: items added to it later are shown by the next
     * showSpinerDialog. style is a window animation style.
     */
    public SpinnerDialog(Activity activity, ArrayList<String> items, String dialogTitle, int style,
                         String closeTitle) {
        this.context = activity;
        this.items = items;
        this.dialogTitle = dialogTitle;
        this.style = style;
        this.closeTitle = closeTitle;
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick;
    }

    /** Whether a tap outside or the back key closes the dialog. */
    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    /** Whether the soft keyboard opens with the dialog. */
    public void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }

    public void showSpinerDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        final String[] labels = items.toArray(new String[0]);
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onSpinerItemClick != null) {
                            onSpinerItemClick.onClick(labels[which], which);
                        }
                    }
                })
                .setNegativeButton(closeTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(cancellable)
                .create();
        if (alertDialog.getWindow() != null) {
            if (style != 0) {
                alertDialog.getWindow().getAttributes().windowAnimations = style;
            }
            alertDialog.getWindow().setSoftInputMode(showKeyboard
                    ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        alertDialog.show();
    }
}
