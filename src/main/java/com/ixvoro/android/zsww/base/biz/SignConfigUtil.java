/*
 * Reads the first signing certificate of the app's own package and writes its MD5 and SHA-1 hex
 * digests to the debug log. It returns without logging when the package info, the signatures or a
 * digest algorithm are unavailable. The digests are not compared with anything.
 */
package com.ixvoro.android.zsww.base.biz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixvoro.android.zsww.base.utils.hexutil.HexUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignConfigUtil {

    public void verify(Context context) {
        final String packageName = context.getPackageName();
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (packageInfo.signatures == null || packageInfo.signatures.length == 0) {
            return;
        }
        // Only the first signature is hashed; any further certificates are ignored.
        final byte[] currentSign = packageInfo.signatures[0].toByteArray();
        try {
            final MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            byte[] digestBytes = md5Digest.digest(currentSign);
            final String signMD5 = HexUtil.toHexString(digestBytes);

            // Both digests are computed over the same certificate bytes, and HexUtil turns each
            // into text for the log.
            final MessageDigest sha1Digest = MessageDigest.getInstance("SHA1");
            digestBytes = sha1Digest.digest(currentSign);
            final String signSHA1 = HexUtil.toHexString(digestBytes);
            Log.d("SignConfig", String.format("signMD5:%s\n", signMD5));
            Log.d("SignConfig", String.format("signSHA1:%s\n", signSHA1));
        } catch (NoSuchAlgorithmException e) {
            return;
        }
    }
}
