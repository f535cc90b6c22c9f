/*
 * Compares two CollationKey arguments by collation order; any other argument type throws
 * ClassCastException at the cast.
 */
import java.text.CollationKey;

public final class CollationComparator
{
    public final int compareKeys(Object obj1, Object obj2)
    {
        return ((CollationKey)obj1).compareTo((CollationKey)obj2);
    }

}
