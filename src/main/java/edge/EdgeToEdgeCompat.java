package edge;

import android.view.Window;

/**
 * API 29 part of going edge to edge: the system draws no contrast scrim behind transparent bars,
 * so the colours the app puts there (addColoredInsetView) show as they are.
 */
public final class EdgeToEdgeCompat {

    private EdgeToEdgeCompat() {
    }

    /**
     * Both setters exist from API 29 only. Calling them below that level fails.
     */
    public static void enable(Window window) {
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
