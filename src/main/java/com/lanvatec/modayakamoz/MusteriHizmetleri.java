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
 * Live support: the shop's contact page, served by the shop server, in a WebView.
 */
public class MusteriHizmetleri extends SwipeBackFragment {

    @Nullable
    WebView canliDestek;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_musteri_hizmetleri, container, false);
        canliDestek = (WebView) mView.findViewById(R.id.canliDestek);
        WebSettings settings = canliDestek.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        canliDestek.setWebViewClient(new WebViewClient());
        // The path brings its own leading slash after domain, as in UygulamaHakkinda.
        canliDestek.loadUrl(new DownloadJson().domain + "/uygulama/iletisim.php");
        return attachToSwipeBack(mView);
    }
}
