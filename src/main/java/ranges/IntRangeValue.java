/*
 * A final subclass that adds nothing to IntRangeBase and only fixes the type.
 */
package ranges;

public final class IntRangeValue extends IntRangeBase {

    public IntRangeValue(int first, int last) {
        super(first, last);
    }
}
