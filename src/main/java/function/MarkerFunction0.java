/*
 * Empty interface extending kotlin.Function that declares no invoke method of its own.
 */
package function;

import kotlin.Function;

public interface MarkerFunction0 extends Function {
}
