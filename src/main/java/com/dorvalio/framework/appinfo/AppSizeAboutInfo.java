/*
 * Carries the byte sizes of one package's cache, code and data as reported by the package size
 * query; PackageSizeObserve fills each field.
 */
package com.dorvalio.framework.appinfo;

public class AppSizeAboutInfo {
	public String packageName;
	public long cachesize;
	public long codesize;
	public long datasize;
	
	/**获取该应用缓存与代码所占空间之和*/
	public long getAppTotalSize() {
		return cachesize + codesize;
	}
	
	@Override
	public String toString() {
		return "packageName:" + packageName + "\n" + 
				"cachesize:" + cachesize + "\n"	+ 
				"codesize:" + codesize + "\n" +
				"datasize:" + datasize + "\n" +
				"total:" + (float)codesize/(1024*1024) + "MB";
	}
}
