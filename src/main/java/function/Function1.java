package function;

import kotlin.Function;

/**
 * A function that takes 1 argument.
 */
public interface Function1 extends Function {

	/** Invokes the function with the specified argument. */
	Object invoke(Object p1);
}
