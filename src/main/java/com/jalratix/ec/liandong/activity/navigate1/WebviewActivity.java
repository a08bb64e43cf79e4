/*
 * Displays a web page whose address comes in the launching intent under PARAM_URL, with JavaScript
 * enabled. The top back button closes the screen. When a page finishes loading, the title bar
 * shows that page's title. swichView keeps the back and forward arrow icons and their clickability
 * in step with the WebView's history; it runs after each finished page and in the onClick branches
 * for history navigation. The hardware back key walks back through page history before closing the
 * activity.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;

public class WebviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the address to load; the detail screen's link spans put the URL here.
     */
    public static final String PARAM_URL = "param_url";

    /**
     * 返回上一个页面
     */
    private ImageButton back;
    private WebView webView;
    private ImageView webBack;
    private ImageView webGo;
    private TextView topTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        initLogic();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initLogic() {
        // Placeholder title, replaced by the page's own title in onPageFinished.
        topTitle.setText("网页内容");
        // 支持JS
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra(PARAM_URL);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished load can change the history, so the arrow icons and clickability are
                // recomputed before the title is set.
                swichView();
                topTitle.setText(webView.getTitle());
            }
        });

    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.back);
        webView = (WebView) findViewById(R.id.webview);
        webBack = (ImageView) findViewById(R.id.webBack);
        webGo = (ImageView) findViewById(R.id.webGo);
        topTitle = (TextView) findViewById(R.id.topTitle);
        // Makes the top back button visible and routes its taps to onClick, where it finishes the
        // activity.
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.webBack:
            webView.goBack();
            swichView();
            break;
        case R.id.webGo:
            webView.goForward();
            swichView();
            break;
        case R.id.webRefresh:
            webView.reload();
            break;
        default:
            break;
        }
    }

    /**
     * Gives each arrow its highlighted, clickable icon when history allows that direction,
     * otherwise its plain icon with clicks off.
     */
    private void swichView() {
        if (webView.canGoBack()) {
            webBack.setImageResource(R.drawable.web_back_on);
            webBack.setClickable(true);
        } else {
            webBack.setImageResource(R.drawable.web_back);
            webBack.setClickable(false);
        }

        if (webView.canGoForward()) {
            webGo.setImageResource(R.drawable.web_go_on);
            webGo.setClickable(true);
        } else {
            webGo.setClickable(false);
            webGo.setImageResource(R.drawable.web_go);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves within the WebView's history first and closes the activity only when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
