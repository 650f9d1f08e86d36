/*
 * Immutable value holder that pairs a raw list of amenity data with its AmenitiesMeta, giving it
 * field-by-field equality, a matching hash and a readable string form.
 */
package R;

import java.util.ArrayList;

public final class AmenityTypesModel {
    public final java.util.ArrayList data;
    public final AmenitiesMeta meta;

    public AmenityTypesModel(java.util.ArrayList data, AmenitiesMeta amenitiesMeta) {
        this.data = data;
        this.meta = amenitiesMeta;
    }

    @Override
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        boolean z = other instanceof AmenityTypesModel;
        if (!z) {
            return false;
        }
        AmenityTypesModel amenityTypesModel = (AmenityTypesModel) other;
        java.util.ArrayList other2 = amenityTypesModel.data;
        // List equality is element-wise, so models built from separate lists with equal contents
        // compare equal; a null data field would throw here.
        if (!this.data.equals(other2)) {
            return false;
        }
        AmenitiesMeta other3 = amenityTypesModel.meta;
        return this.meta.equals(other3);
    }

    @Override
    public final int hashCode() {
        // Example: a data hash of 2 and a meta hash of 5 give 2*31+5 = 67.
        return this.meta.hashCode() + (this.data.hashCode() * 31);
    }

    @Override
    public final java.lang.String toString() {
        return "AmenityTypesModel(data=" + this.data + ", meta=" + this.meta + ')';
    }
}
