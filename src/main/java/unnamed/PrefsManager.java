package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences管理器
 */
public class PrefsManager {
    private static final String PREFIX = "#yapa:";
    private SharedPreferences prefs;
    // activity相关的SharePreferences
    // activity类名 -> SharedPreferences
    private Map activityPrefs = new HashMap();
    private static PrefsManager instance = null;
    public static String SYSTEM_KILL_KEY = "system_kill";

    private PrefsManager(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The file name is "#yapa:" followed by the package name.
        prefs = context.getSharedPreferences(PREFIX + applicationContext.getPackageName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Initialize the Yapa main SharePref.
     * Application:Name
     * @param context
     *            Activity context
     * @return Instance of yapa context share preferences
     */
    public static PrefsManager init(Context context) {
        // The first context wins. Later calls ignore their argument.
        if (null != instance)
            return instance;
        instance = new PrefsManager(context);
        return instance;
    }

    public static PrefsManager getInstance() {
        // Null until init has been called.
        return instance;
    }

    /**
     * Get the preferences associated to the given context.
     *
     * @param context
     *            Activity context
     * @return shared preferences
     */
    public SharedPreferences getPrefs(Context context) {
        // Activities get a file named after their class, so all instances of one Activity class
        // share it. Any other context gets the app-wide prefs.
        if (context instanceof Activity) {
            String keyValue = context.getClass().getName();
            // Each SharedPreferences is looked up once per class name and then reused from the
            // map.
            if (activityPrefs.containsKey(keyValue)) {
                return (SharedPreferences) activityPrefs.get(keyValue);
            } else {
                SharedPreferences pref = context.getSharedPreferences(PREFIX + keyValue, Context.MODE_PRIVATE);
                activityPrefs.put(keyValue, pref);
                return pref;
            }
        }
        return this.prefs;
    }
    /**
     * 写入boolean类型键值数据到转换工具中
     *
     * @param context
     *            Activity context
     * @param keyValue
     *            要写入的key名
     * @param value
     *            要写入的key值
     */
    public void putBoolean(Context context, String keyValue, boolean value) {
        // commit writes synchronously on the calling thread. Its boolean result is dropped.
        getPrefs(context).edit().putBoolean(keyValue, value).commit();
    }

    /**
     * 写入整型类型键值数据到转换工具中
     *
     * @param context
     *            Activity context
     * @param keyValue
     *            要写入的key名
     * @param value
     *            要写入的key值
     */
    public void putInt(Context context, String keyValue, int value) {
        getPrefs(context).edit().putInt(keyValue, value).commit();
    }
    /**
     * 写入长整型类型键值数据到转换工具中
     *
     * @param context
     *            Activity context
     * @param keyValue
     *            要写入的key名
     * @param value
     *            要写入的key值
     */
    public void putLong(Context context, String keyValue, long value) {
        getPrefs(context).edit().putLong(keyValue, value).commit();
    }
    /**
     * 写入字符串类型键值数据到转换工具中
     *
     * @param context
     *            Activity context
     * @param keyValue
     *            要写入的key名
     * @param value
     *            要写入的key值
     */
    public void putString(Context context, String keyValue, String value) {
        getPrefs(context).edit().putString(keyValue, value).commit();
    }
    /**
     * 从转换工具内获得值类型boolean
     *
     * @param context
     *            Activity context
     * @param keyValue
     *            查找key名
     * @param defValue
     *            key对应的默认值
     * @return key对应的值
     */
    public boolean getBoolean(Context context, String keyValue, boolean defValue) {
        // Returns defValue when the key is missing. A value stored under another type throws
        // ClassCastException.
        return getPrefs(context).getBoolean(keyValue, defValue);
    }
    /**
     * 从转换工具内获得值类型int
     *
     * @param context
     *            Activity context
     * @param keyValue
     *            查找key名
     * @param defValue
     *            key对应的默认值
     * @return key对应的值
     */
    public int getInt(Context context, String keyValue, int defValue) {
        return getPrefs(context).getInt(keyValue, defValue);
    }
    /**
     * 从转换工具内获得值类型Long
     *
     * @param context
     *            Activity context
     * @param keyValue
     *            查找key名
     * @param defValue
     *            key对应的默认值
     * @return key对应的值
     */
    public long getLong(Context context, String keyValue, long defValue) {
        return getPrefs(context).getLong(keyValue, defValue);
    }
    /**
     * 从转换工具内获得值类型string
     *
     * @param context
     *            Activity context
     * @param keyValue
     *            查找key名
     * @param defValue
     *            key对应的默认值
     * @return key对应的值
     */
    public String getString(Context context, String keyValue, String defValue) {
        // The context must match the one used when writing, or a different file is read.
        return getPrefs(context).getString(keyValue, defValue);
    }

}
