/*
 * Tests the downloads list. It is opened from the main menu, fills in from a scan of the app's
 * folder in external storage, shows only .mp4 files (including those in subfolders, as relative
 * paths) and, on a tap, hands a readable content URI to a video player. A missing or empty folder
 * gives an empty list.
 */
package com.ixdavia.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.Adapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {
    @Test
    public void mainMenuOpensTheListOfMp4FilesAndATapPlaysOne() throws Exception {
        Host.splash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the menu item runs MainActivity.onOptionsItemSelected, which starts
        // DownloadListActivity; the intent is only recorded here.
        shadowOf(main).clickMenuItem(R.id.action_downloads);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The files are made after the menu tap but before the activity is built, so they must be
        // present when the activity scans.
        new File(folder(), "Harbor Lights").mkdirs();
        // Of the three files, only the two ending in .mp4 should be listed. The one in the Harbor
        // Lights subfolder shows as Harbor Lights/episode 1.mp4, and notes.txt is left out.
        for (String name : new String[] {"Harbor Lights/episode 1.mp4", "Steel Harbor_hd.mp4", "notes.txt"}) {
            new File(folder(), name).createNewFile();
        }

        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class, opened).setup().get();
        List<String> shown = shown(list);
        // Sorting makes the check independent of the order the list shows its rows in.
        shown.sort(null);
        assertEquals(Arrays.asList("Harbor Lights/episode 1.mp4", "Steel Harbor_hd.mp4"), shown);
        // The index is taken from a fresh, unsorted copy, so it is the real row of that file in
        // the ListView.
        int row = shown(list).indexOf("Steel Harbor_hd.mp4");
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, row, row);
        Intent play = shadowOf(list).getNextStartedActivity();
        // The tap must start a view intent, not open the file itself.
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // a content URI that the player is let read
        assertEquals("content", play.getData().getScheme());
        // Masking with the flag checks that the read grant is set, whatever other flags are there.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Opening a stream through the app's own resolver shows the URI points at an existing,
        // readable file.
        assertNotNull(list.getContentResolver().openInputStream(play.getData()));
        assertEquals("video/mp4", play.getType());
    }

    @Test
    public void aMissingOrEmptyFolderListsNothing() throws Exception {
        // The first build runs before the folder exists, and the second after mkdirs with nothing
        // inside. Each must give zero rows.
        assertEquals(0, shown(Robolectric.buildActivity(DownloadListActivity.class).setup().get()).size());
        folder().mkdirs();
        assertEquals(0, shown(Robolectric.buildActivity(DownloadListActivity.class).setup().get()).size());
    }

    /** The folder the app scans; each test has its own external storage. */
    private static File folder() {
        // Download/IxdaVia under the root of external storage.
        return new File(Environment.getExternalStorageDirectory(), "Download/IxdaVia");
    }

    /** Waits (up to 5 s) for the folder scan to fill the list, then returns its rows. */
    private static List<String> shown(DownloadListActivity activity) throws InterruptedException {
        ListView view = activity.findViewById(R.id.listView);
        // At most 100 rounds of 50 ms each, about 5 s. Each round idles the main looper so a
        // result posted from another thread can set the adapter.
        for (int i = 0; i < 100 && view.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        Adapter adapter = view.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row item is the file's path as a String.
            rows.add((String) adapter.getItem(i));
        }
        return rows;
    }
}
