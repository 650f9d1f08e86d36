/*
 * Immutable holder for five related lists (sites, buildings, floors, POIs and contacts), with
 * equality, hashing and a text form over all five in that order. The lists are kept as passed,
 * without copying, so changes made through the caller's references show through this object and
 * alter its hash.
 */
package include;


import java.util.ArrayList;

public final class IncludeContainer {
    public final ArrayList siteList;
    public final ArrayList buildingList;
    public final ArrayList floorList;
    public final ArrayList poiList;
    public final ArrayList contactList;

    /**
     * All five lists must be non-null, because equals and hashCode call methods on each of them.
     */
    public IncludeContainer(ArrayList siteList, ArrayList buildingList, ArrayList floorList, ArrayList poiList, ArrayList contactList) {
        this.siteList = siteList;
        this.buildingList = buildingList;
        this.floorList = floorList;
        this.poiList = poiList;
        this.contactList = contactList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IncludeContainer)) {
            return false;
        }
        IncludeContainer includeContainer = (IncludeContainer) obj;
        // Lists are compared element by element in order, so the same items in a different order
        // make two containers unequal.
        if (!this.siteList.equals(includeContainer.siteList)) {
            return false;
        }
        if (!this.buildingList.equals(includeContainer.buildingList)) {
            return false;
        }
        if (!this.floorList.equals(includeContainer.floorList)) {
            return false;
        }
        if (!this.poiList.equals(includeContainer.poiList)) {
            return false;
        }
        return this.contactList.equals(includeContainer.contactList);
    }

    @Override
    public final int hashCode() {
        // Works from siteList to contactList, multiplying the running total by 31 before adding
        // each next hash; e.g. list hashes 1, 0, 0, 0, 0 give 923521.
        return this.contactList.hashCode() + ((this.poiList.hashCode() + ((this.floorList.hashCode() + ((this.buildingList.hashCode() + (this.siteList.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("IncludeContainer(siteList=");
        builder.append(this.siteList);
        builder.append(", buildingList=");
        builder.append(this.buildingList);
        builder.append(", floorList=");
        builder.append(this.floorList);
        builder.append(", poiList=");
        builder.append(this.poiList);
        builder.append(", contactList=");
        return builder.append(this.contactList).append(')').toString();
    }
}
