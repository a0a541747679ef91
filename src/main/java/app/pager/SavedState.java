/*
 * Parcelable saved state for a pager. It adds the current position and the adapter's own saved
 * state to the superclass state. writeToParcel writes the int and then the parcelable, and the
 * constructor reads them back in that same order, so both must change together.
 */
package app.pager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class SavedState extends AbsSavedState {
    /**
     * As a ClassLoaderCreator it can receive the restoring context's loader. The plain
     * createFromParcel passes null, which the constructor replaces with this class's loader.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new SavedState(parcel, classLoader);
        }

        @Override
        public SavedState createFromParcel(Parcel parcel) {
            return new SavedState(parcel, null);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
    public int position;
    public Parcelable adapterState;
    public ClassLoader loader;

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // A null loader is replaced before readParcelable, so the adapter state's classes can
        // still be resolved. The loader actually used is kept in loader.
        classLoader = classLoader == null ? SavedState.class.getClassLoader() : classLoader;
        this.position = parcel.readInt();
        this.adapterState = parcel.readParcelable(classLoader);
        this.loader = classLoader;
    }

    @Override
    public final String toString() {
        return "FragmentPager.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " position=" + this.position + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.position);
        parcel.writeParcelable(this.adapterState, i);
    }

    /**
     * Saving path: wraps the superclass state and leaves position 0 and adapterState and loader
     * null until the caller sets them.
     */
    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
