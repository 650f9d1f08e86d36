/*
 * Empty interface extending StyleBase; ViewStyleVariant builds on it.
 */
package ui;

public interface ViewStyle extends StyleBase {


}
