package app.reflect2;

/**
 * Function descriptor also typed as L5.a_2.
 */
public interface FunctionAccessor extends SimpleFunctionDescriptor, L5.a_2 {
}
