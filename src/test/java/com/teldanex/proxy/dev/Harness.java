/*
 * Keeps a stack of ActivityControllers as the back stack, with the top last. Every action (launch,
 * click, type, back, page, sms, result) does its work and then calls settle. settle repeats step:
 * it drains the main looper, watches the AsyncTask pool, pushes activities that the top one
 * started, and pops finished ones, sending each one's result to the caller recorded in callers.
 * Started intents whose class is not an Activity here go to external until result answers them. On
 * the reading side, windows lists visible attached roots, find searches them topmost first by id
 * entry name or text, and screen prints them for failure messages.
 */
package com.teldanex.proxy.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.bravinex.enter.BraviNex;
import com.bravinex.pop.BiubiuWindowManager;
import com.bravinex.pop.SPTools;
import com.sp.util.db.SQLiteEasyHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Plays the Android host's part under Robolectric: launches the activities the app starts (with
 * their extras), hands results back, drops finished ones, and reads the screen. RunApp and the tests
 * drive the app through it.
 */
public class Harness {
    /**
     * settle stops after 250 ms with nothing happening, or after 8000 ms in any case. waitMs
     * sleeps at most 6000 ms of real time.
     */
    private static final long QUIET_MS = 250, MAX_SETTLE_MS = 8000, REAL_WAIT_MS = 6000;

    /**
     * Held in start order, so the last controller is the top activity.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** activity (or external intent) -> {caller activity, request code} */
    private final Map<Object, Object[]> callers = new HashMap<>();
    /**
     * The list is only added to in start and removed from in result, so unanswered starts stay
     * listed.
     */
    private final List<Intent> external = new ArrayList<>();

    /** A new process of the app: its static state starts afresh (its files stay). */
    public Harness() {
        newProcess();
    }

    /** The app's static state as a new process has it: the SDK's singletons, the database connection, the floating menu. */
    public static void newProcess() {
        SQLiteEasyHelper.getInstance().closeEDB();
        // The connection is closed first, and then both static fields are cleared.
        ReflectionHelpers.setStaticField(SQLiteEasyHelper.class, "sqDB", null);
        ReflectionHelpers.setStaticField(SQLiteEasyHelper.class, "sqLiteOpenHelper", null);
        for (String field : new String[]{"smallWindow", "smallWindowParams", "mWindowManager"}) {
            ReflectionHelpers.setStaticField(BiubiuWindowManager.class, field, null);
        }
        BraviNex.bravinex = null;
        SPTools.mSPTools = null;
        // com.fentenix: statistics, network (the tracer's thread ends with the process; the device has free storage)
        Object statistics = ReflectionHelpers.getStaticField(com.fentenix.statistics2.Statistics.class, "instance2");
        // The tracer's HandlerThread is quit before the instance is dropped. Without the quit, its
        // looper would keep running beside the next instance.
        if (statistics != null)
            ((android.os.HandlerThread) ReflectionHelpers.getField(ReflectionHelpers.getField(statistics, "fileTracer"), "thread")).quit();
        ReflectionHelpers.setStaticField(com.fentenix.statistics2.Statistics.class, "instance2", null);
        ReflectionHelpers.setStaticField(com.fentenix.network.DeviceInfo.class, "context", null);
        com.fentenix.network.DeviceInfo.initialized = false;
        com.fentenix.network.DeviceInfo.sessionId = null;
        ReflectionHelpers.setStaticField(com.fentenix.network.NetworkMonitor.class, "receiver", null);
        ((java.util.List<?>) ReflectionHelpers.getStaticField(com.fentenix.network.NetworkMonitor.class, "listeners")).clear();
        ReflectionHelpers.setStaticField(com.fentenix.network.DomainManager.class, "instance", null);
        // Registers 1 << 16 = 65536 blocks as total, free and available for the data directory.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 16, 1 << 16, 1 << 16);
        // com.fentenix: fast-pay session
        com.fentenix.fastpay.config.Constants.sessionKey = null;
        com.fentenix.fastpay.config.Constants.tokenId = null;
        // com.fentenix: pay (PayProxy's init, the pay's state, the passport session and key, the pre-login)
        ReflectionHelpers.setStaticField(com.fentenix.plat.PayProxy.class, "initialized", false);
        // These classes get new instances, built through their constructors by reflection, instead
        // of null.
        ReflectionHelpers.setStaticField(com.fentenix.plat.MyApplication.class, "instance", new com.fentenix.plat.MyApplication());
        ReflectionHelpers.setStaticField(com.fentenix.openid.IpayAccountApi.class, "instance", ReflectionHelpers.callConstructor(com.fentenix.openid.IpayAccountApi.class));
        ReflectionHelpers.setStaticField(com.fentenix.openid.OpenIdSTask.class, "instance", null);
        ReflectionHelpers.setStaticField(com.fentenix.openid.http.OpenIdManager.class, "instance", ReflectionHelpers.callConstructor(com.fentenix.openid.http.OpenIdManager.class));
        ReflectionHelpers.setStaticField(com.fentenix.openid.http.OpenIdManager.class, "tokenExpireTime", "");
        com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy.setKeyIndex(-1);
        com.fentenix.pay.mobile.iapppaysecservice.prefetch.PrefetchState.state = com.fentenix.pay.mobile.iapppaysecservice.prefetch.PrefetchState.State.OFF;
        com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager.currentCode = "";
        com.fentenix.mpay.ifmgr.SDKApi.mScreenType = 0;
        // com.fentenix: screens (the pay hub's content view)
        ReflectionHelpers.setStaticField(com.fentenix.ui.PayContentView.class, "instance", null);
    }

    public Activity launch(Class<? extends Activity> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * There is no caller and the request code is -1, so no result is ever delivered for this
     * activity. The returned top may be an activity that it started while settling.
     */
    public Activity launch(Intent intent) {
        start(null, -1, intent);
        settle();
        return top();
    }

    public Activity top() {
        // Returns null when nothing has been launched or every activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) list.add(c.get());
        return list;
    }

    /** Intents started for activities that are not in this app (gallery, browser, ...). */
    public List<Intent> external() {
        // The live list is returned, so a caller's changes reach the screen dump and result.
        return external;
    }

    /** Hands an activity result back to the activity that started the given external intent. */
    public void result(Intent externalIntent, int resultCode, Intent data) {
        // The intent leaves both collections. A result is delivered only if the start asked for
        // one, which means a caller and a request code of 0 or more.
        Object[] c = callers.remove(externalIntent);
        external.remove(externalIntent);
        if (c != null) deliver((Activity) c[0], (Integer) c[1], resultCode, data);
        settle();
    }

    /** Idles the main looper, launches started activities, drops finished ones, until quiet. */
    public void settle() {
        // Any busy step restarts the quiet timer. For example, a task that keeps the pool busy for
        // 10 s makes settle return at the 8 s deadline, without failing.
        long deadline = System.currentTimeMillis() + MAX_SETTLE_MS;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            boolean busy = step();
            long now = System.currentTimeMillis();
            if (busy) quietSince = now;
            else if (now - quietSince >= QUIET_MS) break;
            sleep(5);
        }
    }

    /**
     * Lets ms of the app's clock pass (delayed messages run), then settles. Real time passes too, up to
     * REAL_WAIT_MS, for timers on their own threads.
     */
    public void waitMs(long ms) {
        // Spreads the real sleep over the 100 ms chunks. For 1000 ms: min(1000, 6000) / 10 chunks
        // = 100 ms each. For 60000 ms: 6000 / 600 = 10 ms each. It is never under 2 ms.
        long realStep = Math.max(2, Math.min(ms, REAL_WAIT_MS) / Math.max(1, (ms + 99) / 100));
        // The app's clock moves in chunks of 100 ms, with a shorter last one: 250 ms runs as 100,
        // 100 and 50.
        for (long left = ms; left > 0; left -= 100) {
            ShadowLooper.idleMainLooper(Math.min(100, left), java.util.concurrent.TimeUnit.MILLISECONDS);
            step();
            sleep(realStep);
        }
        settle();
    }

    public void click(String idOrText) {
        View v = need(idOrText);
        // Walks from the found view up through its parents. The first ancestor that sits in an
        // AdapterView with an item listener gets an item click. Otherwise, the first ancestor that
        // is clickable or has a listener gets performClick. A view with neither reaches the touch
        // tap below.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView && ((AdapterView<?>) p.getParent()).getOnItemClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                // For an item click, the enabled state checked is the list's, not the row's.
                if (disabled(list, idOrText)) return;
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                settle();
                return;
            }
            if (p.isClickable() || p.hasOnClickListeners()) {
                if (disabled(p, idOrText)) return;
                p.performClick();
                settle();
                return;
            }
        }
        if (disabled(v, idOrText)) return;
        tap(v);
        settle();
    }

    /** As on a phone, a tap on a disabled view does nothing: says so in one line. */
    private static boolean disabled(View v, String idOrText) {
        if (!v.isEnabled()) System.out.println("! " + idOrText + " is disabled: the click does nothing");
        return !v.isEnabled();
    }

    /** A touch down and up at the view's centre, through its window (for views that read touches). */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre is in window coordinates. The up event comes 50 ms after the down, and both
        // go to the root view, so the normal touch routing finds the target.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.getRootView().dispatchTouchEvent(down);
        v.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    public void type(String id, String text) {
        View v = need(id);
        ((TextView) v).setText(text);
        settle();
    }

    public void back() {
        Dialog d = null; // the latest dialog, else the top activity's topmost one, still showing
        for (Dialog shown : ShadowDialog.getShownDialogs())
            if (shown.isShowing() && (shown == ShadowDialog.getLatestDialog() || activityOf(shown.getContext()) == top())) d = shown;
        if (d != null) {
            // Both the down and the up are sent, as a key press has both.
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (top() != null) {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    private static Activity activityOf(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * Plays the page's part for the top activity's WebView, as the real WebView would: the page goes to url (resolved
     * against the page), or with none to where the page's server sends it (its redirect); the WebView's client hears
     * shouldOverrideUrlLoading, then, when the WebView goes there, onPageStarted and onPageFinished.
     */
    public void page(String url) {
        WebView web = null;
        for (View root : windows()) if (webView(root) != null) web = webView(root); // the topmost window's (a dialog's too)
        if (web == null) throw new AssertionError("no WebView on\n" + screen());
        String at = shadowOf(web).getLastLoadedUrl();
        String to = URI.create(at).resolve(url != null ? url : redirect(at)).toString();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // When the client returns true, the WebView does not load. The page callbacks then fire
        // only if the app itself loaded the same URL.
        boolean own = client.shouldOverrideUrlLoading(web, to);
        if (!own) web.loadUrl(to);
        if (to.equals(shadowOf(web).getLastLoadedUrl())) {
            client.onPageStarted(web, to, null);
            client.onPageFinished(web, to);
        }
        settle();
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        // Depth first, so the first WebView in child order is the one returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView web = webView(((ViewGroup) v).getChildAt(i));
            if (web != null) return web;
        }
        return null;
    }

    private static String redirect(String url) {
        try {
            // Makes a real HTTP request with redirect following off, so the Location header can be
            // read. No header, or an I/O error, fails the test.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            String to = c.getHeaderField("Location");
            c.disconnect();
            if (to == null) throw new AssertionError("the page " + url + " goes nowhere");
            return to;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** An SMS from a number (digits) arriving on the phone: the SMS_RECEIVED broadcast with a 3GPP deliver PDU. */
    public void sms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no service centre
        pdu.write(4); // SMS-DELIVER
        // The address length is the count of digits, so "12345" writes 5.
        pdu.write(from.length());
        pdu.write(0x81);
        // Odd-length numbers are padded with F, so "12345" becomes "12345F".
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Two digits per byte, with the second digit in the high nibble. "12" writes 0x21, and
            // "5F" writes 0xF5, because Character.digit('F', 16) is 15.
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0); // protocol id
        pdu.write(8); // UCS-2 text
        pdu.writeBytes(new byte[]{0x52, 0x21, 0x41, 0x21, 0x43, 0, 0}); // time stamp
        // The length byte is the body's byte count, two per character here, so "hi" writes 4.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        settle();
    }

    /** The visible view with this id name or text, topmost window first; null if none. */
    public View find(String idOrText) {
        List<View> roots = windows();
        // The later roots in windows() are taken as the ones on top, so a dialog's view wins over
        // the same text in the activity beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), idOrText);
            if (v != null) return v;
        }
        return null;
    }

    public View need(String idOrText) {
        View v = find(idOrText);
        // The failure carries the whole screen dump, so the assertion shows what was there
        // instead.
        if (v == null) throw new AssertionError("no view " + idOrText + " on\n" + screen());
        return v;
    }

    /** The screen on top: activity, windows with their view trees, the showing dialog, the last toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        sb.append("== activity: ").append(top == null ? "none" : top.getClass().getName()).append('\n');
        for (View root : windows()) {
            // Decor views of the activities beneath the top are skipped. Only the top activity and
            // the windows that belong to no stacked activity are printed, such as dialogs and
            // floating windows.
            if (top != null && root != top.getWindow().getDecorView() && isActivityWindow(root)) continue;
            // The top activity's own window is printed without a header line.
            if (root != (top == null ? null : top.getWindow().getDecorView())) {
                sb.append("== window: ").append(root.getClass().getSimpleName()).append('\n');
            }
            print(root, 1, sb);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) sb.append("== dialog showing: ").append(d.getClass().getSimpleName()).append('\n');
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // The latest toast's text is printed even after the toast has gone.
        if (toast != null) sb.append("== last toast: ").append(toast).append('\n');
        if (!external.isEmpty()) sb.append("== outside this app: ").append(external).append('\n');
        return sb.toString();
    }

    // --- host's part ---

    private boolean step() {
        boolean busy = false;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Work on the main looper counts as busy, even when running it produced nothing else.
        if (!main.isIdle()) {
            main.idle();
            busy = true;
        }
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Only this executor is watched, the one that AsyncTask's default execute feeds. Work on
        // other threads does not keep settle going.
        busy |= tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty(); // the app's AsyncTasks at work
        busy |= takeStarts();
        busy |= dropFinished();
        return busy;
    }

    private boolean takeStarts() {
        if (stack.isEmpty()) return false;
        ShadowActivity shadow = shadowOf(top());
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // Only the top activity's starts are read. add(0, ...) reverses the order the shadow hands
        // them out in, and they are started in that reversed order.
        for (ShadowActivity.IntentForResult r; (r = shadow.getNextStartedActivityForResult()) != null; ) started.add(0, r);
        // The plain list is only drained, so its entries are not read again. Starting works from
        // the for-result list alone.
        while (shadow.getNextStartedActivity() != null) { }
        Activity caller = top();
        for (ShadowActivity.IntentForResult r : started) start(caller, r.requestCode, r.intent);
        return !started.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private void start(Activity caller, int requestCode, Intent intent) {
        Class<? extends Activity> cls = null;
        if (intent.getComponent() != null) {
            try {
                // An implicit intent, an unknown class or a class that is not an Activity leaves
                // cls null and counts as outside this app.
                Class<?> c = Class.forName(intent.getComponent().getClassName());
                if (Activity.class.isAssignableFrom(c)) cls = (Class<? extends Activity>) c;
            } catch (ClassNotFoundException ignored) {
            }
        }
        if (cls == null) {
            external.add(intent);
            if (caller != null && requestCode >= 0) callers.put(intent, new Object[]{caller, requestCode});
            return;
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // Same order as on a device: the activity below pauses, the new one is created and resumed
        // by setup, and only then does the one below stop.
        if (below != null && !below.get().isFinishing()) below.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        // The caller entry is keyed by the new activity instance, which is how dropFinished finds
        // it later.
        if (caller != null && requestCode >= 0) callers.put(c.get(), new Object[]{caller, requestCode});
        c.setup();
        if (below != null && !below.get().isFinishing()) below.stop();
    }

    private boolean dropFinished() {
        boolean busy = false;
        // Goes from the top down, so removing index i leaves the lower indices in place. After the
        // top is removed, the next one down is the top and is checked the same way.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            Activity a = c.get();
            if (!a.isFinishing() && !a.isDestroyed()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            busy = true;
            if (!a.isDestroyed()) {
                // Only the top activity is still resumed. Those beneath were already paused and
                // stopped by start.
                if (wasTop) c.pause();
                c.stop().destroy();
            }
            Object[] caller = callers.remove(a);
            if (caller != null) {
                ShadowActivity s = shadowOf(a);
                // The result code and intent are the ones the finishing activity set, read from
                // its shadow.
                deliver((Activity) caller[0], (Integer) caller[1], s.getResultCode(), s.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> now = stack.get(stack.size() - 1);
                // The activity now on top is restarted and resumed, unless it is finishing too, in
                // which case the next round of the loop drops it.
                if (!now.get().isFinishing()) now.restart().resume();
            }
        }
        return busy;
    }

    private static void deliver(Activity caller, int requestCode, int resultCode, Intent data) {
        try {
            // onActivityResult is protected, so it is called by reflection. An exception thrown
            // inside it also ends up as the AssertionError below.
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(caller, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // --- reading the screen ---

    private static List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Keeps the window manager's order, which the rest of this class reads as bottom to
            // top.
            if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) shown.add(v);
        }
        return shown;
    }

    private boolean isActivityWindow(View root) {
        for (ActivityController<? extends Activity> c : stack) {
            // peekDecorView does not create a decor view, so an activity without one matches
            // nothing.
            if (c.get().getWindow().peekDecorView() == root) return true;
        }
        return false;
    }

    private static View find(View v, String key) {
        // Anything not VISIBLE is skipped along with its whole subtree. The id name is tried
        // before the text, and the first match in tree order wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(v))) return v;
        if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View v) {
        // View.NO_ID is -1, so ids of 0 or below give null. An id with no resource entry throws,
        // which is caught below and also gives null.
        if (v.getId() == View.NO_ID || v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void print(View v, int depth, StringBuilder sb) {
        String id = idName(v);
        boolean hidden = v.getVisibility() != View.VISIBLE;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        // Only views with an id, text or a WebView are printed, and only they add depth, so
        // layouts without names add no indentation.
        if (id != null || !text.isEmpty() || v instanceof WebView) {
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
            if (id != null) sb.append(" #").append(id);
            if (!text.isEmpty()) sb.append(" \"").append(text.replace("\n", "\\n")).append('"');
            if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) {
                sb.append(" hint=\"").append(((EditText) v).getHint()).append('"');
            }
            if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [on]" : " [off]");
            if (v instanceof WebView) sb.append(" url=").append(shadowOf((WebView) v).getLastLoadedUrl());
            if (!v.isEnabled()) sb.append(" (disabled)");
            if (hidden) sb.append(" (hidden)");
            sb.append('\n');
            depth++;
        }
        // A hidden view is printed with its mark, but its children are not.
        if (hidden) return;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth, sb);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again, so callers further up can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /** For RunApp: one typed line. Returns false on an unknown command. */
    public boolean command(String line) {
        // With a limit of 3, "type fentenix_price 600 yuan" gives w[2] = "600 yuan". click instead
        // takes everything after "click ", spaces and all.
        String[] w = line.trim().split("\\s+", 3);
        switch (w[0]) {
            case "click": click(line.trim().substring(6).trim()); return true;
            case "type": type(w[1], w.length > 2 ? w[2] : ""); return true;
            case "back": back(); return true;
            case "wait": waitMs(Long.parseLong(w[1])); return true;
            case "page": page(w.length > 1 ? w[1] : null); return true;
            case "sms": sms(w[1], w.length > 2 ? w[2] : ""); return true;
            // "show" changes nothing and returns true. An empty line gives w[0] = "" and returns
            // false.
            case "show": return true;
            default: return false;
        }
    }
}
