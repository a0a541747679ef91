/*
 * Holds constant int arrays of attribute ids, mixing integer literals with the app's R.attr
 * references, plus ten zero-length arrays. No method here reads them. Each field is public static
 * final, so the reference is fixed but the elements can still be overwritten. Every user shares
 * the one instance, so callers should only read them.
 */
package app.attrs;

import com.telmelio.timers4meplus.R;

/**
 * Styleable attribute id arrays.
 */
public abstract class AttrIds {

  /**
   * Each zero-length array is its own instance, so comparing two of them with == gives false even
   * though their contents match.
   */
  public static final int[] emptyAttrsA = new int[]{};

  public static final int[] attrsAndroidPrimary = new int[]{16842931};

  public static final int[] attrsAndroidDisabled = new int[]{16843071};

  /**
   * All six entries are R.attr references with no integer literals, unlike most of the non-empty
   * arrays here.
   */
  public static final int[] attrsAppearance = new int[]{
    R.attr.background,
    R.attr.backgroundSplit,
    R.attr.closeItemLayout,
    R.attr.height,
    R.attr.subtitleTextStyle,
    R.attr.titleTextStyle
  };

  public static final int[] emptyAttrsE = new int[]{};

  public static final int[] attrsButton = new int[]{
    16843033,
    R.attr.srcCompat,
    R.attr.tint,
    R.attr.tintMode
  };

  public static final int[] attrsCompound = new int[]{
    16843074,
    R.attr.tickMark,
    R.attr.tickMarkTint,
    R.attr.tickMarkTintMode
  };

  public static final int[] attrsDrawerLayout = new int[]{
    16842804,
    16843117,
    16843118,
    16843119,
    16843120,
    16843666,
    16843667
  };

  public static final int[] emptyAttrsI = new int[]{};

  public static final int[] emptyAttrsJ = new int[]{};

  public static final int[] attrsFlow = new int[]{R.attr.attrsFlow_0};

  public static final int[] attrsGradient = new int[]{
    16843016,
    R.attr.attrsGradient_0,
    R.attr.attrsGradient_1,
    R.attr.attrsGradient_2
  };

  public static final int[] attrsHeader = new int[]{
    16843015,
    R.attr.buttonCompat,
    R.attr.buttonTint,
    R.attr.buttonTintMode
  };

  public static final int[] emptyAttrsN = new int[]{};

  public static final int[] attrsImage = new int[]{16843436, 16843437};

  /**
   * 16842960 appears here and again as the first entry of attrsScroll, so the same id can sit in
   * several arrays at different positions.
   */
  public static final int[] attrsLayout = new int[]{
    16842766,
    16842960,
    16843156,
    16843230,
    16843231,
    16843232
  };

  public static final int[] emptyAttrsQ = new int[]{};

  public static final int[] emptyAttrsR = new int[]{};

  /**
   * 16843126 also appears in attrsOptions, second there but first here.
   */
  public static final int[] attrsMenu = new int[]{
    16843126,
    16843465,
    R.attr.overlapAnchor
  };

  public static final int[] attrsNavigation = new int[]{R.attr.attrsNavigation_0, R.attr.attrsNavigation_1};

  public static final int[] attrsOptions = new int[]{
    16842930,
    16843126,
    16843131,
    16843362,
    R.attr.popupTheme
  };

  public static final int[] emptyAttrsV = new int[]{};

  public static final int[] emptyAttrsW = new int[]{};

  public static final int[] emptyAttrsX = new int[]{};

  public static final int[] attrsPopup = new int[]{
    16842752,
    16842970,
    R.attr.paddingEnd,
    R.attr.paddingStart,
    R.attr.theme
  };

  public static final int[] attrsRecycler = new int[]{16842964, R.attr.backgroundTint, R.attr.backgroundTintMode};

  public static final int[] attrsScroll = new int[]{16842960, 16842994, 16842995};
}
