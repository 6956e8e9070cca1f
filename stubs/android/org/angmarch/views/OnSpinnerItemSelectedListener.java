/*
 * Small replacement for OnSpinnerItemSelectedListener of the NiceSpinner library
 * (org.angmarch.views), written for this project from the app's own calls.
 */
package org.angmarch.views;

import android.view.View;

/** Told when the user picks an item of a NiceSpinner. */
public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
