package com.brivirix.brivirix;

import static org.junit.Assert.*;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsBundledPage() throws Exception {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "webview";
        webView.versionName = "100";
        // Registers a WebView package with the shadow before the activity is built and set up.
        ShadowWebView.setCurrentWebViewPackage(webView);
        var bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
        assertEquals("https://localhost", Shadows.shadowOf(bridge.getWebView()).getLastLoadedUrl());
        // The dynamic proxy answers getUrl with the root URL and every other method with an empty
        // Map, which covers a request-headers lookup.
        var request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { WebResourceRequest.class },
            (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("https://localhost/") : Map.of());
        var page = new String(bridge.getLocalServer().shouldInterceptRequest(request).getData().readAllBytes());
        // (?s) lets .* span newlines, so only whitespace may sit between <head> and the first
        // <script>, and the title can appear anywhere after it.
        assertTrue(page.matches("(?s).*<head>\\s*<script.*<title>Program</title>.*"));
    }
}
