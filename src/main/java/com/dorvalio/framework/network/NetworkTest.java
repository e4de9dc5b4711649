/*
 * Queues one GET request through the shared HttpClientService as soon as it is constructed, and
 * prints the body as text when the listener fires.
 */
package com.dorvalio.framework.network;

/**
 * Jar包测试类
 * 
 */
public class NetworkTest {
	public NetworkTest() {
		testRequest();
	}

	public void testRequest() {
		HttpRequestTask task = new HttpRequestTask();
		task.url = "http://www.51testing.com/html/91/n-235591.html";
		task.requestType = HttpRequestTask.REQUEST_TYPE_GET;
		task.listener = new OnRequestListener() {

			@Override
			public void onFinish(int httpStatusCode, byte[] data, String tag) {
				// Runs on a request thread. A failed or non-200 reply prints null.
				System.out.println("返回值=" + (data == null ? null : new String(data)));
			}
		};
		HttpClientService httpClientService = HttpClientService.getInstance();
		httpClientService.addRequestTask(task);
	}
}
