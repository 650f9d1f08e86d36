/*
 * Empty Platform subclass that only adds the Serializable marker.
 */
package util;

import java.io.Serializable;

public final class SerializableHolder extends Platform implements Serializable {
}
