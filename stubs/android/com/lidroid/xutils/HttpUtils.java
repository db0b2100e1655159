// Stand-in for xUtils 2's HttpUtils (no registry serves xUtils): does the HTTP by handing on to
// loopj's AsyncHttpClient; callbacks arrive on the calling thread's looper (the main one), as loopj
// delivers them. download ignores autoResume/autoRename: it always writes the whole file to target.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;

public class HttpUtils {
	private final AsyncHttpClient client = new AsyncHttpClient();

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int connTimeout) {
		client.setTimeout(connTimeout);
	}

	public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Returns nothing, so a request started here cannot be cancelled; in xUtils, send and download
	 * return an HttpHandler for that.
	 */
	public void send(HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
		TextHttpResponseHandler handler = new TextHttpResponseHandler("UTF-8") {
			@Override
			public void onSuccess(int status, Header[] headers, String body) {
				callBack.onSuccess(new ResponseInfo<String>(body));
			}

			@Override
			public void onFailure(int status, Header[] headers, String body, Throwable t) {
				HttpException e = new HttpException(t);
				callBack.onFailure(e, e.getMessage());
			}
		};
		com.loopj.android.http.RequestParams p = params == null ? null : params.params;
		if (method == HttpMethod.POST) {
			client.post(url, p, handler);
		} else {
			client.get(url, p, handler);
		}
	}

	public void download(String url, String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		File file = new File(target);
		file.getAbsoluteFile().getParentFile().mkdirs();
		client.get(url, new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onProgress(int current, int total) {
				callBack.onLoading(total, current, false);
			}

			@Override
			public void onSuccess(int status, Header[] headers, File f) {
				callBack.onSuccess(new ResponseInfo<File>(f));
			}

			@Override
			public void onFailure(int status, Header[] headers, Throwable t, File f) {
				HttpException e = new HttpException(t);
				callBack.onFailure(e, e.getMessage());
			}
		});
	}
}
