/*
 * Reads application data from the Android PackageManager and ActivityManager and turns it into
 * AppInfo records. All public methods except getAppSizeAbout return null for a null Context, and
 * most pass each PackageInfo through the private getAppinfo converter, which loads label, icon and
 * version. Installed packages can be listed whole or split into user and system sets by their
 * ApplicationInfo flags. Package sizes arrive asynchronously: a PackageManager method is called by
 * reflection with a PackageSizeObserve, which later hands an AppSizeAboutInfo to the caller's
 * listener.
 */
package com.dorvalio.framework.appinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * @Title: AppInfoManager
 * @Description: AppInfoManager提供了一系列获取程序信息的方法
 */
public class AppInfoManager {

	//Constructor
	/** 包内可见的构造函数 */
	AppInfoManager() {

	}

	/**
	 * 获得运行程序的基本信息
	 * 
	 * @param context
	 * @return AppInfo
	 * @throws NameNotFoundException
	 */
	public AppInfo getLocalAppInfo(Context context)
			throws PackageManager.NameNotFoundException {

		if (context == null) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		String pkgName = context.getPackageName();
		// The NameNotFoundException from this lookup is not caught here and propagates to the
		// caller.
		PackageInfo pkInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);

		return getAppinfo(pm, pkInfo);
	}

	/**
	 * 获取所有已经安装的程序的信息
	 * 
	 * @param context
	 * @return List<AppInfo>
	 */
	public List<AppInfo> getInstallAppInfo(Context context) {
		if (context == null) {
			return null;
		}
		List<AppInfo> list = new ArrayList<AppInfo>();
		PackageManager pm = context.getPackageManager();

		// Flags 0 asks for basic package data only; each package yields exactly one AppInfo, so
		// the list length equals the installed count.
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo pkInfo = packageInfos.get(i);
			AppInfo appInfo = getAppinfo(pm, pkInfo);
			list.add(appInfo);
		}

		return list;
	}
	
	/**
	 * 某应用所占内存空间的信息，结果通过监听器返回
	 * @param context
	 * @return AppSizeAboutInfo
	 */
	public AppSizeAboutInfo getAppSizeAbout(Context context,String packageName,IAppSizeAboutListener appSizeAboutListener){
		// Unlike the other methods there is no null check, so context must be non-null.
		PackageManager localPackageManager = context.getPackageManager();
		Class<?> mClass = localPackageManager.getClass(); 
		try {
			// 通过反射调用隐藏的 getPackageSizeInfo 方法
			Method mMethod = mClass.getMethod("getPackageSizeInfo", String.class,IPackageStatsObserver.class);
			// The observer receives the stats later through its Binder stub, so sizes reach the
			// caller only via appSizeAboutListener; this method returns null on every path.
			mMethod.invoke(localPackageManager, packageName, new PackageSizeObserve(appSizeAboutListener));
		} catch (SecurityException e) {
			// Each reflection failure is only printed; the caller sees no error, only a listener
			// that is never called.
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**目前只返回空列表，context 为 null 时返回 null
	 * @param context
	 * @return
	 */
	public List<AppInfo> getAppInfo(Context context) {
		if (context == null) {
			return null;
		}
		List<AppInfo> list = new ArrayList<AppInfo>();

		return list;
	}

	/**
	 * 获得正在运行的程序的信息 (getRunningTasks) getAppinfo
	 * 
	 * @param context
	 * @return List<AppInfo>
	 */
	public List<AppInfo> getMotionAppInfo(Context context, int TopPkgCount) {
		if (context == null) {
			return null;
		}
		List<AppInfo> list = new ArrayList<AppInfo>();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks returns at most TopPkgCount tasks, most recent first; on newer Android
		// releases it may report only the caller's own tasks.
		List<ActivityManager.RunningTaskInfo> taskInfolist = am.getRunningTasks(TopPkgCount);
		// A null or empty task list leaves the result empty rather than null.
		if (taskInfolist == null || taskInfolist.size() == 0) {

		} else {
			PackageManager pm = context.getPackageManager();

			for (int i = 0; i < taskInfolist.size(); i++) {
				ActivityManager.RunningTaskInfo taskInfo = taskInfolist.get(i);
				// baseActivity is the task's root activity; two tasks started by one app give two
				// entries with the same package.
				String pkName = taskInfo.baseActivity.getPackageName();
				try {
					PackageInfo pkInfo = pm.getPackageInfo(pkName,
							PackageManager.GET_CONFIGURATIONS);
					AppInfo info = getAppinfo(pm, pkInfo);
					list.add(info);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		return list;
	}

	/**
	 * 获取安装在手机里面的用户程序(无系统)
	 * 
	 * @param context
	 * @return List<AppInfo>
	 */
	public List<AppInfo> getUserInstallAppinfo(Context context) {

		return getAppinfoFromInstall(context, true);
	}

	/**
	 * 获得安装在手机里面的系统程序(无用户程序)
	 * 
	 * @param context
	 * @return List<AppInfo>
	 */
	public List<AppInfo> getSysInstallAppinfo(Context context) {

		return getAppinfoFromInstall(context, false);
	}
	
	
	/**
	 * 取得已安装的应用并排序，目前返回空列表
	 * 
	 * @param context
	 * @return
	 */
	public List<AppInfo> getInstallOnSdcardInfos(Context context) {
		if (context == null) {
			return null;
		}
		PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> applicationInfos =packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		// 对应用程序排序
		Collections.sort(applicationInfos, new ApplicationInfo.DisplayNameComparator(
				packageManager));
		List<AppInfo> installSDCardInfos = new ArrayList<AppInfo>();

		return installSDCardInfos;
	}
	
	private AppInfo getAppInfo(ApplicationInfo app, PackageManager packageManager) {
		AppInfo appInfo = new AppInfo();
		appInfo.appName = (String) app.loadLabel(packageManager);
		appInfo.appicon = app.loadIcon(packageManager);
		appInfo.packageName = app.packageName;
		return appInfo;
	}

	/**
	 * 获得已经安装在程序的信息
	 * 
	 * @param isUserInstall
	 *            TRUE 返回用户安装的程序 false 返回系统安装的程序
	 * 
	 * @return List<AppInfo>
	 * 
	 * */
	private List<AppInfo> getAppinfoFromInstall(Context context,
			boolean isUserInstall) {

		if (context == null) {
			return null;
		}
		List<AppInfo> infoLists = new ArrayList<AppInfo>();
		PackageManager pm = context.getPackageManager();

		List<PackageInfo> piLists = pm.getInstalledPackages(0);
		// Unlike getInstallAppInfo, an empty package list yields null here, not an empty list.
		if (piLists == null || piLists.size() == 0) {
			return null;
		} else {
			for (PackageInfo pi : piLists) {
				AppInfo appInfo;
				if (isUserInstall) {
					// 用户程序
					if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
							appInfo = getAppinfo(pm, pi);
							infoLists.add(appInfo);
						}
					}
				} else {
					// 系统程序
					if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
							|| (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
						appInfo = getAppinfo(pm, pi);
						infoLists.add(appInfo);
					}
				}
			}
		}

		return infoLists;
	}

	/**
	 * 将PackageInfo 装配为 AppInfo
	 * 
	 * @param pm
	 * @param pi
	 * @return AppInfo
	 */
	private AppInfo getAppinfo(PackageManager pm, PackageInfo pi) {
		AppInfo info = new AppInfo();
		// loadLabel returns a CharSequence, hence toString; it falls back to the package name when
		// the app declares no label.
		info.appName = pi.applicationInfo.loadLabel(pm).toString();
		info.packageName = pi.packageName;
		info.versionCode = pi.versionCode;
		info.versionName = pi.versionName;
		// loadIcon falls back to the system default icon when the app sets none, so appicon is
		// filled for every package.
		info.appicon = pi.applicationInfo.loadIcon(pm);

		return info;
	}
}
