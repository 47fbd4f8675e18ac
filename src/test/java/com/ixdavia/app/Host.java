package com.ixdavia.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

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

    /** Taps card i of the Latest grid on the main screen, as the user would, and returns the intent it starts. */
    static Intent detailIntent(int card) throws Exception {
        splash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.latest_recyclerView);
        grid.findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.latest_cardView).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
