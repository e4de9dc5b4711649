/*
 * Returns the external storage root path, to which HttpRequest appends "/bralania/images/" for its
 * image cache.
 */
package com.dorvalio.framework.sdcardtools;

import android.os.Environment;

/**
 * SD卡工具类
 */
public class SDCardUtils {

	/**
	 * @return SD卡根目录的绝对路径，末尾不带"/"
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

}
