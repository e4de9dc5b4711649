/*
 * Queues HTTP GET and POST tasks and runs them on background threads, reporting the status and
 * body to each task's listener. addRequestTask appends to a shared LinkedList under its lock. Each
 * RequestThread polls that list, takes the head, runs it through one shared HttpClientRequest and
 * sleeps a fixed interval. getInstance creates a single instance lazily. release stops the polling
 * loops and clears the instance, so the next getInstance builds a new service.
 */
package com.dorvalio.framework.network;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;

/**
 * HttpClient网络请求管理器类,队列实现
 * 
 */
public class HttpClientService {

	/**
	 * Read only while the instance is being constructed, so it must be set before the first
	 * getInstance call to take effect.
	 */
	public static int REQUEST_THREAD_NUM = 1;// 请求线程数量
	private static HttpClientService instance;
	private HttpClientRequest clientRequest;
	private List<HttpRequestTask> requestTasks;
	private RequestThread[] requestThreads;// 存放网络请求的线程
	private boolean isRun = true;

	/**
	 * Milliseconds each thread sleeps after every poll, whether or not it ran a task, so on one
	 * thread the tasks start at least one second apart.
	 */
	private int time = 1000;// 线程停顿时间

	private HttpClientService() {
		// The constructor stores itself here, which is why getInstance ignores the result of new.
		instance = this;
		requestTasks = new LinkedList<HttpRequestTask>();
		clientRequest = new HttpClientRequest();
		requestThreads = new RequestThread[REQUEST_THREAD_NUM];
		for (int i = 0; i < requestThreads.length; i++) {
			requestThreads[i] = new RequestThread();
			requestThreads[i].start();
		}
	}

	public static synchronized HttpClientService getInstance() {
		if (instance == null) {
			new HttpClientService();
		}
		return instance;
	}

	public void addRequestTask(HttpRequestTask task) {
		if (task != null) {
			synchronized (requestTasks) {
				requestTasks.add(task);
			}
		}
	}

	/**
	 * 释放资源。
	 */
	public void release() {
		// Each thread leaves its loop the next time it checks this flag, after finishing its
		// current task and sleep. Tasks still queued are never run.
		isRun = false;
		instance = null;
	}

	private class RequestThread extends Thread {
		private HttpRequestTask task;
		private HttpResult result;

		@Override
		public void run() {
			while (isRun) {
				synchronized (requestTasks) {
					if (requestTasks.size() != 0) {
						// Removing from the head under the list's lock makes the queue first-in
						// first-out and keeps two threads from taking the same task.
						task = requestTasks.remove(0);
					}
				}
				// task is a per-thread field that is cleared after each run, so an empty poll
				// skips doTask.
				if (task != null) {
					doTask(task);
					task = null;
				}
				try {
					Thread.sleep(time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 执行网络请求任务
		 * 
		 * @param task
		 */
		private void doTask(HttpRequestTask task) {
			// 获得请求内容
			try {
				// Every thread sends its requests through the same HttpClientRequest, whose
				// methods are synchronized, so the requests run one at a time.
				if (task.requestType == HttpRequestTask.REQUEST_TYPE_GET) {
					result = clientRequest.httpGetRequest(task.url);
				} else if (task.requestType == HttpRequestTask.REQUEST_TYPE_POST) {
					result = clientRequest.httpPostRequest(task.url, task.params);
				} else {
					// An unknown request type, or any exception from the request, reports status
					// -1 with null data. Each path calls the listener at most once.
					System.out.println("请求类型错误！！");
					if (task.listener != null) {
						task.listener.onFinish(-1, null, task.tag);
					}
					return;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				if (task.listener != null) {
					task.listener.onFinish(-1, null, task.tag);
				}
				return;
			} catch (Exception e) {
				// Also a URL with no host, which the client refuses with a runtime exception.
				e.printStackTrace();
				if (task.listener != null) {
					task.listener.onFinish(-1, null, task.tag);
				}
				return;
			}
			byte[] requltData = null;
			// Only a 200 body is read. Any other code reaches the listener with its status and
			// null data.
			if (result.statusCode == HttpStatus.SC_OK) {
				try {
					requltData = readData(result.ins);
				} catch (IOException e) {
					e.printStackTrace();
					if (task.listener != null) {
						task.listener.onFinish(-1, null, task.tag);
					}
					return;
				}
			} else if (result.ins != null) {
				// An unread body keeps the shared connection busy: release it for the next task.
				try {
					result.ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (task.listener != null) {
				task.listener.onFinish(result.statusCode, requltData, task.tag);
			}
		}

		/**
		 * 读取InputStream数据
		 * 
		 * @param ins
		 * @return 字节数据
		 * @throws IOException
		 */
		private byte[] readData(InputStream ins) throws IOException {
			// Reads the whole body into memory in 8 KB chunks and closes the stream. A null
			// stream, as for a reply with no body, yields null data.
			if (ins != null) {
				BufferedInputStream bis = new BufferedInputStream(ins);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int len;
				while ((len = bis.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				byte[] bs = baos.toByteArray();

				bis.close();
				ins.close();
				baos.close();
				return bs;
			} else {
				return null;
			}
		}
	}
}
