/*
 * Empty interface extending ViewStyle that adds no members of its own.
 */
package ui;

public interface ViewStyleVariant extends ViewStyle {

}
