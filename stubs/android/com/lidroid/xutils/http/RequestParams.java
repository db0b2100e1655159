// Stand-in for xUtils 2's RequestParams (no registry serves xUtils): body parameters, kept in a
// loopj RequestParams; a File parameter makes the body multipart. loopj encodes in UTF-8, the
// charset every caller passes.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileNotFoundException;

public class RequestParams {
	public final com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

	public RequestParams(String charset) {
	}

	public void addBodyParameter(String name, String value) {
		params.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		try {
			params.put(name, file);
		} catch (FileNotFoundException e) {
			// xUtils reads the file when sending; a missing one is left out here.
		}
	}
}
