/*
 * Holds int arrays of attribute resource ids, mostly from the app's generated R.attr, with a few
 * given as literal integers. When such an array is passed to Android's obtainStyledAttributes,
 * each value comes back at the index of its id, so reordering entries shifts every index a reader
 * uses. Several arrays are empty, and two reuse an id from another set.
 */
package app.styles;

import com.telmelio.timers4meplus.R;

/**
 * Abstract and without methods, so it cannot be instantiated and only holds the static arrays.
 */
public abstract class StyleableAttrs {

    /**
     * Empty sets like this one request no attributes, so any index read against them is out of
     * range.
     */
    public static final int[] styleSetA = new int[]{};

    public static final int[] styleSetB =
            new int[]{R.attr.styleSetB_0,
                    R.attr.styleSetB_1,
                    R.attr.styleSetB_2,
                    R.attr.styleSetB_3,
                    R.attr.styleSetB_4,
                    R.attr.styleSetB_5,
                    R.attr.styleSetB_6,
                    R.attr.styleSetB_7,
                    R.attr.styleSetB_8,
                    R.attr.styleSetB_9,
                    R.attr.styleSetB_10};

    public static final int[] styleSetC = new int[]{};

    public static final int[] styleSetD = new int[]{R.attr.styleSetD_0, R.attr.styleSetD_1};

    public static final int[] styleSetE = new int[]{R.attr.styleSetE_0, R.attr.styleSetE_1, R.attr.styleSetE_2};

    public static final int[] styleSetF = new int[]{R.attr.styleSetF_0, R.attr.styleSetF_1};

    /**
     * Its only id is styleSetF's first entry, so both sets read that attribute at index 0.
     */
    public static final int[] styleSetG = new int[]{R.attr.styleSetF_0};

    /**
     * The two literal ids take indices 0 and 1, and foregroundInsidePadding takes index 2.
     */
    public static final int[] styleSetH = new int[]{16843017, 16843264, R.attr.foregroundInsidePadding};

    public static final int[] styleSetI =
            new int[]{R.attr.backgroundInsetBottom,
                    R.attr.backgroundInsetEnd,
                    R.attr.backgroundInsetStart,
                    R.attr.backgroundInsetTop,
                    R.attr.backgroundTint};

    public static final int[] styleSetJ =
            new int[]{16843296, 16843916, R.attr.styleSetJ_0, R.attr.styleSetJ_1, R.attr.styleSetJ_2, R.attr.styleSetJ_3, R.attr.styleSetJ_4};

    public static final int[] styleSetK = new int[]{};

    public static final int[] styleSetL = new int[]{16842766, R.attr.styleSetL_0, R.attr.styleSetL_1, R.attr.styleSetL_2};

    public static final int[] styleSetM = new int[]{};

    public static final int[] styleSetN = new int[]{};

    public static final int[] styleSetO = new int[]{};

    public static final int[] styleSetP = new int[]{R.attr.buttonTint, R.attr.styleSetP_1};

    public static final int[] styleSetQ = new int[]{R.attr.styleSetQ_0, R.attr.styleSetQ_1};

    public static final int[] styleSetR = new int[]{16843958, 16844159, R.attr.lineHeight};

    /**
     * Differs from styleSetR only in the first id, so indices 1 and 2 hold the same attributes in
     * both.
     */
    public static final int[] styleSetS = new int[]{16842804, 16844159, R.attr.lineHeight};

    public static final int[] styleSetT =
            new int[]{R.attr.styleSetT_0,
                    R.attr.styleSetT_1,
                    R.attr.styleSetT_2,
                    R.attr.styleSetT_3,
                    R.attr.styleSetT_4};

    /**
     * Reuses styleSetE's second id, which sits at index 0 here instead of 1.
     */
    public static final int[] styleSetU = new int[]{R.attr.styleSetE_1};

    public static final int[] styleSetV = new int[]{R.attr.styleSetV_0};

    /**
     * Index 0 is cornerFamily followed by its four corner variants, and index 5 is cornerSize
     * followed by its four variants.
     */
    public static final int[] styleSetW =
            new int[]{R.attr.cornerFamily, R.attr.cornerFamilyBottomLeft, R.attr.cornerFamilyBottomRight, R.attr.cornerFamilyTopLeft, R.attr.cornerFamilyTopRight,
                    R.attr.cornerSize, R.attr.cornerSizeBottomLeft, R.attr.cornerSizeBottomRight, R.attr.cornerSizeTopLeft, R.attr.cornerSizeTopRight};

    public static final int[] styleSetX = new int[]{};

    public static final int[] styleSetY = new int[]{};

    public static final int[] styleSetZ = new int[]{};

    public static final int[] styleSetUpperA = new int[]{R.attr.styleSetUpperA_0};

    public static final int[] styleSetUpperB = new int[]{};

    public static final int[] styleSetUpperC = new int[]{16842804, R.attr.enforceMaterialTheme, R.attr.enforceTextAppearance};

}
