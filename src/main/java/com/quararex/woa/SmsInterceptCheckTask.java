/*
 * Checks in the background whether this device is likely to intercept SMS and which installed apps
 * are suspicious. After waiting briefly for GUID initialization, it matches the device model and
 * OS version against stored or default device rules. It also matches installed packages and
 * versions against stored or default app rules. On the main thread it hands the code, its text,
 * the intercept flag, the matched apps and any error reason to the callback.
 */
package com.quararex.woa;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.quararex.woa.android.OpenAPI;
import com.quararex.woa.android.callback.ChkSmsInterceptCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SmsInterceptCheckTask extends AsyncTask<String, Object, String> {

    private ChkSmsInterceptCallback callback;
    private Context context;
    private int resultCode = 0;
    private boolean intercepted = false;
    /**
     * Package name to app label for each suspicious app found, kept in discovery order.
     */
    private Map matchedApps = new LinkedHashMap(0);
    /**
     * Set to "timeout" when status 100 is not seen within the wait window. The check still
     * continues in that case.
     */
    private String errorReason = "";

    public SmsInterceptCheckTask(ChkSmsInterceptCallback chkSmsInterceptCallback, Context context) {
        this.callback = chkSmsInterceptCallback;
        this.context = context;
    }

    /**
     * Reads every installed package. versionName may be null here and is handled where it is
     * compared.
     */
    private List<AppEntry> getInstalledApps(Context context) {
        List<AppEntry> apps = new ArrayList(0);
        PackageManager manager = context.getPackageManager();
        for (PackageInfo info : manager.getInstalledPackages(0)) {
            String appname = info.applicationInfo.loadLabel(manager).toString();
            String packagename = info.applicationInfo.packageName;
            apps.add(new AppEntry(packagename, appname, info.versionName));
        }
        return apps;
    }

    /**
     * Turns a wildcard into a regex by escaping dots and making * match anything. For example,
     * "4.4.*" becomes "4\.4\..*", which matches "4.4.2" but not "4.5". Other regex characters are
     * not escaped, and null becomes "", which matches only an empty string.
     */
    private String toRegexPattern(String wildcard) {
        if (wildcard == null) {
            return "";
        }
        wildcard = wildcard.replaceAll("\\.", "\\\\.");
        return wildcard.replaceAll("\\*", ".*");
    }

    protected String check(String... params) {
        int errorCode;
        // With no callback, nothing is computed because there is no one to report to.
        if (callback == null) {
            return null;
        }
        if (context == null) {
            //缺少上下文
            errorCode = -10801023;
        } else {
            // 1.检查GUID获取结果
            int status = LoginState.getStatus();
            if (status == 0) {
                //未初始化
                errorCode = -10801099;
            } else {
                // Polls every 100 ms for up to about 3 s until the status reaches 100. A failed
                // init (-1) does not end the loop early, so it runs until the time limit.
                if (status == 10) {
                    // 等待
                    errorReason = "timeout";
                    long startTime = System.currentTimeMillis();
                    long timeNow = System.currentTimeMillis();

                    do {
                        if (timeNow - startTime > 3000L)
                            break;
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                        }
                        timeNow = System.currentTimeMillis();
                        status = LoginState.getStatus();
                        if (status == 100) {
                            errorReason = "";
                        }
                    } while (status != 100);

                }

                // 2.计算短信拦截情况
                List<DeviceRule> rules = DeviceRuleStore.load(context);
                // A missing or empty stored list falls back to the built-in device rules.
                if (rules == null || rules.isEmpty()) {
                    rules = DefaultRules.interceptDevices;
                }
                String model = Build.MODEL;
                String systemVersion = Build.VERSION.RELEASE;
                // The model must equal the rule exactly, while the OS version must fully match the
                // rule's wildcard. The first hit is enough.
                for (DeviceRule strategy : rules) {
                    if (model.equals(strategy.getModel()) &&
                            Pattern.compile(toRegexPattern(strategy.getVersion())).matcher(systemVersion).matches()) {
                        intercepted = true;
                        break;
                    }
                }

                // 3.计算可疑应用
                List<AppEntry> blacklist = AppRuleStore.load(context);
                if (blacklist == null || blacklist.isEmpty())
                    blacklist = DefaultRules.suspiciousApps;
                List<AppEntry> installedApps = getInstalledApps(context);
                // An app is flagged when a rule has the same package name and its version wildcard
                // fully matches the app's version, with a null version treated as "". The inner
                // break stops at the first such rule.
                for (AppEntry app : installedApps) {
                    for (AppEntry blackApp : blacklist) {
                        if ((blackApp.getPackageName() != null) && (blackApp.getPackageName().equals(app.getPackageName())))
                            if (Pattern.compile(toRegexPattern(blackApp.getVersionName())).matcher(
                                    app.getVersionName() == null ? "" : app.getVersionName()).matches()) {
                                matchedApps.put(app.getPackageName(), app.getAppName());
                                break;
                            }
                    }
                }

                // Success is reported even when the GUID wait timed out; errorReason carries that
                // fact.
                errorCode = 0;
            }
        }
        resultCode = errorCode;
        return null;
    }

    protected void onCheckDone(String result) {
        if (callback != null) {
            // Runs on the main thread after check, so every field read here is already final.
            callback.callBack(resultCode, OpenAPI.getStatusText(resultCode), intercepted, matchedApps, errorReason);
        }

    }

    protected String doInBackground(String... params) {
        return check(params);
    }

    protected void onPostExecute(String result) {
        onCheckDone(result);
    }
}
