package com.lanvatec.modayakamoz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

/**
 * Live support: the shop's contact page, which UygulamaHakkinda shows. Here the pages it links to
 * stay in the view.
 */
public class MusteriHizmetleri extends UygulamaHakkinda {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        iletisim.setWebViewClient(new WebViewClient());
        return mView;
    }
}
