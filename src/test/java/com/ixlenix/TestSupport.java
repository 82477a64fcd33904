/*
 * Keeps one stub server per JVM, records it in a system property so that copies of this class
 * loaded by different Robolectric sandboxes can find and replace it, and resets its state before
 * each test. The waiting helpers run the main looper in real time, which lets answers from the
 * server's threads reach the app's callbacks. The login helper writes the prefs entries that the
 * screens read. The text helpers walk a view tree depth-first and gather its visible, non-blank
 * texts, which the tests then search.
 */
package com.ixlenix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlenix.stubserver.State;
import com.ixlenix.stubserver.StubServer;
import com.ixlenix.util.SharedPreferencesUtil;
import com.ixlenix.wxpay.WXPayUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared test helpers: the stand-in server (one per JVM on 8080 with stubs/server/data.json),
 * waiting for the app's network callbacks, logging a user in, reading what a screen shows.
 * Call {@link #reset()} in each test's @Before.
 */
public final class TestSupport {

    /**
     * Fixed port: a second JVM that tries to bind it gets a BindException, and server() then waits
     * instead of failing.
     */
    public static final int PORT = 8080;
    /** The running JDK server, shared by every Robolectric sandbox of this JVM (com.sun.* is not re-loaded per sandbox). */
    private static final String RUNNING = "ixlenix.stubserver.running";
    /**
     * This class loader's copy only; another sandbox's TestSupport has its own field, so server()
     * compares it with the system property before reusing it.
     */
    private static StubServer server;

    private TestSupport() {
    }

    /** The stand-in server, started when needed. */
    public static synchronized StubServer server() {
        // The property holds the HttpServer that is live for the whole JVM, because system
        // properties are shared by every sandbox.
        Object running = System.getProperties().get(RUNNING);
        // Reuse only when the property still names this copy's server. After stopServer the
        // property is gone, and after another sandbox's start it names a different server; both
        // cases fall through to a fresh start.
        if (server != null && running != null && running == server.http()) {
            return server;
        }
        if (running instanceof HttpServer) {
            // started by another sandbox's copy of this class: it is done, this one takes over
            ((HttpServer) running).stop(0);
        }
        // Each start builds a new StubServer from the data file, so anything added to the old
        // state is lost.
        server = new StubServer(PORT, StubServer.defaultDataFile());
        // 600 000 ms is ten minutes, the longest wait for another run to free the port.
        long deadline = System.currentTimeMillis() + 600_000;
        // Makes the busy message print once rather than on every retry.
        boolean waiting = false;
        while (true) {
            try {
                server.start();
                break;
            } catch (BindException e) {
                // another JVM (another test run) holds the port: wait for it, bounded
                if (!waiting) {
                    System.out.println("[stub server] port " + PORT + " busy (another test run?), waiting");
                    waiting = true;
                }
                if (System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("port " + PORT + " stays busy", e);
                }
                // Retries once a second, so roughly 600 attempts fit before the deadline.
                sleep(1000);
            } catch (Exception e) {
                // Any other start failure is not retried.
                throw new IllegalStateException(e);
            }
        }
        // Published only after start() succeeded, so a failed start leaves no stale entry for the
        // check above.
        System.getProperties().put(RUNNING, server.http());
        return server;
    }

    /** Server running, its state back to the data file (tokens, SMS codes, uploads forgotten). */
    public static StubServer reset() {
        StubServer s = server();
        // Returns tokens, SMS codes and uploads to the data file's contents; see the method
        // comment.
        s.reset();
        // WXPayUtil keeps the context of its first caller for the process's life: a new one per test
        ReflectionHelpers.setStaticField(WXPayUtil.class, "mInstance", null);
        return s;
    }

    /** The server's state. */
    public static State state() {
        // The state is the server's live object. Callers that read or change its lists hold its
        // monitor, as login and addCopies do.
        return server().state;
    }

    /** Stops the server (the app then meets a closed port); server() starts it again. */
    public static synchronized void stopServer() {
        // Nothing to stop when this copy never started a server.
        if (server != null) {
            server.stop();
        }
        // Removed even when server is null, so the next server() call always starts a fresh one.
        System.getProperties().remove(RUNNING);
    }

    // ---- waiting

    /** Runs the main looper until cond holds or timeoutMs pass; answers cond. */
    public static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        // The deadline is in wall-clock time, not looper time, because the answers come from real
        // server threads.
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idling first runs any callbacks already posted, so a condition that is already met
            // returns after one pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            // The condition is tested before the deadline, so the last idle still counts. With a
            // condition that is always false, the call is a pause of about timeoutMs; the tests
            // use it that way.
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            // The short sleep gives the network threads real time to post their results.
            sleep(10);
        }
    }

    /** waitFor with 10 s, failing the test with what when cond never holds. */
    public static void waitUntil(String what, BooleanSupplier cond) {
        assertTrue("timed out waiting for " + what, waitFor(cond, 10_000));
    }

    /** Lets ms of the main looper's clock pass (posted delays run). */
    public static void idleFor(long ms) {
        // Advances the looper's own clock, so delayed posts such as countdown ticks run without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // ---- app state

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the data file's user in as LoginActivity leaves it: token and key_user_info in the prefs. */
    public static String login(int userId) {
        // Only the copy is changed: removing pwd and adding token below leave the server's user
        // record as it is.
        State st = state();
        JsonObject user;
        synchronized (st) {
            // find is taken to throw or return null when the data file has no user with that id;
            // deepCopy would then fail.
            user = State.find(st.list("users"), "user_id", userId).deepCopy();
        }
        // The token is issued by the server's state, so the server accepts it until the tokens are
        // cleared.
        String token = st.issueToken(user);
        user.remove("pwd");
        user.addProperty("token", token);
        // key_user_info holds the user JSON without pwd and with token; the token is also kept on
        // its own under "token".
        SharedPreferencesUtil.setString(app(), "key_user_info", user.toString());
        SharedPreferencesUtil.setString(app(), "token", token);
        return token;
    }

    /** Starts (create, start, resume, visible) the activity an Intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The intent must name its component class, as an Intent built with a Class does;
            // otherwise getComponent() is null.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() drives create, start, postCreate, resume and visible, so the activity's
            // network requests have already been sent when it returns.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds n copies of the first row of the stand-in's list key. */
    public static void addCopies(String key, int n) {
        // The list is changed under the state's monitor so the server's threads never read it
        // half-grown.
        synchronized (state()) {
            JsonArray rows = state().list(key);
            for (int i = 0; i < n; i++) {
                // Needs at least one row; each copy is deep, so later edits to one copy do not
                // change the others.
                rows.add(rows.get(0).deepCopy());
            }
        }
    }

    // ---- lists

    /** Scrolls the footer into view and lets the list come to rest, as a fling to the end does. */
    public static void scrollToEnd(ListView list) {
        // The last adapter position is the footer in the paged lists, so selecting it brings the
        // load-more row into view.
        list.setSelection(list.getAdapter().getCount() - 1);
        // A fixed 480×800 measure and layout give the list real bounds, so it can place the
        // selected row and work out its visible range.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // 50 ms of looper time runs the work posted by setSelection and the layout.
        idleFor(50);
        restsAtEnd(list);
    }

    /** The list comes to rest where it is: its scroll listener hears the idle state. */
    public static void restsAtEnd(ListView list) {
        // Calls the listener set through setOnScrollListener directly; the list must have one, or
        // the shadow returns null here.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The texts of the TextViews (buttons too) shown under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view drops its whole subtree. Each view checks only its own visibility, and the
        // recursion covers its parents.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Trimmed, and blank texts dropped, so empty labels add nothing to the list.
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        // Depth-first by child index gives layout order; a TextView subclass such as Button is
        // collected and then descended into only if it is also a ViewGroup.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static List<String> texts(Activity a) {
        // The decor view covers the whole window, title bar included.
        return texts(a.getWindow().getDecorView());
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the sleep just ends early, and callers such as waitFor
            // keep looping.
            Thread.currentThread().interrupt();
        }
    }
}
