// Stand-in for Google Mobile Ads (its bundled player's audio offload support, obfuscated name).
package T1;

/** Audio offload support: format supported (j), gapless (k), speed change (l). */
public final class X0_2 {
    public boolean j;
    public boolean k;
    public boolean l;
}
