package com.ixdavia.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixdavia.stub.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** The host's part for tests and the start: the content stand-in, the splash, and waiting for a JsonTask. */
class Host {
    /** Runs the launcher activity against the content stand-in until its config has landed. */
    static ActivityController<SplashActivity> splash() throws Exception {
        ContentServer.start();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        await(splash.get().jsonTask);
        return splash;
    }

    /** Waits for the task's request, then runs its onPostExecute on the main looper. */
    static void await(JsonTask task) throws Exception {
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
