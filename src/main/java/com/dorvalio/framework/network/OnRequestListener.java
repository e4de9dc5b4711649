package com.dorvalio.framework.network;

/**
 * 网络请求结束回调，在请求线程中调用
 */
public interface OnRequestListener {

	/**
	 * @param httpStatusCode
	 *            HTTP状态码，本地出错时为-1
	 * @param data
	 *            状态码为200时的返回内容，否则为null
	 * @param tag
	 *            任务标识
	 */
	public void onFinish(int httpStatusCode, byte[] data, String tag);

}
