/*
 * ThreadLocal that gives each thread its own value: a new Random when kind is 0, otherwise a
 * StringBuilder starting with "Picasso-".
 */
package util;

import java.util.Random;

public final class PerThreadBuilder extends ThreadLocal {
	public final int kind;

	public PerThreadBuilder(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object initialValue() {
		switch(kind) {
			case 0:
				return new Random();
			default:
				return new StringBuilder("Picasso-");
		}
	}
}
