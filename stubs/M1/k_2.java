// Stand-in for Google Mobile Ads (LoadAdError under its obfuscated name); no ad ever loads.
package M1;

/** Why an ad failed to load: a code and a message. */
public final class k_2 {
    public final int code;
    public final String message;

    public k_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
