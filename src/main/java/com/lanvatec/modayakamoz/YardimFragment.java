/*
 * Shows the help page from the server in a WebView, inside a fragment that can be closed with a
 * swipe. It sets up the page the same way as the about screen: JavaScript on and no cache, with
 * the path appended to DownloadJson's domain.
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

public class YardimFragment extends SwipeBackFragment {

    @Nullable
    WebView yardim;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_yardim, container, false);
        // The WebView is looked up by the iletisim id, so fragment_yardim must contain a view with
        // that id or the next line throws.
        yardim = (WebView) mView.findViewById(R.id.iletisim);
        WebSettings settings = yardim.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        yardim.getSettings().setJavaScriptEnabled(true);
        yardim.loadUrl(new DownloadJson().domain+"/uygulama/uygulamaYardim.php");

        return attachToSwipeBack(mView);
    }
}
