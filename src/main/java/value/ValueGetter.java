/*
 * Reads a value from an object for the given property descriptor.
 */
package value;

import app.reflect2.PropertyDescriptorBase;

public interface ValueGetter {
	Object getValue(Object object, PropertyDescriptorBase property);
}
