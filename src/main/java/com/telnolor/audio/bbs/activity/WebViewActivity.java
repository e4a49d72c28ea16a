/*
 * Shows a web page inside the app: onCreate sets the title, enables JavaScript and calls loadPage,
 * which resolves the Intent's url through NetWorkConfig.server. The title, url and load step are
 * protected, so a subclass can replace them.
 */
package com.telnolor.audio.bbs.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.config.NetWorkConfig;

/**
 * 网页：打开 Intent 的 "url"（经 app.server 设定），标题为 "title"；返回键先回到上一页
 */
public class WebViewActivity extends BaseActivity {
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p7_webview);
		((TextView) findViewById(R.id.wv_title)).setText(getPageTitle());
		findViewById(R.id.wv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.wv_content);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links loading in this WebView instead of handing
		// them to a browser.
		webView.setWebViewClient(new WebViewClient());
		loadPage();
	}

	protected String getPageTitle() {
		return getIntent().getStringExtra("title");
	}

	protected String getPageUrl() {
		return getIntent().getStringExtra("url");
	}

	protected void loadPage() {
		webView.loadUrl(NetWorkConfig.server(getPageUrl()));
	}

	@Override
	public void onBackPressed() {
		// Walks back through the page history first; only when none is left does it report
		// RESULT_OK and close.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			setResult(RESULT_OK);
			super.onBackPressed();
		}
	}
}
