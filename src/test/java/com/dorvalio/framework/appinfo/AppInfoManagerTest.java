/*
 * Tests AppInfoManager against Robolectric's shadow package and activity managers. The device
 * holds the test app itself, one user app with size stats, and two apps flagged system or updated
 * system. Results are compared as sets of package names, so order and duplicates are ignored.
 * getMotionAppInfo is driven by a shadow task list. The size query reports through a listener,
 * which is read after the main looper is idled.
 */
package com.dorvalio.framework.appinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;

/** AppInfoManager on a device whose package manager knows a user app and two system apps. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final AppInfoManager manager = new AppInfoManager();

	@Test
	public void readsTheAppsOfTheDevice() throws Exception {
		AppInfo local = manager.getLocalAppInfo(context);
		assertEquals("com.bralania", local.packageName);
		assertEquals(1, local.versionCode);
		assertEquals("1.0", local.versionName);
		// The app name comes from the app_name string resource, not from the package.
		assertEquals(context.getString(com.bralania.R.string.app_name), local.appName);

		PackageStats stats = new PackageStats("com.example.user");
		stats.codeSize = 5242880;
		stats.cacheSize = 1024;
		// Only the user app is added with PackageStats. Its code size of 5242880 and cache size of
		// 1024 are what getAppSizeAbout reports later.
		shadowOf(context.getPackageManager()).addPackage(app("com.example.user", 0), stats);
		shadowOf(context.getPackageManager()).installPackage(app("com.example.sys", ApplicationInfo.FLAG_SYSTEM));
		shadowOf(context.getPackageManager()).installPackage(app("com.example.upd", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP));
		assertEquals(set("com.bralania", "com.example.user", "com.example.sys", "com.example.upd"), names(manager.getInstallAppInfo(context)));
		// The test app and the user app carry neither system flag, so they form the user list.
		// FLAG_UPDATED_SYSTEM_APP alone is enough to put com.example.upd in the system list.
		assertEquals(set("com.bralania", "com.example.user"), names(manager.getUserInstallAppinfo(context)));
		assertEquals(set("com.example.sys", "com.example.upd"), names(manager.getSysInstallAppinfo(context)));

		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName("com.example.user", "com.example.user.Main");
		shadowOf(context.getSystemService(ActivityManager.class)).setTasks(Arrays.asList(task));
		// One running task has the user app as its base activity, and the limit of 5 is above the
		// single task.
		assertEquals(set("com.example.user"), names(manager.getMotionAppInfo(context, 5)));

		final List<AppSizeAboutInfo> sizes = new ArrayList<AppSizeAboutInfo>();
		manager.getAppSizeAbout(context, "com.example.user", new IAppSizeAboutListener() {
			@Override
			public void AppSizeAboutResult(AppSizeAboutInfo info) {
				sizes.add(info);
			}
		});
		// Idling the main looper lets the size result reach the listener before the list is read.
		// The total is code plus cache: 5242880 + 1024 = 5243904.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.example.user", sizes.get(0).packageName);
		assertEquals(5242880 + 1024, sizes.get(0).getAppTotalSize());
	}

	/**
	 * Every package gets FLAG_INSTALLED on top of the given flag, so the shadow package manager
	 * lists it as installed.
	 */
	private static PackageInfo app(String name, int flags) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = name;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = name;
		pi.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
		return pi;
	}

	private static Set<String> set(String... names) {
		return new HashSet<String>(Arrays.asList(names));
	}

	private static Set<String> names(List<AppInfo> infos) {
		Set<String> names = new HashSet<String>();
		for (AppInfo info : infos) {
			names.add(info.packageName);
		}
		return names;
	}
}
