package com.lanvatec.modayakamoz;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The loading dialog every DownloadJson call shows while it waits for the server. DownloadJson
 * calls show() and dismiss() from AsyncTask.doInBackground as well, so both are posted to the main
 * thread, in the order they were called. dismiss() is safe when the dialog never got shown.
 */
public class YuklemeFragment extends DialogFragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean kapandi = false;

    public YuklemeFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature only works before the window content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.fragment_yukleme, container, false);
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // showNow adds the dialog at once, so a dismiss posted after this finds it added.
                if (!kapandi && !manager.isStateSaved() && !manager.isDestroyed()) {
                    showNow(manager, tag);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                kapandi = true;
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }
}
