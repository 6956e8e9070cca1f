package com.lanvatec.modayakamoz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * The carrier's tracking page of an order. SiparisDetayFragment sets link before adding it.
 */
public class KargoTakipFragment extends SwipeBackFragment {

    public static String link;

    @Nullable
    WebView kargoTakip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_kargo_takip, container, false);
        kargoTakip = (WebView) mView.findViewById(R.id.kargoTakip);
        WebSettings settings = kargoTakip.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pages the tracking site links to stay in this view.
        kargoTakip.setWebViewClient(new WebViewClient());
        kargoTakip.loadUrl(link);
        return attachToSwipeBack(mView);
    }
}
