package app.reflect2;

/**
 * Property descriptor also typed as Function1.
 */
public interface PropertyFieldDescriptor extends PropertyDescriptorBase, kotlin.jvm.functions.Function1 {
}
