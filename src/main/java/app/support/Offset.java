/*
 * Holds an offset: negatives throw an array-index exception, and other values are stored cast to
 * short.
 */
package app.support;

public class Offset
{
    public short value;

    public Offset(int val)
    {
        if (val < 0) throw new ArrayIndexOutOfBoundsException("Illegal offset: " + val);
        value = (short) val;
    }

    @Override
    public String toString() { return String.valueOf(value); }
}
