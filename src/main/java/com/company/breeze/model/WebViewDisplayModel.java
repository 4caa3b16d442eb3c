/*
 * Singleton that shows an HTML fragment in a WebView. It wraps the content in a minimal page with
 * black body text. It then appends CSS that sizes the audio-player elements and a script that sets
 * every img to 90% width and auto height. Finally it configures the view and loads the page
 * straight from the built string.
 */
package com.company.breeze.model;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Model WebView 显示内容
 *
 */
public class WebViewDisplayModel {

    private static WebViewDisplayModel webViewDisplayModel;

    private WebViewDisplayModel() {
    }

    public static WebViewDisplayModel getInstance() {
        if (webViewDisplayModel == null) {
            synchronized (WebViewDisplayModel.class) {
                if (webViewDisplayModel == null) {
                    webViewDisplayModel = new WebViewDisplayModel();
                }
            }
        }
        return webViewDisplayModel;
    }

    public void displayHtmlText(WebView wvInfoContent, String content) {
        StringBuffer sb = new StringBuffer();
        sb.append("<html><head>");
        sb.append("</head><body style='color: black'><p>");
        // The content is inserted as is, with no escaping, so it must already be HTML markup.
        sb.append(content);
        sb.append("</p></body>");
        // The style block and the later image script are appended after the closing body tag but
        // before the closing html tag.
        sb.append("<style type='text/css'> .music_box{width:100%;} " +
                "div.jp-audio {width:100%;} div.jp-type-single {width:100%;} " +
                "div.jp-gui jp-interface {width:20%;} div.jp-audio ul.jp-controls {width:90%;} " +
                "div.jp-audio div.jp-type-single div.jp-progress {width:50%;} " +
                "div.jp-audio div.jp-volume-bar{left:110px} </style>");
        //设置图片
        sb.append("<script type='text/javascript'> var tables = document.getElementsByTagName('img'); " +
                "for(var i = 0; i<tables.length; i++){ tables[i].style.width = '90%'; " +
                "tables[i].style.height = 'auto';}</script>");
        sb.append("</html>");

        wvInfoContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wvInfoContent.setHorizontalScrollBarEnabled(false);//水平不显示
        wvInfoContent.setHorizontalScrollbarOverlay(true);

        // JavaScript must be on for the image-resizing script to run when the page loads.
        wvInfoContent.getSettings().setJavaScriptEnabled(true);
        wvInfoContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvInfoContent.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Resources the content refers to come from the cache when present, even if stale, and
        // from the network otherwise.
        wvInfoContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            /*设置当前拦截，点击网页里面的链接还是在当前的webview里跳转*/
        wvInfoContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every clicked link is loaded in this same view, and returning true tells the
                // WebView the navigation is already handled.
                view.loadUrl(url);
                return true;
            }
        });
        wvInfoContent.getSettings().setDefaultTextEncodingName("utf-8");
        // With a null base URL, relative links and image paths in the content have no server to
        // resolve against, so only absolute references load.
        wvInfoContent.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);     /*显示编辑内容*/

    }

}
