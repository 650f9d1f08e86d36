/*
 * Empty marker interface with no members, extended by Descriptor.
 */
package app.reflect2;

public interface Declaration {
}
