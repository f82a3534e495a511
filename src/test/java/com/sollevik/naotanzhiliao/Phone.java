/*
 * Test helper that starts AppServer, opens a screen with a KEY extra, and pumps the main looper
 * until an asynchronous condition holds.
 */
package com.sollevik.naotanzhiliao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import zrc.widget.ZrcListView;

/** Opens a screen with its KEY, as the phone would, against the stand-in server. */
final class Phone {
    static <T extends Activity> ActivityController<T> build(Class<T> screen, String key) throws Exception {
        // Started before the screen is built, so the server is running when setup creates the
        // screen and its requests go out; start does nothing if the server already runs.
        AppServer.start();
        return Robolectric.buildActivity(screen, new Intent().putExtra("KEY", key));
    }

    static <T extends Activity> T open(Class<T> screen, String key) throws Exception {
        // setup drives the screen through create, start and resume, so its first requests are sent
        // before this returns.
        return build(screen, key).setup().get();
    }

    /**
     * Runs the main looper, where the responses arrive, until done holds or 10 s pass. Its clock
     * moves on 20 ms a turn, so that frames, and the layouts they bring, happen.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // The deadline uses wall-clock time because the HTTP answers come from real threads that
        // advancing the looper clock cannot hurry; the sleep gives those threads that real time.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The adapter's rows, without the header and the footer. */
    static int rows(ZrcListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
