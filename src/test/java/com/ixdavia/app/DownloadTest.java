/*
 * Tests the Download button on movie detail screens. The button runs an ad step, checks the write
 * storage permission and opens a three-button dialog. Internal enqueues a DownloadManager request
 * into the public Download/IxdaVia folder, External opens the link in a view intent, and Cancel
 * closes the dialog. Both tests run the dialog through the shared choose helper; they differ in
 * how the dialog is reached, either at once when the permission is held or after a request and a
 * grant.
 */
package com.ixdavia.app;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The exact toast text the app shows once a download is enqueued, compared character for
     * character.
     */
    private static final String STARTED = "\u1012\u1031\u102b\u1004\u103a\u1038\u101c\u1031\u102c\u1037\u1005\u101c\u102f\u1015\u103a\u1014\u1031\u1015\u102b\u1015\u103c\u102e\u104b";
    /**
     * The one permission the app asks for; it is passed back unchanged in the simulated results.
     */
    private static final String[] PERMS = {WRITE_EXTERNAL_STORAGE};

    @Test
    public void withPermissionTheDialogOpensAtOnceForMovieAndEpisodeRows() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Host.detailIntent(0) opens the detail screen the way a tap on the first Latest card
        // does, which gives Steel Harbor.
        MovieDetailActivity movie = Robolectric.buildActivity(MovieDetailActivity.class, Host.detailIntent(0)).setup().get();
        // Row 1 of the movie's download list carries the 1080p link. This is the first request of
        // the test, so the count is 1.
        choose(movie, () -> download(movie, 1, R.id.btn_m_download), 1, "Steel Harbor", "v_c27201_1080p");
        MovieDetailActivity series = Robolectric.buildActivity(MovieDetailActivity.class, Host.detailIntent(1)).setup().get();
        // The series screen uses a different button id on its rows. Its request is the second one
        // to the application-wide DownloadManager in this test, hence count 2.
        choose(series, () -> download(series, 4, R.id.btn_s_download), 2, "Harbor Lights", "sr_harbor_se2_ep1_1080p");
    }

    @Test
    public void withoutPermissionItIsAskedForAndTheDialogOpensOnceGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        MovieDetailActivity movie = Robolectric.buildActivity(MovieDetailActivity.class, Host.detailIntent(0)).setup().get();
        assertFalse(download(movie, 0, R.id.btn_m_download).isShowing()); // only the ad step's dialog, closed
        ShadowActivity.PermissionsRequest asked = shadowOf(movie).getLastRequestedPermission();
        // Code 100 is the request code the app uses, and the simulated results below must pass the
        // same code to be handled.
        assertEquals(100, asked.requestCode);
        assertArrayEquals(PERMS, asked.requestedPermissions);

        // A denial must not open the dialog; only a toast mentioning permission appears.
        movie.onRequestPermissionsResult(100, PERMS, new int[] {PERMISSION_DENIED});
        assertTrue(toast().contains("permission"));
        // Granting opens the dialog for the row tapped earlier, row 0, whose link is the hd one.
        choose(movie, () -> granted(movie), 1, "Steel Harbor", "v_c27201_hd");
    }

    /** Internal, External and Cancel, each on a dialog that open gives. */
    private static void choose(MovieDetailActivity detail, Supplier<Dialog> open, int count, String name, String link)
            throws Exception {
        // open runs once per button, so each button is tapped on a dialog opened for that purpose.
        open.get().findViewById(R.id.btn_internal).performClick();
        assertEnqueued(count, name, link);
        open.get().findViewById(R.id.btn_external).performClick();
        // The main looper is idled so anything the tap posted has run before the started intent is
        // read.
        shadowOf(getMainLooper()).idle();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The external link is the bare /external/ path with no .mp4 and no ts parameter, unlike
        // the enqueued request.
        assertEquals("https://dl.stub.example/external/" + link, view.getDataString());
        Dialog dialog = open.get();
        dialog.findViewById(R.id.btn_Cancle).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Taps Download on the row, lets the ad step end and returns the latest dialog. */
    private static Dialog download(MovieDetailActivity detail, int row, int button) {
        RecyclerView rows = detail.findViewById(R.id.download_recyclerview);
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the row must be
        // on screen.
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
        // Idling lets the ad step finish, and whatever dialog it leaves is then the latest one.
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog granted(MovieDetailActivity detail) {
        detail.onRequestPermissionsResult(100, PERMS, new int[] {PERMISSION_GRANTED});
        // The grant must open a new dialog that is showing at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Waits (up to 5 s) for the count-th request, then checks its url, its file and the toast. */
    private static void assertEnqueued(int count, String name, String link) throws Exception {
        // "download" is the value of Context.DOWNLOAD_SERVICE.
        ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService("download"));
        // The request is enqueued off the main thread, so the helper polls for up to 5 s instead
        // of checking once.
        Host.poll(() -> manager.getRequestCount() >= count, 5);
        shadowOf(getMainLooper()).idle();
        // The count must be exactly the expected one, so one tap makes no second request.
        assertEquals(count, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(count - 1));
        assertTrue(request.getUri().toString().matches("https://dl\\.stub\\.example/file/" + link + "\\.mp4\\?ts=\\d+"));
        // The file name is the post name, an underscore, the link and .mp4, for example
        // IxdaVia/Steel Harbor_v_c27201_1080p.mp4.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory("Download"), "IxdaVia/" + name + "_" + link + ".mp4").getPath(),
                request.getDestination().getPath());
        assertEquals(STARTED, toast());
    }

    /** The latest toast's text; the toast is then forgotten. */
    private static String toast() {
        // The app's toast uses its own view, so the text is read from that view's text field.
        String text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
        // Resetting means the next call reads a toast made after this point, not this one again.
        ShadowToast.reset();
        return text;
    }
}
