/*
 * Binder observer given to the package size query; on completion it copies cache, data and code
 * sizes into an AppSizeAboutInfo and forwards it to the listener.
 */
package com.dorvalio.framework.appinfo;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

public class PackageSizeObserve extends IPackageStatsObserver.Stub  {
	
	IAppSizeAboutListener listener;
	
	public PackageSizeObserve(IAppSizeAboutListener listener) {
		this.listener = listener;
	}

	@Override
	public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
		AppSizeAboutInfo info = new AppSizeAboutInfo();
		info.packageName = pStats.packageName;
		info.cachesize = pStats.cacheSize;
		info.datasize = pStats.dataSize;
		info.codesize = pStats.codeSize;
		
		// A null listener is allowed; the result is then dropped.
		if (listener != null) {
			listener.AppSizeAboutResult(info);
		}
	}
}
