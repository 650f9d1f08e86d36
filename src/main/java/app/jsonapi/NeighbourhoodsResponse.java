/*
 * Pairs a list of data items with its Meta, with equality over both fields and a hash built from
 * both.
 */
package app.jsonapi;

import java.util.ArrayList;

public final class NeighbourhoodsResponse {
    public final ArrayList data;
    public final Meta meta;

    public NeighbourhoodsResponse(ArrayList arrayList, Meta meta) {
        this.data = arrayList;
        this.meta = meta;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NeighbourhoodsResponse)) {
            return false;
        }
        NeighbourhoodsResponse neighbourhoodsResponse = (NeighbourhoodsResponse) obj;
        if (!data.equals(neighbourhoodsResponse.data)) {
            return false;
        }
        return meta.equals(neighbourhoodsResponse.meta);
    }

    public final int hashCode() {
        // Uses meta's count directly, which equals Meta.hashCode, so equal responses hash alike.
        // For example, an empty list (hash 1) with count 5 gives 31 + 5 = 36.
        return Integer.hashCode(meta.totalResourceCount) + (data.hashCode() * 31);
    }

    public final String toString() {
        return "NeighbourhoodsResponse(data=" + data + ", meta=" + meta + ')';
    }
}
