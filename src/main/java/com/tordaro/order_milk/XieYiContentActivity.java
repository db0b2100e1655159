/*
 * Shows the fixed agreement text in a WebView. The agree button returns RESULT_OK; the back button
 * finishes without setting a result, so the caller sees RESULT_CANCELED. This screen does not add
 * itself to SysApplication, so exit and successPayExit never finish it.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用户协议：登录界面打开（请求码110），返回后登录界面勾选协议
 */
public class XieYiContentActivity extends Activity {
	/**
	 * Inline HTML, loaded with a null base URL and utf-8 so the Chinese text displays correctly.
	 */
	private static final String XIEYI = "<h3>用户协议</h3>"
			+ "<p>1. 您需用本人的手机号登录，并保证收货地址和联系方式真实有效。</p>"
			+ "<p>2. 订单付款后生效，奶站按您选择的起送日期和配送方式送奶到家。</p>"
			+ "<p>3. 配送期间您可以暂停、恢复或续订，未付款的订单可以随时取消。</p>"
			+ "<p>4. 优惠券须在有效期内、订单金额满足使用条件时使用，每个订单限用一张。</p>"
			+ "<p>5. 您的信息只用于订单的配送和售后服务，不会提供给第三方。</p>";
	private ImageView IV_back;
	private TextView TV_title;
	private TextView TV_TongYi;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xie_yi_content);
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		TV_title = (TextView) findViewById(R.id.top_title);
		TV_title.setText("用户协议");
		TV_TongYi = (TextView) findViewById(R.id.TV_TongYi);
		webView = (WebView) findViewById(R.id.webView_xieyi);
		webView.loadDataWithBaseURL(null, XIEYI, "text/html", "utf-8", null);

		IV_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 同意协议
		TV_TongYi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result must be set before finish so the caller receives RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
