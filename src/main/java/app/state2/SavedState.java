/*
 * Saves a view's position, id array and selection after the base view state, and CREATOR restores
 * them in that same order.
 */
package app.state2;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class SavedState extends View.BaseSavedState {

  // Reads back what writeToParcel writes, after the superclass state.
  public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
    @Override
    public SavedState createFromParcel(Parcel parcel) {
      SavedState state = new SavedState(parcel);
      state.position = parcel.readInt();
      // writeIntArray accepts null and createIntArray then returns null, so savedIds may be null
      // after a restore.
      state.savedIds = parcel.createIntArray();
      state.selection = parcel.readInt();
      return state;
    }

    @Override
    public SavedState[] newArray(int size) {
      return new SavedState[size];
    }
  };

  public int position;

  public int[] savedIds;

  public int selection;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The base state goes first because the Parcel constructor reads it before CREATOR reads the
    // three fields; changing either order misreads every value.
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
