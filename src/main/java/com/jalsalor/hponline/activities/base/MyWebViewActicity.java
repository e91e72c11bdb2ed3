/*
 * Shows a web page in a WebView, taking the page title, start URL and display mode from the
 * launching intent. A progress dialog stays up from setup until the first page finishes or fails.
 * A custom client takes over every link navigation: it sends registration and login links to their
 * own activities, returns certificate-success URLs to the caller, shows a share button on some
 * pages and loads the rest itself. The current URL lives in a static field that navigation updates
 * and the share popup reads.
 */
package com.jalsalor.hponline.activities.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.logins.RegisterActivity;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.ShareWindow;

@Instrumented
public class MyWebViewActicity extends BaseActivity {
    /**
     * 返回控件  顶部栏
     */
    private Button title_two_back;
    /**
     * 完成控件 顶部栏
     */
    private Button title_two_ok;
    /**
     * 顶部栏最外层layout
     */
    private RelativeLayout title;
    /**
     * 顶部栏的标题控件
     */
    private TextView title_two_name;
    /**
     * webView控件
     */
    private WebView webview;
    /**
     * 接收网址具体路径
     */
    private static String url;
    /**
     * 顶部标题的名称
     */
    private String name;
    /**
     * Display mode from the intent "desc" extra. It picks the fit-to-screen layout in initView and
     * is also passed to ShareWindow.
     */
    private String desc;

    /**
     * Stops initView from opening a second progress dialog. Page finish and all three error
     * callbacks set it back to false.
     */
    private boolean isProgressing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        name = intent.getStringExtra("name");
        // The URL is stored in a static field, so every instance shares it and later intercepted
        // navigations overwrite it.
        url = intent.getStringExtra("url");
        desc = intent.getStringExtra("desc");
        System.out.println("url = " + url);
        HLog.d("GLO", "url = " + url);
        // Runs after the extras are read because initView uses name, desc and url.
        initView();

    }


    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        baseSetContentView(R.layout.mywebview);
        if (!isProgressing) {
            isProgressing = true;
            showProgressDialog(this);
        }
        title = (RelativeLayout) this.findViewById(R.id.title);
        title_two_back = (Button) findViewById(R.id.title_two_back);
        title_two_ok = (Button) findViewById(R.id.title_two_ok);
        title_two_name = (TextView) findViewById(R.id.title_two_name);

        title_two_ok.setOnClickListener(this);
        title_two_back.setOnClickListener(this);

        title_two_back.setVisibility(View.VISIBLE);
        title_two_name.setText(name);
        webview = (WebView) findViewById(R.id.webView);
        // The constant is on the left so a null desc just fails the test. For these two values the
        // page is scaled to fit the screen, swipe-to-finish is turned off and the title is
        // indented by the back-button width.
        if ("CFCA".equalsIgnoreCase(desc) || "wly".equalsIgnoreCase(desc)) {
            webview.getSettings().setUseWideViewPort(true); // 适应屏幕
            webview.getSettings().setLoadWithOverviewMode(true);
            setSildingFinishLayout(false);
            title_two_name.setPadding(getResources().getDimensionPixelSize(R.dimen.back_w), 0, 0, 0);
        }
        webview.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled before this first load.
        WebviewInstrumentation.loadUrl(webview, url);

        webview.setWebViewClient(new NBSWebViewClient() {// 重写WebViewClient方法

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link followed inside the page turns off swipe-to-finish for the rest of this
                // screen.
                setSildingFinishLayout(false);
                super.shouldOverrideUrlLoading(view, url);
                HLog.d("GLO", "URL: " + url);
                // Pages opened under the about-us title load the link right here, but the checks
                // below still run for the same URL.
                if (isAboutUs(name)) {
                    WebviewInstrumentation.loadUrl(view, url);
                }
                // A link containing "#reg" opens registration and finishes this screen.
                if (url.equalsIgnoreCase("#reg") || url.contains("#reg")) {
                    Intent intent = new Intent(MyWebViewActicity.this, RegisterActivity.class);
                    MyWebViewActicity.this.startActivity(intent);
                    MyWebViewActicity.this.finish();
                    WebviewInstrumentation.loadUrl(view, url);
                }
                // Any URL without "#login" takes the else branch, including one that has just
                // started registration above.
                if (url.equalsIgnoreCase("#login") || url.contains("#login")) {
                    Intent intent = new Intent(MyWebViewActicity.this, LoginActivity.class);
                    MyWebViewActicity.this.startActivity(intent);
                    MyWebViewActicity.this.finish();
                    WebviewInstrumentation.loadUrl(view, url);
                } else {
                    // Once shown, the share button stays visible for later pages, because nothing
                    // here hides it again.
                    if (url.contains("friends")) {
                        title_two_ok.setText("分享");
                        title_two_ok.setVisibility(View.VISIBLE);
                    }
                    // A certificate-success URL without "return_url" is handed back to the caller
                    // as the "data" extra with RESULT_OK, and the screen finishes. The URL is
                    // still loaded below.
                    if (url.contains("authFddCertSuccess.do") && url.contains("return_url") == false) {
                        Intent intent = new Intent();
                        intent.putExtra("data", url);
                        MyWebViewActicity.this.setResult(RESULT_OK, intent);
                        MyWebViewActicity.this.finish();
                    }
                    // Keeps the static url on the page being opened, so the share popup shares the
                    // current page rather than the start page.
                    MyWebViewActicity.url = url;
                    WebviewInstrumentation.loadUrl(view, url);
                }
                // Returning true means the WebView does not load the URL itself; every load in
                // this method comes from the explicit loadUrl calls above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog is closed on finish and on both error callbacks, so a failed load
                // does not leave it on screen.
                CancelProgressDialog();
                isProgressing = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                CancelProgressDialog();
                isProgressing = false;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {

                super.onReceivedSslError(view, handler, error);
                CancelProgressDialog();
                isProgressing = false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history. Only when there is no earlier page does it
        // go to the activity's default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {

            case R.id.title_two_back:
                MyWebViewActicity.this.finish();
                break;
            case R.id.title_two_ok:
                // The popup gets the current static url and opens anchored to the title bar
                // layout.
                ShareWindow morePopWindow = new ShareWindow(MyWebViewActicity.this, url, name, desc);
                morePopWindow.showPopupWindow(title);
                break;
        }
    }

    /**
     * 判断关于我们地址
     */
    private boolean isAboutUs(String name) {
        // An empty or null title never counts as about-us. Otherwise it is compared, ignoring
        // case, with the aboutUs string resource.
        if (TextUtil.isEmptyRoNull(name)) {
            return false;
        }
        return name.equalsIgnoreCase(getResources().getString(R.string.aboutUs));
    }


}
