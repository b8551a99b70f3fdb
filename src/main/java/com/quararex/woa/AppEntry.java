package com.quararex.woa;

/**
 * An app by package name, label and version (a wildcard in a rule).
 */
public class AppEntry {
    private String packageName;
    private String appName;
    private String versionName;

    public AppEntry(String packageName, String appName, String versionName) {
        this.packageName = packageName;
        this.appName = appName;
        this.versionName = versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }
}
