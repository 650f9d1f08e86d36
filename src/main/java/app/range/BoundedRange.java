/*
 * Range whose start and inclusive end are read as Comparable values through two getters.
 */
package app.range;

public interface BoundedRange {
    Comparable getEndInclusive();

    Comparable getStart();
}
