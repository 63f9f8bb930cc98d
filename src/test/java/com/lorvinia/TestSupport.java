package com.lorvinia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.android.volley.NetworkDispatcher;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/** Starts the backend stand-in once, on a free port of this machine, and waits as a user would. */
public final class TestSupport {

    private static BackendServer backend;
    private static int mobiles = 100000000;

    public static synchronized BackendServer backend() throws Exception {
        if (backend == null) {
            if (System.getProperty("api.base.url") == null) {
                try (ServerSocket socket = new ServerSocket(0)) {
                    System.setProperty("api.base.url", "http://127.0.0.1:" + socket.getLocalPort() + "/API/");
                }
            }
            backend = BackendServer.start();
        }
        return backend;
    }

    /** Runs the main thread until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Posts a form straight to the backend, as another user's phone would. */
    public static JSONObject post(String script, String... keyValues) throws Exception {
        backend();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("api.base.url") + script).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A ten-digit mobile number that no user has yet. */
    public static synchronized String newMobile() {
        return "9" + mobiles++;
    }

    /** Taps the row at the position as a finger would. */
    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The row at the position, scrolled into sight. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The text of a view in the row at the position. */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** A list to make rows in for an adapter, as RecyclerView makes them. */
    public static RecyclerView list(Context context) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        return list;
    }

    /** How many Volley network threads are running: each request queue starts its own. */
    public static long networkDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Registers a user with the backend and returns the user id. */
    public static String signUp(String mobile) throws Exception {
        return post("signup.php", "mobile_no", mobile, "dob", "1-1-2000", "gender", "Male").getString("userId");
    }

    /** Makes the two users friends, as a contact sync does, and returns their friend_list_id. */
    public static String befriend(String userId, String friendMobile) throws Exception {
        return post("contact_synchronization.php", "userId", userId, "contact_array", "[\"" + friendMobile + "\"]")
                .getJSONArray("friend_list_array").getJSONObject(0).getString("friend_list_id");
    }
}
