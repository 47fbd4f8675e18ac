package com.lorrinex.android.library;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class SysInfo {
    Activity activity;
    public SysInfo(Activity a){
        this.activity = a;
    }

    /**
     * Returns the Base64 SHA-1 digest of the first signing certificate, or null if there is none
     * or any step throws. DEFAULT appends a newline: 20 digest bytes give 28 characters plus "\n".
     */
    public String getKeyHash(){
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures.length > 0) {
                Signature signature = info.signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
               return new String(Base64.encode(md.digest(), Base64.DEFAULT));

            }
        } catch (Exception e1) {
        }
        return null;
    }
}
