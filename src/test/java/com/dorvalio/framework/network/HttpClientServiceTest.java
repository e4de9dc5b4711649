/*
 * Runs the library's HttpClientService, a shared worker fed through getInstance, against an
 * in-process HttpServer on a free localhost port. Each task carries a request type, URL, tag and
 * listener. The listener here pushes status, body and tag into a bounded queue, which next()
 * drains with a 20 s limit, so results must arrive in the order tasks were added. The tests cover
 * GET and POST, failures reported as -1 or as the server's status with a null body, adds from many
 * threads at once, and first calls to getInstance racing each other.
 */
package com.dorvalio.framework.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The library's request queue against a small local server: results in order, failures reported. */
public class HttpClientServiceTest {

	private static HttpServer server;
	private static String base;
	/**
	 * Ten slots hold the seven results the longest test waits for. add throws if the queue is ever
	 * full.
	 */
	private final BlockingQueue<Object[]> results = new ArrayBlockingQueue<Object[]>(10);
	private final OnRequestListener listener = new OnRequestListener() {
		@Override
		public void onFinish(int httpStatusCode, byte[] data, String tag) {
			results.add(new Object[] { httpStatusCode, data, tag });
		}
	};

	@BeforeClass
	public static void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// Routes: /empty answers 204 with no body, /missing answers 404 with text, POST echoes its
		// body, and other GETs answer "got " plus the query.
		server.createContext("/", exchange -> {
			byte[] body;
			int status = 200;
			if (exchange.getRequestURI().getPath().equals("/empty")) {
				exchange.sendResponseHeaders(204, -1);
				exchange.close();
				return;
			} else if (exchange.getRequestURI().getPath().equals("/missing")) {
				status = 404;
				body = "not here".getBytes(StandardCharsets.UTF_8);
			} else if (exchange.getRequestMethod().equals("POST")) {
				body = exchange.getRequestBody().readAllBytes();
			} else {
				body = ("got " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(status, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		// Port 0 lets the system pick a free port, which is read back to build the base URL.
		base = "http://localhost:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private HttpRequestTask task(int type, String url, String tag) {
		HttpRequestTask task = new HttpRequestTask();
		task.requestType = type;
		task.url = url;
		task.listener = listener;
		task.tag = tag;
		return task;
	}

	private Object[] next() throws InterruptedException {
		// A lost result fails after 20 s with "no answer" instead of hanging the test.
		Object[] result = results.poll(20, TimeUnit.SECONDS);
		if (result == null) {
			throw new AssertionError("no answer");
		}
		return result;
	}

	@Test
	public void getAndPostTasksReachTheListenerInOrder() throws Exception {
		HttpRequestTask post = task(HttpRequestTask.REQUEST_TYPE_POST, base + "/form", "post");
		// The POST body is form-encoded as UTF-8, so the echo shows the city percent-encoded.
		post.params = new ArrayList<NameValuePair>(Arrays.asList(new BasicNameValuePair("city", "天津")));
		HttpClientService.getInstance().addRequestTask(task(HttpRequestTask.REQUEST_TYPE_GET, base + "/a?x=1", "get"));
		HttpClientService.getInstance().addRequestTask(post);
		// The GET was added first, so it must come back first.
		Object[] get = next();
		assertEquals(200, get[0]);
		assertArrayEquals("got x=1".getBytes(StandardCharsets.UTF_8), (byte[]) get[1]);
		assertEquals("get", get[2]);
		Object[] form = next();
		assertEquals(200, form[0]);
		assertEquals("city=%E5%A4%A9%E6%B4%A5", new String((byte[]) form[1], StandardCharsets.UTF_8));
	}

	@Test
	public void failuresReachTheListenerAndLaterTasksStillRun() throws Exception {
		HttpClientService service = HttpClientService.getInstance();
		service.addRequestTask(task(HttpRequestTask.REQUEST_TYPE_GET, base + "/missing", "404"));
		service.addRequestTask(task(HttpRequestTask.REQUEST_TYPE_GET, "http://unknown-host.invalid/", "down"));
		service.addRequestTask(task(3, base + "/a", "bad type"));
		service.addRequestTask(task(HttpRequestTask.REQUEST_TYPE_GET, "?optiontype=x", "no host"));
		service.addRequestTask(task(HttpRequestTask.REQUEST_TYPE_GET, base + "/a?q=万科 城", "space"));
		service.addRequestTask(task(HttpRequestTask.REQUEST_TYPE_GET, base + "/empty", "204"));
		service.addRequestTask(task(HttpRequestTask.REQUEST_TYPE_GET, base + "/a?after", "after"));
		Object[] missing = next();
		assertEquals(404, missing[0]);
		// A 404 arrives with its status but null data, even though the server sent a body.
		assertNull(missing[1]);
		// The next four, in order, are the unknown host, the unknown request type 3, the URL with
		// no host and the URL with a raw space. All report -1.
		assertEquals(-1, next()[0]);
		assertEquals(-1, next()[0]);
		assertEquals(-1, next()[0]);
		assertEquals(-1, next()[0]);
		Object[] empty = next();
		assertEquals(204, empty[0]);
		// A 204 with no body also reports null data.
		assertNull(empty[1]);
		Object[] after = next();
		assertEquals(200, after[0]);
		// After all the failures the worker still runs the next task.
		assertEquals("after", after[2]);
	}

	@Test
	public void tasksAddedFromSeveralThreadsAtOnceAreAllQueued() throws Exception {
		HttpClientService service = HttpClientService.getInstance();
		// the stopped worker takes no more tasks, so the queue keeps every one added
		service.release();
		Thread.sleep(1500);
		HttpRequestTask task = task(HttpRequestTask.REQUEST_TYPE_GET, base + "/a", "many");
		CountDownLatch go = new CountDownLatch(1);
		Thread[] threads = new Thread[8];
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new Thread(() -> {
				try {
					go.await();
				} catch (InterruptedException e) {
					return;
				}
				for (int j = 0; j < 10000; j++) {
					service.addRequestTask(task);
				}
			});
			threads[i].start();
		}
		go.countDown();
		for (Thread thread : threads) {
			thread.join();
		}
		Field queue = HttpClientService.class.getDeclaredField("requestTasks");
		queue.setAccessible(true);
		// 8 threads times 10000 adds is 80000 entries. The same task object is added each time and
		// counted each time, so any add lost under contention shows as a smaller size.
		assertEquals(80000, ((List<?>) queue.get(service)).size());
	}

	@Test
	public void firstCallsFromSeveralThreadsShareOneBuiltService() throws Exception {
		// Each of the 25 rounds starts from a released service, then eight threads released
		// together by the latch call getInstance and add a task. Errors are collected alongside
		// services, so a failure in any thread also fails the single-distinct-value check.
		for (int round = 0; round < 25; round++) {
			HttpClientService.getInstance().release();
			CountDownLatch go = new CountDownLatch(1);
			List<Object> got = new CopyOnWriteArrayList<Object>();
			Thread[] threads = new Thread[8];
			for (int i = 0; i < threads.length; i++) {
				threads[i] = new Thread(() -> {
					try {
						go.await();
						HttpClientService service = HttpClientService.getInstance();
						HttpRequestTask task = task(HttpRequestTask.REQUEST_TYPE_GET, "?race", "race");
						// A no-op listener, since the hostless URL only produces a -1 report.
						task.listener = (code, data, tag) -> {};
						service.addRequestTask(task);
						got.add(service);
					} catch (Throwable e) {
						got.add(e);
					}
				});
				threads[i].start();
			}
			go.countDown();
			for (Thread thread : threads) {
				thread.join();
			}
			assertEquals(1, new HashSet<Object>(got).size());
			assertTrue(got.get(0) instanceof HttpClientService);
		}
		// Releases the service so its worker does not outlive the test class.
		HttpClientService.getInstance().release();
	}
}
