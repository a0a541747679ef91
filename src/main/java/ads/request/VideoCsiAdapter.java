package ads.request;

import com.google.android.gms.common.Feature;

/**
 * Base handler with optional start and finish hooks; {@link #keys} lists the
 * "additional_video_csi" key.
 */
public abstract class VideoCsiAdapter {

  /**
   * Single key exposed through keys; add further keys to that array.
   */
  public static final Feature additionalVideoCsiKey =
      new Feature("additional_video_csi", 1L);
  public static final Feature[] keys =
      new Feature[] {additionalVideoCsiKey};

  /**
   * Optional hook; subclasses override only when needed.
   */
  public void onStart() {}

  public abstract void prepare();

  public abstract void bindRequest(VideoCsiRequest request);

  public abstract void onResult(Object input);

  public void onFinish() {}
}
