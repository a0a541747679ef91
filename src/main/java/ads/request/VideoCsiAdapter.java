package ads.request;

import app.prefs.d_2;

/**
 * Base handler with optional start and finish hooks; {@link #keys} lists the
 * "additional_video_csi" key.
 */
public abstract class VideoCsiAdapter {

  /**
   * Single key exposed through keys; add further keys to that array.
   */
  public static final d_2 additionalVideoCsiKey =
      new d_2("additional_video_csi");
  public static final d_2[] keys =
      new d_2[] {additionalVideoCsiKey};

  /**
   * Optional hook; subclasses override only when needed.
   */
  public void onStart() {}

  public abstract void prepare();

  public abstract void bindRequest(VideoCsiRequest request);

  public abstract void onResult(Object input);

  public void onFinish() {}
}
