// Stand-in for Google Mobile Ads (RequestConfiguration under its obfuscated name).
package M1;

import java.util.List;

/** The request configuration: the test device ids and the personalization state. */
public final class p_2 {
    public final List testDeviceIds;
    public final o_2 personalizationState;

    public p_2(List testDeviceIds, o_2 personalizationState) {
        this.testDeviceIds = testDeviceIds;
        this.personalizationState = personalizationState;
    }
}
