/*
 * Abstract base that combines BoundedRange with iteration and a Kotlin mapped-collection marker.
 */
package app.range;

public abstract class RangeBase implements BoundedRange, Iterable, kotlin.jvm.internal.markers.KMappedMarker {
}
