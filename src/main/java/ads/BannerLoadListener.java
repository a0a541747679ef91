package ads;

import com.google.android.gms.internal.ads.pd;

/** Records the result of a load in its loader. */
public final class BannerLoadListener extends Y1.b_2 {
    public final BannerAdLoader owner;

    /**
     * Keeps a reference to update state in the loader.
     */
    public BannerLoadListener(BannerAdLoader bannerAdLoader) {
        this.owner = bannerAdLoader;
    }

    @Override
    public final void b(M1.k_2 adError) {
        BannerAdLoader bannerAdLoader = this.owner;
        // A failed load clears both fields, so load() can try again.
        bannerAdLoader.loadInProgress = false;
        bannerAdLoader.bannerAd = null;
    }

    @Override
    public final void d(Object obj) {
        pd pdVar = (pd) obj;
        BannerAdLoader owner = this.owner;
        owner.loadInProgress = false;
        // Once cached, the banner blocks further loads until bannerAd is cleared.
        owner.bannerAd = pdVar;
    }
}
