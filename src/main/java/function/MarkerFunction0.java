package function;

import callable.DelegateFunction;

/**
 * Marker type with no methods; it only carries the DelegateFunction type.
 */
public interface MarkerFunction0 extends DelegateFunction {
}
