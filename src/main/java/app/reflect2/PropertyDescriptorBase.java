/*
 * Callable member that also reports the const and lateinit modifiers.
 */
package app.reflect2;

public interface PropertyDescriptorBase extends CallableMember {
    boolean isConst();

    boolean isLateinit();
}
