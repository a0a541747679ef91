// Stand-in for Google Mobile Ads (AdLoadCallback under its obfuscated name).
package Y1;

import M1.k_2;

/** Result of an ad load: b on failure, d with the loaded ad. */
public abstract class b_2 {
    public void b(k_2 adError) {
    }

    public void d(Object ad) {
    }
}
