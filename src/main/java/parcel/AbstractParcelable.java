/*
 * Base class for parcel models that fixes describeContents for every subclass.
 */
package parcel;

public abstract class AbstractParcelable implements ParcelableModel {

    @Override
    public final int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }
}
