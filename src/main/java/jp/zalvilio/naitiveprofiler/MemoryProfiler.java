/*
 * Static helpers report memory use for a Unity Android app: three read Java heap figures from
 * Runtime in bytes, and getUsedMemorySize asks ActivityManager for this process's PSS in
 * kilobytes.
 */
package jp.zalvilio.naitiveprofiler;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.unity3d.player.UnityPlayer;

public class MemoryProfiler {
	public static long getMaxMemory()
	{
		return Runtime.getRuntime().maxMemory();
	}
	
	public static long getTotalMemory()
	{
		return Runtime.getRuntime().totalMemory();
	}
	
	public static long getFreeMemorySize()
	{
		return Runtime.getRuntime().freeMemory();
	}
	
	// Total PSS of this process, in kilobytes.
	public static long getUsedMemorySize()
	{
		long memorySize = 0;
		Debug.MemoryInfo[] info;
		// Reads UnityPlayer.currentActivity, so this must only run once the Unity activity exists.
		ActivityManager am = (ActivityManager)UnityPlayer.currentActivity.getApplication().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		int pidInt[] = {android.os.Process.myPid()};
		info = am.getProcessMemoryInfo(pidInt);
		// Only our own pid is requested, so this sums that one entry.
		for(Debug.MemoryInfo memoryInfo : info) 
		{
			memorySize += memoryInfo.getTotalPss();
		}
		return memorySize;
	}
}
