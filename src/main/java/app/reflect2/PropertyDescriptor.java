/*
 * Property view that can be read as a value, through a delegate or through a getter accessor.
 */
package app.reflect2;

public interface PropertyDescriptor extends PropertyDescriptorBase, kotlin.jvm.functions.Function0 {
    Object get();

    Object getDelegate();

    FunctionAccessor getGetter();
}
