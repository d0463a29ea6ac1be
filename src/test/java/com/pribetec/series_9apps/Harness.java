package com.pribetec.series_9apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetec.series_9apps.ads.AppConfig;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Serves stubs/server on the port of the base_url setting, as the README's start command does, and
 * drives the paused main looper with its clock moving while the app waits on the server or player.
 */
final class Harness {
    private static Process server;

    static Uri baseUrl() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url));
    }

    static void startServer() throws Exception {
        if (server != null && server.isAlive()) return;
        Uri url = baseUrl();
        server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(url.getPort()), "--bind", url.getHost(),
                "--directory", "stubs/server").redirectErrorStream(true)
                .redirectOutput(new File("target/http-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket(url.getHost(), url.getPort())) {
                return;
            } catch (IOException e) {
                if (i > 100) throw e;
                Thread.sleep(100);
            }
        }
    }

    static void stopServer() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    /** Idles the main looper, its clock moving, until the condition holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Runs the launcher against the stub server; returns the intent it opens MainActivity with. */
    static Intent launch() throws Exception {
        startServer();
        AppConfig.pendingItems.clear();
        sa launcher = Robolectric.buildActivity(sa.class).setup().get();
        waitUntil(launcher::isFinishing);
        return next(MainActivity.class);
    }

    /** The next activity the app started, checked to be of the given class. */
    static Intent next(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitUntil(() -> true);
        return activity;
    }

    static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(RecyclerView list, int position) throws InterruptedException {
        return ((TextView) row(list, position).findViewById(R.id.title)).getText().toString();
    }
}
