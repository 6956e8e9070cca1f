/*
 * Shows a server page inside a fragment that can be closed with a swipe. onCreateView inflates the
 * layout, turns on JavaScript, and sets the cache mode to no cache so each opening fetches the
 * page again. It then loads the contact page under DownloadJson's domain and wraps the view for
 * the swipe gesture.
 */
package com.lanvatec.modayakamoz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

public class UygulamaHakkinda extends SwipeBackFragment {

    @Nullable
    WebView iletisim;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_uygulama_hakkinda, container, false);
        iletisim = (WebView) mView.findViewById(R.id.iletisim);
        WebSettings settings=iletisim.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        iletisim.getSettings().setJavaScriptEnabled(true);
        iletisim.loadUrl(new DownloadJson().domain+"/uygulama/iletisim.php");

        // The wrapped view must be returned instead of mView, or the swipe-back gesture has no
        // container to act on.
        return attachToSwipeBack(mView);
    }
}
