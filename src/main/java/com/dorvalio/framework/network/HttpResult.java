/*
 * Plain holder of a status code and a response stream that is left unread for the receiver to
 * consume.
 */
package com.dorvalio.framework.network;

import java.io.InputStream;

/**
 * 网络请求结果：状态码和未读的返回内容
 */
public class HttpResult {

	public int statusCode;
	public InputStream ins;

}
