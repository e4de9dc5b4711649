/*
 * Callback that receives one package's size figures once the query completes.
 */
package com.dorvalio.framework.appinfo;

public interface IAppSizeAboutListener {

	public void AppSizeAboutResult(AppSizeAboutInfo info);
}
