/*
 * Finds and ends the app's own processes by walking the ActivityManager's list of running
 * processes. The main process is the one whose name equals the package name, and the plugin
 * process is that name plus the ":gcsdk" suffix. Both lookups share getRunningAppProcessInfos,
 * which returns null when there is nothing to walk. As a result the callers yield an empty list or
 * PID_INVALID. exitGameProcess gathers its pids before it finishes the activity and kills
 * anything, and then calls System.exit.
 */
package com.cyvano.sdk.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppUtil {
    private static final String SDK_PLUGIN_PROCESS_NAME_POSTFIX = ":gcsdk";
    /**
     * Sentinel for "no process found"; a kill is skipped for this value.
     */
    private static final int PID_INVALID = 0;

    public static String getCurrentProcessName(Context context) {
        return ProcessUtil.getCurrentProcessName(context);
    }

    /**
     * Calls the hidden Process.getParentPid through reflection. Any Throwable, including a missing
     * method, is printed and leaves the result at -1.
     */
    public static int getPPid(int pid) {
        int ppid = -1;
        Class<android.os.Process> clz = android.os.Process.class;
        try {
            Method method = clz.getDeclaredMethod("getParentPid", int.class);
            ppid = (int) method.invoke(null, pid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ppid;
    }

    public static void exitGameProcess(Context context) {
        try {
            // The pids are collected first, while the context is still usable for the system
            // service lookup.
            List<Integer> pidList = getGameProcessId(context);
            if(context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            for(int pid:pidList){
                if (pid != PID_INVALID) {
                    android.os.Process.killProcess(pid);
                }
            }
            // If the current process was among those killed above, this line may never be reached.
            System.exit(0);
        } catch (Exception e) {
            // ignore~
        }
    }
    /**
     * Matches the process name exactly, so suffixed processes such as the ":gcsdk" one are
     * excluded. Returns an empty list when no process info is available.
     */
    private static List<Integer> getGameProcessId(Context context) {
        List<Integer> list = new ArrayList<>();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningAppProcessInfos(context);
        if (null != iterator) {
            String gamePackageName = context.getPackageName();
            while(iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo proInfo=iterator.next();
                if (proInfo.processName.equals(gamePackageName)) {
                    list.add(proInfo.pid);
                }
            }
        }
        return list;
    }

    public static void exitSdkPluginProcess(Context context) {
        try {
            int pid = getSdkPluginProcessId(context);
            if (pid != PID_INVALID) {
                android.os.Process.killProcess(pid);
            }
        } catch (Exception e) {
            // ignore~
        }
    }

    /**
     * Returns the first matching pid, or PID_INVALID (0) when none matches or the process list is
     * empty.
     */
    public static int getSdkPluginProcessId(Context context) {
        int pid = PID_INVALID;
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningAppProcessInfos(context);
        if (null != iterator) {
            String gamePackageName = context.getPackageName();
            while (iterator.hasNext()){
                ActivityManager.RunningAppProcessInfo proInfo=iterator.next();
                if (proInfo.processName.equals(gamePackageName + SDK_PLUGIN_PROCESS_NAME_POSTFIX)) {
                    pid = proInfo.pid;
                    break;
                }
            }
        }
        return pid;
    }

    /**
     * Returns null rather than an empty iterator when the list is null or empty, so every caller
     * must null-check.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(Context context) {
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = null;
        ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if(list==null||list.isEmpty()) {
            return iterator;
        }
        iterator = list.iterator();
        return iterator;
    }
}
