/*
 * Runs Dropbox's OAuth2 authorization page in a WebView and returns the authorization code to the
 * calling activity. onCreate clears session cookies, builds the authorize URL with a random state
 * value and loads it. The WebViewClient checks every page that starts loading for the localhost
 * redirect. A code carrying the matching state is returned as "tempKey" with RESULT_OK; an
 * access_denied error closes the screen without setting a result.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydenex.dropbox.DropboxServer;
import com.cydenex.utility.CustomProgressDialog;

import java.security.SecureRandom;

public class DropBoxLogin extends Activity {

    private CustomProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.dropbox_login_dialog);
    	WebView mWebView = (WebView) findViewById(R.id.dropbox_webview);
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        // Session cookies are removed so the login page does not reuse an earlier session.
        CookieManager.getInstance().removeSessionCookie();
        mWebView.getSettings().setJavaScriptEnabled(true);
        SecureRandom mRandom = new SecureRandom();
        // A random state in [0, 84563259) goes into the URL, and the redirect must carry it back,
        // so only the reply to this request is accepted.
        int state = mRandom.nextInt(84563259);
        final String expectedState = String.valueOf(state);
        
        String url = DropboxServer.url("www.dropbox.com") + "/oauth2/authorize?client_id=YOUR_APP_KEY&response_type=code&redirect_uri=http://localhost&state="+state;
        
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
        	@Override
            public boolean shouldOverrideUrlLoading(WebView view, String requestURL) {
                // Every link loads inside this WebView; returning true keeps it from opening
                // elsewhere.
                view.loadUrl(requestURL);
                return true;
            }
        	@Override
    	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	        // log the page without its query, which may carry the authorization code
    	        Log.e("tester", "QQ URL = " + url.split("\\?")[0]);
        	    // Each URL is checked as it starts loading, so the localhost redirect is caught
        	    // even if that page never loads.
        	    Uri redirect = Uri.parse(url);
        	    
        	    if(redirect.isHierarchical() && redirect.getQueryParameter("code") != null
        	    		&& "localhost".equals(redirect.getHost())
        	    		&& expectedState.equals(redirect.getQueryParameter("state"))){
        	    	String tempKey = redirect.getQueryParameter("code");
        	    	Intent intent = new Intent();
 					Bundle bundle = new Bundle();
 					bundle.putString("tempKey", tempKey);
 					intent.putExtras(bundle);
 					DropBoxLogin.this.setResult(RESULT_OK, intent);
 					DropBoxLogin.this.finish();
 					// Cache and history are cleared after the code is taken.
 					view.clearCache(true);
 					view.clearHistory();
        	    }
        	    // A denied login ends the screen without calling setResult.
        	    if(redirect.isHierarchical() && "access_denied".equals(redirect.getQueryParameter("error"))){
        	    	DropBoxLogin.this.finish();
        	    }
    	    }
        });
    }
}
