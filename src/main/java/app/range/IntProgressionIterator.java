/*
 * Iterates an arithmetic progression of ints from start toward end in step increments, and stops
 * once end itself has been returned.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int end;
    public boolean hasNext;
    public int next;
    public final int step;

    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        boolean z = false;
        // The progression is empty when the step points away from end. In that case next is parked
        // at end and hasNext is false, so nextInt throws. Example: start 5, end 1 and step 1 give
        // an empty progression.
        if (step > 0 ? start <= end : start >= end) {
            z = true;
        }
        this.hasNext = z;
        this.next = !z ? end : start;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public final int nextInt() {
        int i = this.next;
        if (i == this.end) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next = this.step + i;
        }
        return i;
    }
}
