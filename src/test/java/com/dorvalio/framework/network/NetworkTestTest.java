/*
 * Captures standard output while a NetworkTest is built. It then queues one more GET, to a host
 * under .invalid, which never resolves, on the shared HttpClientService and waits for its
 * listener. The status goes from the listener to the test thread through a one-slot queue. -1 must
 * arrive within 20 seconds, and the captured text must then hold the printed result label.
 */
package com.dorvalio.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** NetworkTest queues its GET; offline its site is unknown, the answer is printed and the queue goes on. */
public class NetworkTestTest {

	@Test
	public void queuesItsRequestAndTheQueueGoesOn() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		final BlockingQueue<Integer> later = new ArrayBlockingQueue<Integer>(1);
		// Output is swapped before NetworkTest is built, so whatever it prints lands in printed;
		// autoflush keeps nothing back in a buffer.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			new NetworkTest();
			HttpRequestTask task = new HttpRequestTask();
			task.requestType = HttpRequestTask.REQUEST_TYPE_GET;
			task.url = "http://unknown-host.invalid/";
			task.listener = new OnRequestListener() {
				@Override
				public void onFinish(int httpStatusCode, byte[] data, String tag) {
					later.add(httpStatusCode);
				}
			};
			HttpClientService.getInstance().addRequestTask(task);
			// poll gives null after 20 seconds if the queue stalls, which fails this assert.
			assertEquals(Integer.valueOf(-1), later.poll(20, TimeUnit.SECONDS));
		} finally {
			// Restored in finally so a failed assertion can't leave later tests writing into the
			// buffer.
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").contains("返回值="));
	}
}
