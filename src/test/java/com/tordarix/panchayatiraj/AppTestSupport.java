/*
 * Test helpers that start the app's screens under Robolectric. serve starts a local HttpServer
 * once per JVM, and that server answers with the current page and records the asked path; every
 * https URL is routed to it. home and chapters build activities from intents, while offline and
 * onlyBrowser reshape the shadowed network and package manager. next takes the next started
 * activity from the shadow's queue, and gives null once none is left.
 */
package com.tordarix.panchayatiraj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tordarix.panchayatiraj.activity.Chapter_List;
import com.tordarix.panchayatiraj.activity.Main_Activity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app's screens as Robolectric does, with every https fetch served from 127.0.0.1. */
final class AppTestSupport {
    /**
     * Volatile because the server thread reads page and writes asked, while the test thread does
     * the reverse.
     */
    static volatile String page;
    static volatile String asked;
    private static HttpServer server;

    static synchronized void serve(String html) throws IOException {
        page = html;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", x -> {
                asked = x.getRequestURI().toString();
                byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
                // A null page gives a 404. A length of -1 tells HttpServer there is no body, while
                // 0 would mean a chunked one.
                x.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                x.getResponseBody().write(body);
                x.close();
            });
            server.start();
        }
        // The stream handler factory can be set only once per JVM. The port property is unset only
        // before the first call, so this guard keeps a second call from throwing.
        if (System.getProperty("apptest.port") == null) {
            URL.setURLStreamHandlerFactory(p -> !p.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    int port = Integer.parseInt(System.getProperty("apptest.port"));
                    // The https URL's path and query move to plain http on the local port, so a
                    // fetch of /store/apps/details?id=...&hl=en reaches the handler with that same
                    // path.
                    return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
                }
            });
        }
        System.setProperty("apptest.port", "" + server.getAddress().getPort());
    }

    static Main_Activity home(String storePage, String... extras) throws IOException {
        serve(storePage);
        // Background AsyncTask work runs inline, and the looper idle below runs what it posted
        // back, so the screen is settled when home returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Extras come as key, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            launch.putExtra(extras[i], extras[i + 1]);
        }
        Main_Activity home = Robolectric.buildActivity(Main_Activity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static Chapter_List chapters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chapter_List.class)
                .putExtra("ACTION_FOR", "PANCHAYATIRAJ_QUIZ");
        return Robolectric.buildActivity(Chapter_List.class, intent).setup().get();
    }

    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** No store app: only the given web pages have a browser to take them. */
    static void onlyBrowser(String... urls) {
        // With checkActivities on, starting an intent that nothing resolves throws. Market links
        // therefore fail, and only the VIEW intents registered here reach the fake browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String url : urls) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "browser.View";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        }
    }
}
