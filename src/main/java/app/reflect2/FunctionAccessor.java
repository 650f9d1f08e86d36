package app.reflect2;

/**
 * Function descriptor also typed as Function0.
 */
public interface FunctionAccessor extends SimpleFunctionDescriptor, kotlin.jvm.functions.Function0 {
}
