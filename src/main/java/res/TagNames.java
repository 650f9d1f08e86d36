/*
 * Static SparseArray with one entry, key 0 mapped to "_all", added when the class loads.
 */
package res;

import android.util.SparseArray;

public abstract class TagNames {

	public static final SparseArray tagNames = new SparseArray<>(1);

	static {

		tagNames.put(0, "_all");
	}
}
