package app.prefs;

import java.util.Arrays;

/**
 * A signing certificate to compare against (play-services-basement keeps its own base class for
 * these package-private). Two verifiers are equal when their full certificate bytes match; the
 * hash comes from the first bytes only.
 */
public abstract class IdentityVerifier {

    private final int hash;

    protected IdentityVerifier(byte[] prefix) {
        // Only the prefix is hashed, so verifiers sharing a prefix have the same hashCode; equals
        // still tells them apart by full bytes.
        this.hash = Arrays.hashCode(prefix);
    }

    public abstract byte[] getBytes();

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IdentityVerifier)) {
            return false;
        }
        IdentityVerifier verifier = (IdentityVerifier) other;
        // The hash check is cheap and rules out most mismatches before the full byte arrays are
        // compared.
        return verifier.hashCode() == this.hashCode() && Arrays.equals(verifier.getBytes(), this.getBytes());
    }
}
