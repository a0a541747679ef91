package app.styles;

public abstract class StyleableAttrs {

    public static final int[] styleSetA = new int[]{};

    public static final int[] styleSetB =
            new int[]{2130968788,
                    2130968789,
                    2130968790,
                    2130968791,
                    2130968792,
                    2130968793,
                    2130968794,
                    2130968795,
                    2130968796,
                    2130968797,
                    2130968798};

    public static final int[] styleSetC = new int[]{};

    public static final int[] styleSetD = new int[]{2130968851, 2130968854};

    public static final int[] styleSetE = new int[]{2130968852, 2130969477, 2130969719};

    public static final int[] styleSetF = new int[]{2130968699, 2130968700};

    public static final int[] styleSetG = new int[]{2130968699};

    public static final int[] styleSetH = new int[]{16843017, 16843264, 2130969217};

    public static final int[] styleSetI =
            new int[]{2130968664,
                    2130968665,
                    2130968666,
                    2130968667,
                    2130968671};

    public static final int[] styleSetJ =
            new int[]{16843296, 16843916, 2130969077, 2130969750, 2130969751, 2130969752, 2130969753};

    public static final int[] styleSetK = new int[]{};

    public static final int[] styleSetL = new int[]{16842766, 2130968807, 2130969718, 2130969757};

    public static final int[] styleSetM = new int[]{};

    public static final int[] styleSetN = new int[]{};

    public static final int[] styleSetO = new int[]{};

    public static final int[] styleSetP = new int[]{2130968778, 2130970031};

    public static final int[] styleSetQ = new int[]{2130969723, 2130969731};

    public static final int[] styleSetR = new int[]{16843958, 16844159, 2130969420};

    public static final int[] styleSetS = new int[]{16842804, 16844159, 2130969420};

    public static final int[] styleSetT =
            new int[]{2130969441,
                    2130969443,
                    2130969573,
                    2130969815,
                    2130969964};

    public static final int[] styleSetU = new int[]{2130969477};

    public static final int[] styleSetV = new int[]{2130968706};

    public static final int[] styleSetW =
            new int[]{2130968987, 2130968988, 2130968989, 2130968990, 2130968991,
                    2130968993, 2130968994, 2130968995, 2130968996, 2130968997};

    public static final int[] styleSetX = new int[]{};

    public static final int[] styleSetY = new int[]{};

    public static final int[] styleSetZ = new int[]{};

    public static final int[] styleSetUpperA = new int[]{2130969918};

    public static final int[] styleSetUpperB = new int[]{};

    public static final int[] styleSetUpperC = new int[]{16842804, 2130969104, 2130969105};

}
