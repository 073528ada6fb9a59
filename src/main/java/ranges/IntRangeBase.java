/*
 * A plain pair of bounds. Nothing compares first with last, so a pair with first above last holds
 * both values as given.
 */
package ranges;

/**
 * An inclusive range of ints, first..last.
 */
public class IntRangeBase {
    public final int first;
    public final int last;

    public IntRangeBase(int first, int last) {
        this.first = first;
        this.last = last;
    }
}
