package com.dorvalio.framework.network;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

/**
 * 网络请求
 * 
 */
public class HttpClientRequest {

	private DefaultHttpClient client;
	private HttpGet httpGet;
	private HttpPost httpPost;

	private UrlEncodedFormEntity entity;

	/**
	 * Package-private constructor. The single client is shared by every request made through this
	 * object.
	 */
	HttpClientRequest() {
		client = new DefaultHttpClient();
	}

	/**
	 * 发起HTTP GET请求
	 * 
	 * @param url
	 *            请求连接地址
	 * @return 请求结果
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public synchronized HttpResult httpGetRequest(String url) throws ClientProtocolException, IOException {
		// Synchronized because the client and the request fields are shared by all callers.
		httpGet = new HttpGet(url);
		HttpResponse httpresponse = client.execute(httpGet);
		HttpResult result = new HttpResult();

		// 获得返回结果
		HttpEntity entity = httpresponse.getEntity();
		result.statusCode = httpresponse.getStatusLine().getStatusCode();
		// The stream is returned open, and the caller reads and closes it. A reply without a body
		// (e.g. 204) has no entity and leaves it null.
		result.ins = entity == null ? null : entity.getContent();
		return result;
	}

	/**
	 * 发起HTTP POST请求
	 * 
	 * @param url
	 *            请求连接地址
	 * @param params
	 *            请求参数
	 * @return 请求结果
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public synchronized HttpResult httpPostRequest(String url, List<NameValuePair> params) throws ClientProtocolException, IOException {
		httpPost = new HttpPost(url);
		// The header states the same UTF-8 charset that is used to encode the form entity below.
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		// Parameters are sent as a UTF-8 form body.
		HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
		httpPost.setEntity(entity);
		HttpResponse httpResponse = client.execute(httpPost);
		HttpResult result = new HttpResult();

		// 获得返回结果
		entity = httpResponse.getEntity();
		result.statusCode = httpResponse.getStatusLine().getStatusCode();
		result.ins = entity == null ? null : entity.getContent();
		return result;
	}
}
