/*
 * Int progression that also exposes its bounds as Comparable values, and defines equality, hashing
 * and emptiness by first and last only, ignoring step.
 */
package app.range;

public final class IntRange extends kotlin.ranges.IntProgression implements BoundedRange {
    /**
     * Empty because first, 1, exceeds last, 0.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof IntRange)) {
            return false;
        }
        // All empty ranges are equal whatever their bounds, so 5..1 equals 1..0; hashCode keeps
        // this consistent by returning -1 for every empty range.
        if (isEmpty() && ((IntRange) other).isEmpty()) {
            return true;
        }
        IntRange intRange = (IntRange) other;
        if (getFirst() != intRange.getFirst() || getLast() != intRange.getLast()) {
            return false;
        }
        return true;
    }

    @Override // app.range.BoundedRange
    public final Comparable getEndInclusive() {
        return Integer.valueOf(getLast());
    }

    @Override // app.range.BoundedRange
    public final Comparable getStart() {
        return Integer.valueOf(getFirst());
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (getFirst() * 31) + getLast();
    }

    @Override
    public final boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public final String toString() {
        // Prints only the bounds, for example 1..10; the step is not shown.
        return getFirst() + ".." + getLast();
    }
}
