package ui;

/**
 * Common base of the marker interfaces ViewAttrs and ViewStyle; it has no members.
 */
public interface StyleBase {
}
