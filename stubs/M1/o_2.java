// Stand-in for Google Mobile Ads (RequestConfiguration.PublisherPrivacyPersonalizationState under
// its obfuscated name).
package M1;

/** The publisher's personalization choice passed with the request configuration. */
public enum o_2 {
    DEFAULT, ENABLED, DISABLED
}
