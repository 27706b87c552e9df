/*
 * Wraps the platform WebView so its client callbacks become calls on one optional
 * OnWebLoadListener, and exposes a JavaScript bridge. The constructor adds the progress bar,
 * enables JavaScript and DOM storage, and registers the bridge. It also installs a WebViewClient
 * and a WebChromeClient that update the state flags and forward events. mNeedClearHistory links
 * setNeedClearHistory to the next finished page, and mWebError tracks whether the current
 * main-frame load failed.
 */
package com.solriria.admin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.work.util.SizeUtils;

/**
 * A WebView with a thin progress bar along its top. It reports the page's title, loading, errors and full-screen
 * video to its OnWebLoadListener; the page calls the app through the JavaScript object "android", whose calls
 * reach the listener on the main thread.
 */
public class WebViewHighProgress extends WebView {

    private final ProgressBar mProgressBar;
    private OnWebLoadListener mListener;
    private boolean mNeedClearHistory;
    private boolean mWebError;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public WebViewHighProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is a child view placed at 0,0, full width and 2 dp high, so it sits over the top
        // of the page.
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(context, 2), 0, 0));
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Each public @JavascriptInterface method of JsBridge becomes callable from page script as
        // android.<method>.
        addJavascriptInterface(new JsBridge(), "android");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page starts with no error; a failure during its load sets the flag
                // again.
                mWebError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Cleared only after the page has finished, so the new page is kept and only the
                // pages before it are dropped.
                if (mNeedClearHistory) {
                    mNeedClearHistory = false;
                    clearHistory();
                }
                if (mListener != null) {
                    mListener.onLoadFinal();
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (mListener != null) {
                    mListener.onLoadResource(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of images, scripts and other sub-resources are ignored; only the page
                // itself counts as an error.
                if (request.isForMainFrame()) {
                    mWebError = true;
                    if (mListener != null) {
                        mListener.onReceivedError();
                    }
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides at 100 percent and shows again when a new load reports less.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mListener != null) {
                    mListener.onWebTitleChange(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (mListener != null) {
                    mListener.showCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (mListener != null) {
                    mListener.hideCustomView();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (mListener != null) {
                    mListener.onShowFileChooser();
                }
                // Returning false leaves filePathCallback unused, so no files can reach the page;
                // the listener is only notified.
                return false;
            }
        });
    }

    public void setOnWebLoadListener(OnWebLoadListener listener) {
        mListener = listener;
    }

    /**
     * The history is cleared once the next page has loaded, so that page becomes the first.
     */
    public void setNeedClearHistory() {
        mNeedClearHistory = true;
    }

    /**
     * Whether the last page failed to load.
     */
    public boolean isWebError() {
        return mWebError;
    }

    private class JsBridge {

        /**
         * JavaScript calls these methods off the main thread. post moves each call onto it, and
         * the listener is checked when the call runs, so a listener removed in the meantime is
         * skipped.
         */
        private void call(Runnable call) {
            post(() -> {
                if (mListener != null) {
                    call.run();
                }
            });
        }

        @JavascriptInterface
        public void sessionExpired() {
            call(() -> mListener.sessionExpired());
        }

        @JavascriptInterface
        public void scanCode(String callbackId) {
            call(() -> mListener.scanCode(callbackId));
        }

        @JavascriptInterface
        public void chooseLocation(String callbackId, String json) {
            call(() -> mListener.chooseLocation(callbackId, json));
        }

        @JavascriptInterface
        public void navigateBack(String delta) {
            // The page passes its arguments as strings, and they go on to the listener unparsed.
            call(() -> mListener.navigateBack(delta));
        }

        @JavascriptInterface
        public void clickView(String locateId) {
            call(() -> mListener.clickView(locateId));
        }

        @JavascriptInterface
        public void signature(String signature) {
            call(() -> mListener.signature(signature));
        }
    }

    /**
     * Every method has an empty default, so a listener overrides only the events it handles.
     */
    public interface OnWebLoadListener {
        default void sessionExpired() {
        }

        default void onWebTitleChange(String title) {
        }

        default void scanCode(String callbackId) {
        }

        default void chooseLocation(String callbackId, String json) {
        }

        default void navigateBack(String delta) {
        }

        default void clickView(String locateId) {
        }

        /**
         * Receives the full-screen view, such as a playing video, and the callback to call when
         * leaving full screen.
         */
        default void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        }

        default void hideCustomView() {
        }

        default void onShowFileChooser() {
        }

        default void onLoadFinal() {
        }

        default void onLoadResource(String url) {
        }

        default void onReceivedError() {
        }

        default void signature(String signature) {
        }
    }
}
