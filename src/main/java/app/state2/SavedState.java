package app.state2;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class SavedState extends View.BaseSavedState {

  public static final Parcelable.Creator<SavedState> CREATOR = new android.support.v4.media.a_2(
    23
  );

  public int position;

  public int[] savedIds;

  public int selection;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    parcel.writeInt(this.position);
    parcel.writeIntArray(this.savedIds);
    parcel.writeInt(this.selection);
  }

  public SavedState(Parcel parcel) {
    super(parcel);
  }

  public SavedState(Parcelable superState) {
    super(superState);
  }
}
