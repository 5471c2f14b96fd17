/*
 * Bridges a native renderer to Android's surface, frame and lifecycle callbacks, and gives native
 * code static helpers for storage paths, intents and broadcasts. create stores the handle from
 * nativeCreate, and every lifecycle, surface and frame call passes that handle back, so create
 * must run before any of them; destroy zeroes the handle at the end. The holder is also a Handler:
 * native code queues messages through handleNative, and handleMessage runs them on this handler's
 * looper thread, wrapping package handles for the IPackageHandleNative callback. surfaceReady
 * records whether native code currently holds a surface, so teardown can release it first.
 */
package com.dalretec.space.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.Choreographer;
import android.view.Choreographer.FrameCallback;
import android.view.SurfaceHolder;

import com.dalretec.api.Utilities;
import com.dalretec.space.IPackage;
import com.dalretec.space.IPackage.IPackageHandleNative;
import com.dalretec.space.IPackage.IPackageToNative;

import java.io.File;

import unnamed.FrameRemover;
import unnamed.FrameRestarter;

public class YapaHolder extends Handler
        implements Choreographer.FrameCallback, SurfaceHolder.Callback,
        IPackageToNative
{
    private static final String TAG = "YapaSurfaceHolder";

    /**
     * MSG_START and MSG_RESUME share the values 0 and 1 with ACTION_START and ACTION_RESUME, which
     * handleMessage tests. MSG_HANDLE_PACKAGE (2) carries a package handle.
     */
    private static final int MSG_START = 0;
    private static final int MSG_RESUME = 1;
    private static final int MSG_HANDLE_PACKAGE = 2;

    protected static final int ACTION_START = 0;
    protected static final int ACTION_RESUME = 1;

    /**
     * Extra keys set on every intent and broadcast built below: the command string, and the
     * sending application's package name.
     */
    public static final String EXTRA_CMD = "intent_cmd";
    public static final String EXTRA_PKG = "intent_pkg";

    // Loads the native glue library that matches the platform version.
    public static void loadNativeLibrary() {

        // Exactly one branch matches any SDK level. M and later load v6, LOLLIPOP up to but not
        // including M loads v5, and KITKAT_WATCH and earlier load v2; KITKAT_WATCH and LOLLIPOP
        // are adjacent levels, so no gap is left.
        if (android.os.Build.VERSION.SDK_INT >=
                android.os.Build.VERSION_CODES.M) {
            System.loadLibrary("YapaSpaceGluev6");

        } else if (android.os.Build.VERSION.SDK_INT
                >= android.os.Build.VERSION_CODES.LOLLIPOP &&
                android.os.Build.VERSION.SDK_INT < android.os
                        .Build.VERSION_CODES.M) {
            System.loadLibrary("YapaSpaceGluev5");

        } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build
                .VERSION_CODES.KITKAT_WATCH) {
            System.loadLibrary("YapaSpaceGluev2");

        }

    }

    private static boolean assetsLoaded;

    static {
        // Runs when the class initializes, so the glue library is loaded before any native method
        // here can be called.
        loadNativeLibrary();
        assetsLoaded = false;
    }


    /**
     * Hands the Java surface to native code; surfaceChanged is the only caller.
     */
    private native void nativeSurfaceChanged(long handle, Object surface,
            int
            surfaceType, int format, int w,
                    int h);

    private native void nativeSurfaceDestroyed(long handle);

    /**
     * Returns the opaque handle that every instance native method takes; 0 is kept to mean there
     * is no native object.
     */
    private native long nativeCreate();

    private native void nativeStart(long handle);

    private native void nativeResume(long handle);

    private native void nativePause(long handle);

    private native void nativeStop(long handle);

    private native void nativeDestroy(long handle);

    private native void nativeDoFrame(long handle, long frameTimeNanos);

    private native void nativeNotify(long handle, long wpkHandle);

    /**
     * Static, so it applies per process rather than per holder; create calls it while assetsLoaded
     * is false.
     */
    private static native void nativeSetAsset(Object assets, Object context);


    /**
     * super() with no looper binds the handler to the constructing thread's Looper, so the holder
     * must be built on a thread that has one, and handleMessage then runs there. userCallback runs
     * after native drawing on each frame and may be null.
     */
    public YapaHolder(IPackageHandleNative callback, FrameCallback userCallback)
    {
        super();
        packageHandler = callback;
        frameCallback = userCallback;
        surfaceReady = false;
    }


    /**
     * Assets reach native code before nativeCreate runs. The returned handle replaces any previous
     * one without destroying it.
     */
    public void create(Context context, Bundle savedInstanceState) {
        if (!assetsLoaded) {
            nativeSetAsset(context.getAssets(), context);
        }
        nativeHandle = nativeCreate();
    }


    /**
     * start, resume, pause and stop forward straight to the native object and ignore the context;
     * nativeHandle must already come from create.
     */
    public void start(Context context) {
        nativeStart(nativeHandle);
    }


    public void resume(Context context) {
        nativeResume(nativeHandle);
    }


    public void pause(Context context) {
        nativePause(nativeHandle);
    }


    public void stop(Context context) {
        nativeStop(nativeHandle);
    }


    /**
     * The surface is torn down before the native object. The handle is then zeroed, so a second
     * destroy or a late surfaceDestroyed returns early instead of passing a freed handle. Frames
     * stop here too, without waiting for the renderer's answer to pause.
     */
    public void destroy(Context context) {
        if (0 == nativeHandle) {
            return;
        }

        if (surfaceReady) {
            nativeSurfaceDestroyed(nativeHandle);
            surfaceReady = false;
        }

        nativeDestroy(nativeHandle);
        nativeHandle = 0;
        Choreographer.getInstance().removeFrameCallback(this);
    }


    public void restoreState(Context context, Bundle savedData) {
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // surfaceReady is set only after native code has the surface, so destroy releases a
        // surface only if this ran.
        nativeSurfaceChanged(
                nativeHandle, holder.getSurface(), 1, format, width, height
        );
        surfaceReady = true;
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After destroy the handle is 0 and the native surface is already released, so a late
        // system callback returns here.
        if (0 == nativeHandle) {
            return;
        }

        nativeSurfaceDestroyed(nativeHandle);
        surfaceReady = false;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Because the ACTION and MSG constants share values, a message queued under either
            // name lands in these cases. They post a FrameRestarter or FrameRemover for this
            // holder onto the same queue.
            case ACTION_START: {
                postStart(this);
                break;
            }

            case ACTION_RESUME: {
                postResume(this);
                break;
            }

            case MSG_HANDLE_PACKAGE: {
                // msg.obj must be a Long here, as handleNative(int, long) boxes it; any other
                // object makes this cast throw. The wrapper is released right after the callback
                // returns, so the callback must not keep the package.
                long wpkHandle = (Long) msg.obj;

                PackageImpl ipkgInput = new PackageImpl(wpkHandle);
                packageHandler.handleNativePackage(ipkgInput);
                ipkgInput.release();
                break;
            }

            default: {
                super.handleMessage(msg);
                break;
            }
        }
    }


    @Override
    public void doFrame(long nowNanos) {
        // Native drawing runs first, then the callback is posted again, so this runs on every
        // vsync until destroy removes it. The user callback runs last, with the same timestamp.
        nativeDoFrame(nativeHandle, nowNanos);

        Choreographer chor = Choreographer.getInstance();
        chor.postFrameCallback(this);

        if (null != frameCallback) {
            frameCallback.doFrame(nowNanos);
        }
    }

    @Override
    public IPackage allocPackage() {
        return new PackageImpl();
    }

    @Override
    public void notifyPackage(IPackage ipkg) {
        // Only packages from allocPackage can be passed; the cast to PackageImpl throws for any
        // other IPackage implementation.
        nativeNotify(nativeHandle, ((PackageImpl) ipkg).getHandle());
    }

    static void postStart(YapaHolder holder) {
        holder.post(new FrameRestarter(holder));
    }


    static void postResume(YapaHolder holder) {
        holder.post(new FrameRemover(holder));
    }


    /**
     * Both overloads queue the message onto this handler's thread instead of running it on the
     * caller's thread. The long overload autoboxes the handle into msg.obj.
     */
    protected void handleNative(int what, Object pckHandle) {
        Message msg = obtainMessage(what, pckHandle);
        sendMessage(msg);
    }


    protected void handleNative(int what, long pckHandle) {
        Message msg = obtainMessage(what, pckHandle);
        sendMessage(msg);
    }

    protected static void sendIntentFromNative(final Activity activity,
            String action, String pkg, String cls,
            String cmd, String uriSpec)
    {
        // uriSpec must not be null, since its length is read below, and activity must not be null,
        // since its application context is read.
        Log.d(TAG, "SendIntentFromNative: action: " + "'" + action + "'" +
                " toPackage: " + "'" + pkg + "/" + cls + "'" +
                " command: " + "'" + cmd + "'" +
                " uri: " + "'" + uriSpec + "'");
        Intent intent = new Intent(action);
        // The intent is explicit only when both package and class are non-empty. For example, pkg
        // "a" with cls "" leaves it implicit, resolved by action and data alone.
        if (pkg != null && !pkg.isEmpty() && cls != null && !cls.isEmpty()) {
            ComponentName componentName = new ComponentName(pkg, cls);
            intent.setComponent(componentName);
            Log.d(TAG, "Sending explicit intent: " + componentName
                    .flattenToString());
        }
        // An empty uriSpec leaves the intent without data.
        if (uriSpec.length() > 0) {
            intent.setData(Uri.parse(uriSpec));
        }
        intent.putExtra(EXTRA_CMD, cmd);
        Context applicationContext = activity.getApplicationContext();
        String applicationPkgName = applicationContext.getPackageName();
        intent.putExtra(EXTRA_PKG, applicationPkgName);
        startActivitySafely(activity, intent);
    }

    /**
     * Normalizes directory paths for native code: "/data" becomes "/data/", "/data/" is returned
     * as is, and null or "" becomes "/".
     */
    private static String withTrailingSlash(String s) {
        if (s == null || s.length() == 0) {
            return "/";
        }
        if (s.charAt(s.length() - 1) != '/') {
            s += "/";
        }
        return s;
    }


    protected static String getInternalStorageRootDir() {
        return withTrailingSlash(Environment.getDataDirectory().getPath());
    }


    /**
     * Returns "" when there is no activity, so native callers get an empty path rather than an
     * exception; the cache variant below behaves the same.
     */
    protected static String getInternalStorageFilesDir(Activity activity) {
        if (activity != null) {
            return withTrailingSlash(activity.getFilesDir().getPath());
        } else {
            Log.e(TAG, "Activity is null in getInternalStorageFilesDir method");
            return "";
        }
    }


    protected static String getInternalStorageCacheDir(Activity activity) {
        if (activity != null) {
            return withTrailingSlash(activity.getCacheDir().getPath());
        } else {
            Log.e(TAG, "activity is null getInternalStorageCacheDir method");
            return "";
        }
    }


    protected static long getInternalCacheAvailableBytes(Activity activity) {
        if (activity != null) {
            String cacheRoot = getInternalStorageCacheDir(activity);
            // StatFs measures the file system that holds the cache directory. A null activity
            // returns 0, which callers cannot tell apart from a full disk.
            StatFs statFs = new StatFs(cacheRoot);
            return statFs.getAvailableBytes();
        } else {
            Log.e(TAG, "activity is null getInternalCacheMemoryInBytes method");
            return 0;
        }
    }


    /**
     * idx selects from getExternalFilesDirs: 0 for the primary volume, 1 for the secondary. The
     * result is "" below KitKat, when the array has no entry at idx (idx 1 with a one-element
     * array), or when that entry is null. idx must not be negative, since only the upper bound is
     * checked.
     */
    protected static String getExternalStorageFilesDirAtIdx(Activity activity,
            int idx)
    {
        if (activity != null) {
            if (Utilities.ATLEAST_KITKAT) {
                File[] files = activity.getExternalFilesDirs(null);

                if (files != null && files.length > idx && files[idx] != null)
                {
                    return withTrailingSlash(files[idx].getPath());
                }
            }
        } else {
            Log.e(TAG, "activity is null getExternalStorageFilesDirAtIdx " +
                    "method");
        }

        return "";
    }


    /**
     * Uses the same selection and the same "" cases as the files variant, over
     * getExternalCacheDirs.
     */
    protected static String getExternalStorageCacheDirAtIdx(Activity activity,
            int idx)
    {
        if (activity != null) {
            if (Utilities.ATLEAST_KITKAT) {
                File[] files = activity.getExternalCacheDirs();
                if (files != null && files.length > idx && files[idx] != null) {
                    return withTrailingSlash(files[idx].getPath());
                }
            }
        } else {
            Log.e(TAG, "activity is null in getExternalStorageCacheDirAtIdx " +
                    "method with index " + idx);
        }

        return "";
    }


    /**
     * The activity argument is unused; the path comes from the primary external storage directory.
     */
    protected static String getPrimaryExternalStorageRootDir(Activity activity)
    {
        return withTrailingSlash(
                Environment.getExternalStorageDirectory().getPath()
        );
    }


    protected static String getPrimaryExternalStorageFilesDir(Activity
            activity) {
        return getExternalStorageFilesDirAtIdx(activity, 0);
    }


    protected static String getPrimaryExternalStorageCacheDir(Activity activity)
    {
        return getExternalStorageCacheDirAtIdx(activity, 0);
    }


    /**
     * Returns a fixed path on every device, without checking that it exists.
     */
    protected static String getSecondaryExternalStorageRootDir() {
        return "/storage/extSdCard/";
    }


    protected static String getSecondaryExternalStorageFilesDir(Activity
            activity) {
        return getExternalStorageFilesDirAtIdx(activity, 1);
    }


    protected static String getSecondaryExternalStorageCacheDir(Activity
            activity) {
        return getExternalStorageCacheDirAtIdx(activity, 1);
    }


    /**
     * Builds the intent the same way as sendIntentFromNative but delivers it with sendBroadcast.
     * Nothing is caught here, so exceptions propagate to the caller.
     */
    protected static void broadcastIntentFromNative(final Activity activity,
            String action, String pkg, String cls,
            String cmd, String uriSpec)
    {
        Log.d(TAG, "broadcastIntent: action: " + "'" + action + "'" +
                " toPackage: " + "'" + pkg + "/" + cls + "'" +
                " command: " + "'" + cmd + "'" +
                " uri: " + "'" + uriSpec + "'");
        Intent intent = new Intent(action);
        if (pkg != null && !pkg.isEmpty() && cls != null && !cls.isEmpty()) {
            ComponentName componentName = new ComponentName(pkg, cls);
            intent.setComponent(componentName);
            Log.d(TAG, "Sending explicit broadcast: " + componentName
                    .flattenToString());
        }
        if (uriSpec.length() > 0) {
            intent.setData(Uri.parse(uriSpec));
        }
        intent.putExtra(EXTRA_CMD, cmd);
        Context applicationContext = activity.getApplicationContext();
        String applicationPkgName = applicationContext.getPackageName();
        intent.putExtra(EXTRA_PKG, applicationPkgName);
        activity.sendBroadcast(intent);
    }

    /**
     * FLAG_ACTIVITY_NO_ANIMATION plus overridePendingTransition(0, 0) suppress the transition
     * animation. A missing target is logged at debug level and any other exception at error level,
     * so no exception leaves this method.
     */
    protected static void startActivitySafely(final Activity activity, Intent
            intent)
    {

        try {
            Log.d(TAG, "startActivity " + intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "startActivity " + intent + " not found!");
        } catch (Exception e) {
            Log.e(TAG, "sendIntentFromNative threw exception " + e);
        }
    }

    /**
     * nativeHandle is 0 before create and after destroy. surfaceReady is true from surfaceChanged
     * until the next surface teardown.
     */
    protected boolean surfaceReady;
    protected FrameCallback frameCallback;
    protected IPackageHandleNative packageHandler;
    protected long nativeHandle;
}
