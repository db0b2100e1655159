// Stand-in for xUtils 2's ResponseInfo (no registry serves xUtils): carries the result of a request.
package com.lidroid.xutils.http;

/**
 * Carries only the result; xUtils's ResponseInfo also gives the status code and headers.
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
