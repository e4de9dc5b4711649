/*
 * Holds one queued request: the method, the URL, the form parameters for POST, the listener, and a
 * tag that is passed back to it.
 */
package com.dorvalio.framework.network;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * HTTP请求任务类
 * 
 */
public class HttpRequestTask {

	public static final int REQUEST_TYPE_GET = 1;// GET请求方式
	public static final int REQUEST_TYPE_POST = 2;// POST请求方式
	/**
	 * Any value other than the two constants above ends the task with status -1.
	 */
	public int requestType;// 请求的方式（POST或GET）
	public String url;// 请求连接地址
	public List<NameValuePair> params;// 请求参数
	public OnRequestListener listener;// 请求结束后回调监听器
	public String tag;// 事物标识

}
