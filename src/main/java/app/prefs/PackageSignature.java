/*
 * Holds a package's full signature bytes; the parent receives only the first 25 bytes, while
 * getBytes returns the stored array itself.
 */
package app.prefs;

import java.util.Arrays;

public final class PackageSignature extends IdentityVerifier {

    public final byte[] signatureBytes;

    public PackageSignature(byte[] signatureByteArray) {
        super(Arrays.copyOfRange(signatureByteArray, 0, 25));
        this.signatureBytes = signatureByteArray;
    }

    @Override
    public final byte[] getBytes() {
        return this.signatureBytes;
    }
}
