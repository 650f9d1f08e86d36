package function;

import kotlin.Function;

/**
 * A function that takes 4 arguments.
 */
public interface Function4 extends Function {

	/** Invokes the function with the specified arguments. */
	Object invoke(Object p1, Object p2, Object p3, Object p4);
}
