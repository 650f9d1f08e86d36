/*
 * Marker subtype of FunctionDescriptor that adds no members; FunctionAccessor extends it.
 */
package app.reflect2;

public interface SimpleFunctionDescriptor extends FunctionDescriptor {
}
