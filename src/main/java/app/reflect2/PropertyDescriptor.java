package app.reflect2;

/**
 * Property whose value, delegate and getter can be read.
 */
public interface PropertyDescriptor extends PropertyDescriptorBase, L5.a_2 {
    Object get();

    Object getDelegate();

    FunctionAccessor getGetter();
}
