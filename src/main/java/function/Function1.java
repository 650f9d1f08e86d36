package function;

import callable.DelegateFunction;

/**
 * A function that takes 1 argument.
 */
public interface Function1 extends DelegateFunction {

	/** Invokes the function with the specified argument. */
	Object invoke(Object p1);
}
