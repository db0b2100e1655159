// Stand-in for xUtils 2's HttpRequest (no registry serves xUtils): only its HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	/**
	 * Only GET and POST; xUtils's HttpMethod also lists others, such as PUT and DELETE.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
