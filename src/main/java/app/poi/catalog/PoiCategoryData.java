/*
 * Value holder for one POI category's settings, built by PoiCategories. Its equals, hashCode and
 * toString all work over the same eight fields, so two instances with equal fields are
 * interchangeable as map keys or set members.
 */
package app.poi.catalog;

import java.util.List;

public final class PoiCategoryData {
    public final PoiCategory key;
    public final PoiIcon icon;
    public final String title;
    public final String displayTitle;
    public final String translationKey;
    /**
     * Raw List of POI types. Equality uses List.equals, so the same types in a different order
     * make two instances unequal.
     */
    public final List includedTypes;
    public final boolean hasAvailability;
    /**
     * Sort position among categories. PoiCategories assigns values between 1 and 10, with 1
     * sorting first.
     */
    public final int order;

    public PoiCategoryData(final PoiCategory key, final PoiIcon icon, final String title, final String displayTitle, final String translationKey, final List includedTypes, final boolean hasAvailability, final int order) {
        this.key = key;
        this.icon = icon;
        this.title = title;
        this.displayTitle = displayTitle;
        this.translationKey = translationKey;
        this.includedTypes = includedTypes;
        this.hasAvailability = hasAvailability;
        this.order = order;
    }

    @Override
    public final boolean equals(final Object object) {
        // The same reference skips every field check and returns true.
        if (this != object) {
            if (!(object instanceof PoiCategoryData)) {
                return false;
            }
            final PoiCategoryData other = (PoiCategoryData) object;
            // Key and icon are compared by reference, which holds for enum constants.
            if (this.key != other.key) {
                return false;
            }
            if (this.icon != other.icon) {
                return false;
            }
            // The three strings must be non-null on this instance, because equals is called on
            // them directly.
            if (!this.title.equals(other.title)) {
                return false;
            }
            if (!this.displayTitle.equals(other.displayTitle)) {
                return false;
            }
            if (!this.translationKey.equals(other.translationKey)) {
                return false;
            }
            if (!this.includedTypes.equals(other.includedTypes)) {
                return false;
            }
            if (this.hasAvailability != other.hasAvailability) {
                return false;
            }
            if (this.order != other.order) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the same eight fields that equals compares, so equal instances always give equal
        // hashes. The boolean and the int are boxed first.
        return java.util.Objects.hash(this.key, this.icon, this.title, this.displayTitle, this.translationKey, this.includedTypes, this.hasAvailability, this.order);
    }

    @Override
    public final String toString() {
        // Produces text of the form "PoiCategoryData(key=..., icon=..., ..., order=2)", listing
        // the fields in constructor order.
        final StringBuilder sb = new StringBuilder("PoiCategoryData(key=");
        sb.append(this.key);
        sb.append(", icon=");
        sb.append(this.icon);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", displayTitle=");
        sb.append(this.displayTitle);
        sb.append(", translationKey=");
        sb.append(this.translationKey);
        sb.append(", includedTypes=");
        sb.append(this.includedTypes);
        sb.append(", hasAvailability=");
        sb.append(this.hasAvailability);
        sb.append(", order=");
        return sb.append(this.order).append(')').toString();
    }
}
