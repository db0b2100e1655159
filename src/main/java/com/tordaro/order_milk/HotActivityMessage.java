/*
 * Shows the HTML description of a promoted item in a WebView. onCreate reads type and id from the
 * intent. A type of banner selects the gethotdesc endpoint and sends id as h_id; any other type
 * selects getthememdesc and sends it as t_id. initData posts that request, and on a response whose
 * code is 1001 it takes list.desc, turns the escaped angle brackets and quotes back into markup
 * and loads the result into the WebView. getHotMessage and showWebView form a second route: it
 * fetches with t_id, stores the text in htmlDate and unescapes it with StringEscapeUtils before
 * loading.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.order_milk.entity.HotMessage;
import com.tordaro.order_milk.util.LogUtil;
import com.tordaro.order_milk.util.Tools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HotActivityMessage extends Activity {

    private WebView webView;
    private ImageView IV_back;
    private TextView TV_Title;
    /**
     * Either banner or another value from the starting intent; it chooses both the endpoint and
     * the parameter name.
     */
    private String type;
    protected String id;
    /**
     * Holds the raw desc text between getHotMessage and showWebView, so showWebView must run only
     * after it is set.
     */
    private String htmlDate;
    protected HotMessage hotMessage;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_activity_message);
        setViews();
        
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        
        // Comparing from the literal gives false for a null type, so a missing extra falls to the
        // else branch.
        if ("banner".equals(type)) {
          url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=gethotdesc";
		}else{
	      url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=getthememdesc";
		}
        addListener();
   
        initData(url);
    }
    
    /**
     * 初始化数据
     */
    private void initData(String url) {
        
        Tools.showProgressDialog(this, "正在加载...");
        // This is the xUtils RequestParams with UTF-8 body encoding, not the loopj class used in
        // getHotMessage.
        RequestParams params = new RequestParams("UTF-8");
        if ("banner".equals(type)) {
            params.addBodyParameter("h_id", id);
        }else{
            params.addBodyParameter("t_id", id);
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String message) {
                // A failed request only logs the message and closes the dialog; no hint is shown
                // to the user here.
                Log.e("详情",message);
                Tools.closeProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Tools.closeProgressDialog();
                JSONObject obj;
                // Any exception while reading code, list or desc, including a missing key, shows
                // the failure hint; a code other than 1001 shows nothing at all.
                try {
                    obj = new JSONObject(responseInfo.result);
                    int code = obj.getInt("code");
                    if (1001 == code) {
                        JSONObject list = obj.getJSONObject("list");
                        String desc = list.getString("desc");
                        if(null != desc){
                            
                            // Only &lt;, &gt; and &quot; are turned back; other entities such as
                            // &amp; stay as they are. For example, &lt;b&gt;Hi&lt;/b&gt; becomes
                            // <b>Hi</b>.
                            desc = desc.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"");
  
                            // With a null base URL the page is built from the data string alone,
                            // so relative links have nothing to resolve against.
                            webView.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null); 
                            
                            webView.getSettings().setJavaScriptEnabled(true); 
                            webView.setWebChromeClient(new WebChromeClient());
                        }
                     
                    }

                } catch (Exception e) {
                    Tools.showInfo(HotActivityMessage.this, "加载失败");
                }
            }
        });
    }

    private void addListener() {
        IV_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    private void setViews() {
        webView = (WebView) findViewById(R.id.webView1);
        IV_back = (ImageView) findViewById(R.id.ImageView_back);
        TV_Title = (TextView) findViewById(R.id.top_title);
        TV_Title.setText("活动详情");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hot_activity_message, null);
        return true;
    }
    
    private long exitTime = 0;
    @Override
    public void onBackPressed() {
        // Steps the WebView back first; the default handling that follows still finishes the
        // activity.
        webView.goBack();
        super.onBackPressed();

    }
    /**
     * 从网络获取数据
     * @param id
     */
    private void getHotMessage(int id) {
        Tools.showProgressDialog(this,"正在加载...");
        final AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=gethotdesc";
        // Fully qualified because the imported RequestParams is the xUtils one.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // Always sends the id as t_id, whatever the type is.
        params.put("t_id", id);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Tools.closeProgressDialog();
                String json = new String(responseBody);
                LogUtil.i("tag", "this is ==="+json);
               
                try {
                    JSONObject obj = new JSONObject(json);
                    
                 
                    
                    // Only a code of 1001 stores desc and displays it; a JSON error is only
                    // printed.
                    if(obj.getInt("code")==1001){
                        JSONObject list = obj.getJSONObject("list");
                        htmlDate = list.getString("desc");
                        showWebView();
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                 Tools.closeProgressDialog();
                 Tools.showInfo(HotActivityMessage.this, "加载失败");
            }
        });
        
    }
    /**
     * 将HTml解析并显示
     */
    private void showWebView() {
        // Unescapes all HTML entities, not only the three handled in initData.
        String Shtml = StringEscapeUtils.unescapeHtml(htmlDate);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//JS脚本
        // SINGLE_COLUMN lays the content out to fit the view's width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//解析排版 
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadDataWithBaseURL(null, Shtml, "text/html", "utf-8", null);
    
    }
    class MyWebViewClient extends WebViewClient {
        
        /**
         * Sends every link back into the same view and returns true, so no other handler takes it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //如果不需要其他对点击链接事件的处理返回true，否则返回false
            view.loadUrl(url);
            return true;
        }

    }

}
