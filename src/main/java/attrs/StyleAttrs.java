/*
 * Public static table of two fixed attribute ids, exposed as a mutable array.
 */
package attrs;

public abstract class StyleAttrs {

	public static final int [] attributeIds = {

		16843039,
		16843840
	};

}
