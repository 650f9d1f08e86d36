package app.reflect2;

/**
 * Property descriptor also typed as L5.e.
 */
public interface PropertyFieldDescriptor extends PropertyDescriptorBase, L5.e {
}
