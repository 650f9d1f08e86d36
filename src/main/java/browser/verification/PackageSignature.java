/*
 * Captures a package's name, version name, debuggable flag and the set of SHA-512 hashes of its
 * signing certificates, and compares instances by all four. Each hash is Base64-encoded in
 * URL-safe form without line wrapping, so identical certificates collapse into one set entry.
 */
package browser.verification;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Iterator;

public final class PackageSignature {
    public final Boolean debuggable;
    public final String packageName;
    public final HashSet signatureHashes;
    public final String versionName;

    public PackageSignature(PackageInfo packageInfo, boolean debuggable) throws NoSuchAlgorithmException {
        String versionName;
        String signatureHash;
        String packageName = packageInfo.packageName;
        Signature[] signatureArr = packageInfo.signatures;
        HashSet hashSet = new HashSet();
        for (Signature signature : signatureArr) {
            try {
                // A new MessageDigest is made for each signature. SHA-512 gives 64 bytes, which
                // encode to 88 characters including two padding signs.
                signatureHash = Base64.encodeToString(MessageDigest.getInstance("SHA-512").digest(signature.toByteArray()), Base64.URL_SAFE | Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                // The checked exception is rethrown unchecked, so callers get an
                // IllegalStateException.
                throw new IllegalStateException("Platform does not supportSHA-512 hashing");
            }
            hashSet.add(signatureHash);
        }
        versionName = packageInfo.versionName;
        this.packageName = packageName;
        this.signatureHashes = hashSet;
        this.versionName = versionName;
        this.debuggable = debuggable;
    }


    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || !(object instanceof PackageSignature)) {
            return false;
        }
        PackageSignature other = (PackageSignature) object;
        return this.packageName.equals(other.packageName) && this.versionName.equals(other.versionName) && this.debuggable.equals(other.debuggable) && this.signatureHashes.equals(other.signatureHashes);
    }


    @Override
    public final int hashCode() {
        // Folds the fields together with the multiplier 92821 and lets int overflow wrap. The
        // debuggable flag adds 1 or 0, and each signature hash is mixed in one at a time in set
        // iteration order.
        int prime = 92821;
        int hashCode = this.packageName.hashCode() * prime;
        int hashCode2 = (this.versionName.hashCode() + hashCode) * prime;
        hashCode = (this.debuggable.booleanValue() ? 1 : 0) + hashCode2;
        Iterator it = this.signatureHashes.iterator();
        while (it.hasNext()) {
            hashCode = hashCode * prime + ((String) it.next()).hashCode();
        }

        return hashCode;

    }
}
