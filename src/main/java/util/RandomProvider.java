/*
 * Abstract Platform subclass whose implementations supply a Random through random().
 */
package util;

import java.util.Random;

public abstract class RandomProvider extends Platform {

	public abstract Random random();
}
