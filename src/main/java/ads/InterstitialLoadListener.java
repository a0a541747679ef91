package ads;

/** Records the result of an interstitial load in its loader. */
public final class InterstitialLoadListener extends Y1.b_2 {

    public final InterstitialAdLoader owner;

    /**
     * Holds the owner to update its loading state.
     */
    public InterstitialLoadListener(InterstitialAdLoader interstitialAdLoader) {
        this.owner = interstitialAdLoader;
    }

    @Override
    public final void b(M1.k_2 adError) {
        InterstitialAdLoader interstitialAdLoader = this.owner;
        // A failed load clears both fields, so the next load() call may request again.
        interstitialAdLoader.loadInProgress = false;
        interstitialAdLoader.ad = null;
    }

    @Override
    public final void d(Object obj) {
        Y1.a_2 interstitialAd = (Y1.a_2) obj;
        InterstitialAdLoader owner = this.owner;
        owner.loadInProgress = false;
        // Storing the ad makes later load() calls return early until show() takes it.
        owner.ad = interstitialAd;
    }
}
