package app.attrs;

/**
 * Styleable attribute id arrays.
 */
public abstract class AttrIds {

  public static final int[] emptyAttrsA = new int[]{};

  public static final int[] attrsAndroidPrimary = new int[]{16842931};

  public static final int[] attrsAndroidDisabled = new int[]{16843071};

  public static final int[] attrsAppearance = new int[]{
    2130968662,
    2130968669,
    2130968862,
    2130969239,
    2130969818,
    2130969978
  };

  public static final int[] emptyAttrsE = new int[]{};

  public static final int[] attrsButton = new int[]{
    16843033,
    2130969782,
    2130969960,
    2130969961
  };

  public static final int[] attrsCompound = new int[]{
    16843074,
    2130969953,
    2130969954,
    2130969955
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

  public static final int[] attrsFlow = new int[]{2130968635};

  public static final int[] attrsGradient = new int[]{
    16843016,
    2130968803,
    2130968804,
    2130968805
  };

  public static final int[] attrsHeader = new int[]{
    16843015,
    2130968768,
    2130968778,
    2130968779
  };

  public static final int[] emptyAttrsN = new int[]{};

  public static final int[] attrsImage = new int[]{16843436, 16843437};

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

  public static final int[] attrsMenu = new int[]{
    16843126,
    16843465,
    2130969595
  };

  public static final int[] attrsNavigation = new int[]{2130969597, 2130969604};

  public static final int[] attrsOptions = new int[]{
    16842930,
    16843126,
    16843131,
    16843362,
    2130969635
  };

  public static final int[] emptyAttrsV = new int[]{};

  public static final int[] emptyAttrsW = new int[]{};

  public static final int[] emptyAttrsX = new int[]{};

  public static final int[] attrsPopup = new int[]{
    16842752,
    16842970,
    2130969599,
    2130969602,
    2130969933
  };

  public static final int[] attrsRecycler = new int[]{16842964, 2130968671, 2130968672};

  public static final int[] attrsScroll = new int[]{16842960, 16842994, 16842995};
}
