package function;

import kotlin.Function;

/**
 * A function that takes 2 arguments.
 */
public interface Function2 extends Function {

	/** Invokes the function with the specified arguments. */
	Object invoke(Object p1, Object p2);
}
