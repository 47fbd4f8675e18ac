/*
 * Checks getKeyHash against signatures set through Robolectric's package manager: no signature
 * gives null, and with two signatures only the first counts.
 */
package com.lorrinex.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SysInfoTest {
    @Test
    public void keyHashIsBase64Sha1OfFirstCertificateOrNull() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SysInfo info = new SysInfo(activity);
        String pkg = activity.getPackageName();
        // An empty array gives a package with no signing certificate.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = new Signature[0];
        assertNull(info.getKeyHash());

        byte[] first = {0x30, 0x01, 0x02, 0x03, 0x04}, second = {0x30, 0x09, 0x08};
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
                new Signature[]{new Signature(first), new Signature(second)};
        // SHA-1 gives 20 bytes, and Base64 writes each 3 bytes as 4 characters, so 7 groups give
        // 28 characters with the last padded by one '='; the trailing newline brings the length to
        // 29.
        String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(first)) + "\n";
        assertEquals(29, expected.length());
        // The second signature plays no part, since only the first certificate's digest matches.
        assertEquals(expected, info.getKeyHash());
    }
}
