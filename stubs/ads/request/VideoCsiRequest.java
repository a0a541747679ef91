// Stand-in for Google Mobile Ads (a CSI reporting request, under the renamed package of its adapter).
package ads.request;

/** The request a VideoCsiAdapter is bound to. */
public class VideoCsiRequest {
}
