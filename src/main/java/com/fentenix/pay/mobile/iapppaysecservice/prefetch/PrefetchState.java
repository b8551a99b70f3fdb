/*
 * Shared pre-login progress, written by Prefetcher and PrefetchCallback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.prefetch;

public final class PrefetchState {
    public static enum State {OFF, INIT, DEALING, SUCCESS, FAIL}

    ;
    // 后台预登录的当前进度
    public volatile static State state = State.OFF;
}
