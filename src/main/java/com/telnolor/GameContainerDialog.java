/*
 * Keeps one dialog per room screen that shows a game page in a WebView with JavaScript enabled.
 * The mike list can arrive before or after the page finishes loading; whichever happens last
 * pushes it into the page's setMikeList function.
 */
package com.telnolor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnolor.audio.bbs.util.DensityUtil;

/**
 * 房间里的网页游戏: 在对话框里打开游戏的网页, 并把房间的麦上用户 (JSON) 交给网页的 setMikeList.
 */
public class GameContainerDialog extends Dialog {
	/**
	 * Shared across calls and replaced when a different Context asks for it.
	 */
	private static GameContainerDialog instance;
	private final Context owner;
	private final WebView webView;
	private String mikeList;
	private boolean loaded;

	@SuppressLint("SetJavaScriptEnabled")
	private GameContainerDialog(Context context, int width, int height) {
		super(context, R.style.transparent_dialog);
		owner = context;
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				loaded = true;
				callSetMikeList();
			}
		});
		// Width and height are halved with integer division before dp conversion, e.g. 600 by 400
		// gives a 300 by 200 dp window.
		setContentView(webView, new ViewGroup.LayoutParams(DensityUtil.dip2px(context, width / 2),
				DensityUtil.dip2px(context, height / 2)));
		setCanceledOnTouchOutside(true);
	}

	/** 同一房间界面用同一个游戏对话框; 换了界面就新建. */
	public static GameContainerDialog getInstance(Context context, int width, int height) {
		if (instance == null || instance.owner != context) {
			instance = new GameContainerDialog(context, width, height);
		}
		return instance;
	}

	/** 打开游戏网页. */
	public void start(String url) {
		// Reset so that a mike list set while the new page loads waits for onPageFinished instead
		// of being sent into the old page.
		loaded = false;
		webView.loadUrl(url);
	}

	/** 麦上用户 (引号已转义的 JSON), 网页打开后交给它. */
	public void jsSetMikeList(String json) {
		// Kept even when the page is not ready, so onPageFinished can deliver the latest value. A
		// later call overwrites it.
		mikeList = json;
		if (loaded) {
			callSetMikeList();
		}
	}

	private void callSetMikeList() {
		if (mikeList != null) {
			webView.loadUrl("javascript:setMikeList(\"" + mikeList + "\")");
		}
	}
}
