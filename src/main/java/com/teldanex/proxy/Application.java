/*
 * Exposes the running Application through a static field for lookups that have no Context.
 */
package com.teldanex.proxy;

public class Application extends android.app.Application {
    public static Application instance;
    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
