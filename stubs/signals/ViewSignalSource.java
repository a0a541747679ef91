// Stand-in for Google Mobile Ads (a source of view signals); no ad ever loads.
package signals;

/** Gives the signals of the view an ad is shown in. */
public interface ViewSignalSource {
    Object getViewSignals();
}
