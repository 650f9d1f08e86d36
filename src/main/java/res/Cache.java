/*
 * Shared static raw HashMap, created empty with an initial capacity of zero.
 */
package res;

import java.util.HashMap;

public abstract class Cache {

	public static final HashMap cache =
		new HashMap<>(0);
}
