package function;

import callable.DelegateFunction;

/**
 * A function that takes 5 arguments.
 */
public interface Function5 extends DelegateFunction {

	/** Invokes the function with the specified arguments. */
	Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5);
}
