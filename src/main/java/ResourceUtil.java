import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JTextField;

/**
 * Item listener for the style list of the StyleDialog, together with
 * helpers for sorting, searching in the text views and reading localized
 * strings.
 */
public class ResourceUtil implements ItemListener
{
public final StyleDialog dialog;

    public ResourceUtil (StyleDialog dialog) {
	
        this.dialog = dialog;
    }

    /* 
     * style list selection changed
     */
    public final void itemStateChanged (@SuppressWarnings ("unused") ItemEvent e)
    {
		// Any item event, including a deselection, reapplies the current style.
		StyleDialog.refreshStyle(dialog) ;
	}

	// *** Sorting *** 

	/** 
	 * Sort objects. 
	 * 
	 * @param Object values[] -- Object to be sorted. 
	 * @param Object values2[] -- Object to be sorted along with values[]. 
	          Null is ok, then nothing gets done to values2[]. 
	 * @param int left -- index of first element to be sorted (usually 0) 
	 * @param int right -- index of last element to be sorted. 
	 * @param boolean ascending -- should sort be ascending or descending? 
	 * @param CollationComparator comparator to use to compute order 
	 * 
	 * The sort is in place. No extra space required. 
	 */ 
	public static void sortObjects( Object values[], Object values2[], int left, 
			int right, boolean ascending, CollationComparator comparator ) 
	{ 
	 // if less than two elements you're done. 
	 if ( values == null || values.length < 2 ) 
	 return; 

	 // pick mid point as something to compare to. 
	 Object pivot = values[(left+right)/2]; 
	 // The pivot holds the element value rather than its index, so it stays valid when swaps move
	 // that slot. left and right must lie inside both arrays, and values2 must be at least right+1
	 // long.
	 int l = left;      // left scan pointer 
	 int r = right;     // right scan pointer 

	 do 
	 { 
	  // find an element to swap in left list 
	  if ( ascending ) 
	   while ( l < right && comparator.compareKeys(pivot,values[l]) > 0 ) l++; 
	  else 
	   while ( l < right && comparator.compareKeys(pivot,values[l]) < 0 ) l++; 

	  // find an element to swap in the right list 
	  if ( ascending ) 
	   while ( r > left && comparator.compareKeys(pivot,values[r]) < 0 ) r--; 
	  else 
	   while ( r > left && comparator.compareKeys(pivot,values[r]) > 0 ) r--; 

	  // swap elements found in the two lists, and advance pointers; 
	  if ( l < r ) 
	  { 
	   // swap 
	   Object wOb = values[l]; 
	   values[l] = values[r]; 
	   values[r] = wOb; 
	   // keep both lists in sync 
	   if ( values2 != null ) 
	   { 
	    wOb = values2[l]; 
	    values2[l] = values2[r]; 
	    values2[r] = wOb; 
	   } 
	  } 
	  // Advancing when l == r without a swap makes the pointers cross, so the loop ends and that
	  // middle element joins neither half.
	  if ( l <= r ) 
	  { 
	   // advance both scan points inward one 
	   l++; 
	   r--; 
	  } 
	 // until pointers pass each other. 
	 } while ( l <= r ); 

	 // We now have two lists, left..r, l..right.  Sort them. 
	 if ( left < r ) 
	  sortObjects( values, values2, left, r, ascending, comparator ); 
	 // Elements strictly between r and l equal the pivot and are already in place.
	 if ( l < right ) 
	  sortObjects( values, values2, l, right, ascending, comparator ); 
	} // end sortObjects()           

	/** 
	 * Sort an array of Strings. 
	 * Uses the appropriate Locale collating sequence. 
	 * Uses a quicksort. 
	 * 
	 * @param String values[] -- Object to be sorted. 
	 */ 
	public static void sortStrings( String strings [] ) 
	{ 
	 if ( strings == null || strings.length < 2) 
	 return; 
	 // use collator to produce the colating sequences 
	 Collator collator = Collator.getInstance(); 
	 // One collation key per string from the default-locale Collator. Sorting the keys with the
	 // strings as values2 leaves the strings in collation order.
	 CollationKey keys[] = new CollationKey[strings.length]; 
	 for ( int i = 0; i < strings.length; i++ ) 
	  keys[i] = collator.getCollationKey( strings[i] ); 

	 // install as a comparator 
	 CollationComparator comparator = new CollationComparator(); 

	 // sort it 
	 sortObjects( keys, strings, 0, strings.length-1, true, comparator ); 
	} // end sortStrings 


	// *** Searching for the next and previous matchs *** 
	public static void selectNextMatch(JTextField pattern, boolean caseSen, int expandedLength,
		char[] sourceText, int leftLength, char[] leftText, int rightLength, char rightText[])
	{
		String srcText = null;
		int	lastLineStart = 0;
		int i = 0;
		String patternText ;
	    char []searchedText ;
		// For case-insensitive search the pattern is upper-cased once and each window upper-cased
		// below, so both sides compare in the same case.
		patternText = pattern.getText();
		if (!caseSen)
			patternText = patternText.toUpperCase();

		boolean atLineStart = true;
		/* Handle vertical mode */
		if (!Guiffy.sideBySideMode)
		{
	    	searchedText = sourceText ;
			// After each newline the search jumps numberPrefixWidth+1 characters, e.g. baseOffset 4
			// skips 9.
			int numberPrefixWidth = Guiffy.baseOffset * 2;
			i = Guiffy.findOffset;
			while (i < expandedLength)
			{
				// The starting position keeps atLineStart true but is not skipped, because the skip
				// requires i > findOffset.
				if (i > Guiffy.findOffset)
				{
				    atLineStart = false;
					if (searchedText[i-1] == '\n')
						atLineStart = true; 
				}
				if (atLineStart && i > Guiffy.findOffset)
				{
					lastLineStart = i;
					i += numberPrefixWidth + 1;
				}
				// The source array must hold at least i + pattern length chars, or this
				// constructor throws StringIndexOutOfBoundsException.
				srcText = new String(searchedText,i,patternText.length());
				if (!caseSen)
					srcText = srcText.toUpperCase();
				if (srcText.startsWith (patternText))
				{
					// The next forward search starts just past this match.
					Guiffy.findOffset = i + patternText.length();
					break;
				}
				else
				{
					i++;
					continue;
				}
			}
			// Without a match findOffset is unchanged and at most i, so it falls back to the last
			// line start seen, or 0.
			if (Guiffy.findOffset < i)
		    	Guiffy.findOffset = lastLineStart;
		    Guiffy.centerArea.setSelectionStart(i);
		    Guiffy.centerArea.setSelectionEnd(i + patternText.length());
			return;
		}
		
		// Else handle side by side mode 
	    int lengthLimit;

		// Setup starter step size

		int incr = Guiffy.baseOffset;
		
		// set up the boundary for the searching

		if (Guiffy.inRight)
	    	lengthLimit = rightLength ;
		else
	    	lengthLimit = leftLength ;

		// inRight picks the side searched and bounds the loop by that side's length.
		i = Guiffy.findOffset;
		
		while (i < lengthLimit)
		{
			if (i > Guiffy.findOffset)
			{
			    atLineStart = false;
			    if (Guiffy.inRight)
			    {
					if (rightText[i-1] == '\n')
				    	atLineStart = true; 
				}
			    else
			    {
					if (leftText[i-1] == '\n')
				    	atLineStart = true; 
				}
			}
			if (atLineStart && i > Guiffy.findOffset)
			{
				lastLineStart = i;
				// Side by side mode skips baseOffset+1 per line, half the vertical-mode jump.
				i += incr + 1;
			}
		    if (Guiffy.inRight)
				srcText = new String(rightText,i,patternText.length ());
			else
				srcText = new String(leftText,i,patternText.length ());
			if (!caseSen)
				srcText = srcText.toUpperCase();
			if (srcText.startsWith (patternText))
			{
				Guiffy.findOffset = i + patternText.length();
				break;
			}
			else
			{
		    	i++;
			}
		}
		if (Guiffy.findOffset < i)
	    	Guiffy.findOffset = lastLineStart;

		if (Guiffy.inRight)
		{
		    Guiffy.rightArea.setSelectionStart(i);
		    Guiffy.rightArea.setSelectionEnd(i + patternText.length());
		}
		else
		{
		    Guiffy.leftArea.setSelectionStart(i);
		    Guiffy.leftArea.setSelectionEnd(i + patternText.length());
		}
	}

	public static void selectPreviousMatch(JTextField pattern, boolean caseSen, int expandedLength,
		char[] sourceText, int leftLength, char[] leftText, int rightLength, char rightText[])
	{
		String srcText = null;
		int	lastLineStart = 0;
		int i = 0;
		String patternText ;
	    char []searchedText ;
		patternText = pattern.getText();
		if (!caseSen)
			patternText = patternText.toUpperCase();

		boolean atLineStart = true;
		/* Handle vertical mode */
		if (!Guiffy.sideBySideMode)
		{
			searchedText = sourceText ;
			// A findOffset of 0 means wrap, so a backward search restarts from the end.
			if (Guiffy.findOffset == 0)
		    	Guiffy.findOffset = expandedLength;
			i = Guiffy.findOffset;
			// Index 0 is never tested, so a match at the very start is not found going backward.
			while (i > 0)
			{
				if (i < Guiffy.findOffset)
				{
				    atLineStart = false;
					if (searchedText[i-1] == '\n')
						atLineStart = true; 
				}
				if (atLineStart && i < Guiffy.findOffset)
				{
					lastLineStart = i;
				}
				srcText = new String(searchedText,i,patternText.length ());
				if (!caseSen)
					srcText = srcText.toUpperCase();
				if (srcText.startsWith (patternText))
				{
					// The next backward search starts one before this match.
					Guiffy.findOffset = i - 1;
					break;
				}
				else
				{
					i--;
					continue;
				}
			}
			// Without a match findOffset is reset to 0, so the next call wraps to the end.
			if (Guiffy.findOffset > i)
		    	Guiffy.findOffset = 0;
		    Guiffy.centerArea.setSelectionStart(i);
		    Guiffy.centerArea.setSelectionEnd(i + patternText.length());
			return;
		}
	    // handle side by side mode

		if (Guiffy.findOffset == 0)
		{
			if (Guiffy.inRight)
		    	Guiffy.findOffset = rightLength;
		    else
		    	Guiffy.findOffset = leftLength;
		}
		i = Guiffy.findOffset;
		while (i > 0)
		{
			if (i < Guiffy.findOffset)
			{
			    atLineStart = false;
				if (Guiffy.inRight)
				{
					if (rightText[i-1] == '\n')
				    	atLineStart = true; 
				}
				else
				{
					if (leftText[i-1] == '\n')
				    	atLineStart = true; 
				}
			}
			if (atLineStart && i < Guiffy.findOffset)
			{
				lastLineStart = i;
			}
			if (Guiffy.inRight)
				srcText = new String(rightText, i, patternText.length());
			else
				srcText = new String(leftText, i, patternText.length());
			if (!caseSen)
		    	srcText = srcText.toUpperCase();
			if (srcText.startsWith(patternText))
			{
				Guiffy.findOffset = i - 1;
				break;
			}
			else
			{
				i--;
				continue;
			}
		}
		if (Guiffy.findOffset > i)
	    	Guiffy.findOffset = 0;

		if (Guiffy.inRight)
		{
		    Guiffy.rightArea.setSelectionStart(i);
		    Guiffy.rightArea.setSelectionEnd(i + patternText.length());
		}
		else
		{
		    Guiffy.leftArea.setSelectionStart(i);
		    Guiffy.leftArea.setSelectionEnd(i + patternText.length());
		}
	}
	
	    /// *** Properties *** 

	public static ResourceBundle bundle ;
 
	/**
	* The ResourceUtil class provide accessor to the properties of the
	* localized strings. if the key is not found, it will be used as is in order
	* to replace a missing string.
	*/

	public static String getString(String key)
	{
		String value ;
		
		// With no bundle loaded, every key counts as missing.
		if (bundle == null)
			return key ;
		try {
			value = bundle.getString(key);
		} catch (MissingResourceException ex) {
			return key ;
		}

		// A leading "~" is stripped, e.g. "~Find" returns "Find". A missing key returns the key
		// itself.
		if (value.startsWith("~"))
    		value =  value.substring(1);
		return value ;
	}

	
	/**
	* Returns the first character of the localized string. If the key is not
	* found, the fourth character of the key is returned.
	*/

	public static char getCharValue(String key)
	{
		// The key must have at least four characters or charAt throws, e.g. "yd_okbut" gives 'o'.
		// The value is not "~"-stripped, and an empty value throws at charAt(0).
		char defaultChar = key.charAt(3) ; // default value is the key's fourth character
		String value ;

		if (bundle == null)
			return defaultChar ;
		try {
			value = bundle.getString(key);
		} catch (MissingResourceException ex) {
			
			return defaultChar ;
		}
		
		return value.charAt(0) ;
	}

	/**
	* Loads the resource bundle of localized strings for the default locale.
	*/

	public static void loadBundle(String bundleName)
	{
		try {
			bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
		} catch (MissingResourceException ex) {
			System.err.println(bundleName + " properties not found");
		}
	}

}
