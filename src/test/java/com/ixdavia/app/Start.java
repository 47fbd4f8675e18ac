/*
 * Runs the app's start-up path on Robolectric and prints what it shows, with no assertions. The
 * splash runs and its looper is advanced one second. MainActivity is then built from the intent
 * the splash started. It prints each tab, marking the selected one, then the name, rating and
 * quality of each card in the latest list.
 */
package com.ixdavia.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Starts the app as Android would, on Robolectric, and prints what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Host.splash().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getShortClassName());
        // MainActivity is built from the splash's intent, so it gets whatever extras the splash
        // put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tablayout_tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (selected)" : ""));
        }
        // Only the cards the list has laid out are counted.
        ViewGroup cards = main.findViewById(R.id.latest_recyclerView);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            System.out.println("card: " + text(card, R.id.tv_movie_name) + " | " + text(card, R.id.tv_rating)
                    + " | " + text(card, R.id.tv_quality));
        }
    }

    private static CharSequence text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText();
    }
}
