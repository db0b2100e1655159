/*
 * Shows a web page below a title bar: onCreate finds the views, wires the back image and
 * configures a WebView that loads a fixed page and keeps link navigation inside itself. The
 * hardware Back key steps back through page history before closing the screen.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 显示官网的界面，只带有一个webView 和 顶部的标题
 * 
 */
public class WWWActivity extends Activity {
	private WebView webView;
	private ImageView IV_back;
	private TextView TV_Title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_www);
		SetViews();// 加载界面
		addListener();
		setWebView();

	}

	// 设置网页
	private void setWebView() {
		WebSettings webSettings = webView.getSettings();
		// JavaScript is on, and the wide viewport with single-column layout fits pages to the
		// screen width.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		// 加载需要显示的网页
		webView.loadUrl("http://www.milkshop.example");
		// 设置Web视图
		webView.setWebViewClient(new webViewClient());
	}

	// 在当前webView中打开链接，不跳转到外部浏览器
	private class webViewClient extends WebViewClient {
		/**
		 * Loads the link in this same view and returns true so the system does not hand it to
		 * another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);

			return true;
		}
	}

	private void addListener() {
		IV_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 加载界面
	private void SetViews() {
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		TV_Title = (TextView) findViewById(R.id.top_title);
		TV_Title.setText("示例奶站官网");
		webView = (WebView) findViewById(R.id.www_webview);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.www, menu);
		return true;
	}

	/**
	 * 按钮事件,在返回按钮事件中让webview后退到上一个网页
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back with history goes back one page and is consumed; Back on the first page finishes
		// and returns false; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	};

}
