/*
 * Small replacement for OnSpinerItemClick of the SpinnerDialog library
 * (in.galaxyofandroid.spinerdialog), written for this project from the app's own calls.
 */
package in.galaxyofandroid.spinerdialog;

/** Told which item of a SpinnerDialog was picked, with its index in the list. */
public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
