// Stand-in for xUtils 2's HttpException (no registry serves xUtils): the failure HttpUtils reports.
package com.lidroid.xutils.exception;

/**
 * Keeps only the cause; xUtils's HttpException also carries an exception code.
 */
public class HttpException extends Exception {
	public HttpException(Throwable cause) {
		super(cause);
	}
}
