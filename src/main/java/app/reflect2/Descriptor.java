/*
 * Marker that combines Declaration with Kotlin's annotated-element view and declares no members.
 */
package app.reflect2;

public interface Descriptor extends Declaration, kotlin.reflect.KAnnotatedElement {
}
