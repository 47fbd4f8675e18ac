package com.ixdavia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixdavia.stub.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** The host's part for tests and the start: the content stand-in, the splash, and waiting for a JsonTask. */
class Host {
    /** Runs the launcher activity against the content stand-in until its config has landed. */
    static ActivityController<SplashActivity> splash() throws Exception {
        ContentServer.start();
        // A phone's screen is in touch mode, where cards take no focus that would scroll a grid.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        await(splash.get().jsonTask);
        return splash;
    }

    /** Waits for the task's request, then runs its onPostExecute on the main looper. */
    static void await(JsonTask task) throws Exception {
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper every 50 ms until done holds or the seconds run out: for work on other threads. */
    static void poll(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Selects the main screen's tab as a tap on it does and returns the page it shows. */
    static Fragment tab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.tablayout_tab_layout)).getTabAt(position).select();
        ViewPager pager = main.findViewById(R.id.tablayout_viewpager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** The next activity that one started, checked to be of the given class. */
    static Intent started(Activity from, Class<? extends Activity> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The name of the post that the detail screen, the next activity that one started, is opened with. */
    static String detail(Activity from) {
        return ((MoviesList) started(from, MovieDetailActivity.class).getSerializableExtra("moviesList")).getMovie_name();
    }

    /** The URL the task GETs, without the ts parameter JsonTask appends. */
    static String url(JsonTask task) {
        return task.mJsonURL.replaceFirst("[?&]ts=\\d+$", "");
    }

    /** The card shown at an adapter position, as the last layout placed it. */
    static View card(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The text of the view with the given id on every card of the grid, in adapter order. Each card is bound
     * by the grid's adapter into a fresh holder, so cards below the screen count too.
     */
    @SuppressWarnings("unchecked")
    static List<String> texts(RecyclerView grid, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder card = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(card, i);
            out.add(((TextView) card.itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** A scroll gesture that ends at the grid's bottom: one scroll-state change as it starts, one as it stops. */
    static void scrollToEnd(RecyclerView grid) {
        grid.scrollBy(0, 100000);
        grid.smoothScrollBy(0, 1);
        grid.stopScroll();
    }

    /**
     * A gesture at the grid's bottom asks for url, a page that the host does not have: the spinner stops, a toast
     * says that the page did not load, and the next gesture asks for the same page again.
     */
    static void assertFailedPageIsAskedAgain(RecyclerView grid, SwipeRefreshLayout spinner, Supplier<JsonTask> task,
                                             String url) throws Exception {
        scrollToEnd(grid);
        await(task.get());
        assertEquals(url, url(task.get()));
        assertFalse(spinner.isRefreshing());
        assertEquals(spinner.getContext().getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        scrollToEnd(grid);
        assertEquals(url, url(task.get()));
        await(task.get());
    }

    /** Taps card i of the Latest grid on the main screen, as the user would, and returns the intent it starts. */
    static Intent detailIntent(int position) throws Exception {
        splash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        card(main.findViewById(R.id.latest_recyclerView), position).findViewById(R.id.latest_cardView).performClick();
        return started(main, MovieDetailActivity.class);
    }
}
