package function;

import callable.DelegateFunction;

/**
 * A function that takes 0 arguments.
 */
public interface Function0 extends DelegateFunction {

	/** Invokes the function. */
	Object invoke();
}
