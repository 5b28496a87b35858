package com.ibm.etools.iseries.rse.util;

import java.util.Collection;

/**
 * General utility methods to handle Strings:
 * <ul>
 * <li>join string list together with a delimiter</li>
 * <li>pad and adjust strings to a width</li>
 * </ul>
 *
 */
public class StringUtil {

	/**
	 * Join a collection of Strings using a delimiter.
	 *
	 * @param delimiter
	 *            describes the separator between elements
	 * @param strings
	 * @return String result
	 */
	public static String join(String delimiter, Collection<? extends String> strings) {

		// A null collection yields an empty string instead of throwing.
		if (strings == null) {
			return ""; //--------------> //$NON-NLS-1$
		}

		// A null delimiter joins the elements with nothing between them.
		if (delimiter == null) {
			delimiter = "";           //-> //$NON-NLS-1$
		}

		boolean first = true;

		StringBuffer buf = new StringBuffer();

		for (String string : strings) {

			// The delimiter goes before every element except the first, so ["a","b"] with ","
			// gives "a,b".
			if (!first)
				buf.append(delimiter);
			else
				first = false;

			// A null element still takes its slot: ["a",null,"b"] with "," gives "a,,b".
			if (string == null) {
				string = "";    //------> //$NON-NLS-1$
			}

			buf.append(string);
		}

		return buf.toString();
	}

	/**
	 * Pad to the left of the string by some spaces
	 * @param toBePadded
	 * @param padWidth pad width
	 * @return String adjusted to the length of the string + padWidth
	 */
	public static String prependBlanks(String toBePadded, int padWidth) {
		if (toBePadded == null) toBePadded = ""; //-> //$NON-NLS-1$
		// padWidth counts extra blanks, not total width: "ab" with 3 gives "   ab", length 5.
		return padLeft(toBePadded, padWidth + toBePadded.length());
	}

	/**
	 * Append to the right of the string by some (more) spaces
	 * @param toBePadded
	 * @param padWidth pad width
	 * @return String adjusted to the length of the string + padWidth on the right
	 */
	public static String appendBlanks(String toBePadded, int padWidth) {
		if (toBePadded == null) toBePadded = "";   //-----> //$NON-NLS-1$
		// Same as prependBlanks but on the right: "ab" with 3 gives "ab   ".
		return padRight(toBePadded, padWidth + toBePadded.length());
	}

	/**
	 * Pad to the left of the string to the exact padWidth
	 * @param toBePadded
	 * @param padWidth pad width (complete length)
	 * @return String adjusted to the length of padwidth to the left
	 */
	public static String padLeft(String toBePadded, int padWidth) {
		if (toBePadded == null) toBePadded = "";   //------------> //$NON-NLS-1$
		// A zero or negative width would give an invalid format, so the string is returned
		// unchanged. Format never truncates, so a longer string also comes back whole.
		if (padWidth < 1) return toBePadded;

		// Right-justifies in the field, e.g. "%1$5s" turns "ab" into "   ab".
		return String.format("%1$" + padWidth + "s", toBePadded);  //-$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Pad to the right of the string to the exact padWidth
	 * @param toBePadded
	 * @param padWidth pad width (complete length)
	 * @return String adjusted to the length of padwidth to the right
	 */
	public static String padRight(String toBePadded, int padWidth) {
		if (toBePadded == null) toBePadded = "";    //-----------> //$NON-NLS-1$
		if (padWidth < 1) return toBePadded;

		// The "-" flag left-justifies, e.g. "ab" with width 5 gives "ab   ".
		return String.format("%1$-" + padWidth + "s", toBePadded);  //-$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Adjust on the left (lpad - cut from the left) for a fixed exact padWidth
	 * @param toBePadded
	 * @param padWidth pad width (complete length)
	 * @return String adjusted to the exact length of padWidth
	 */
	public static String adjustOnLeft(String toBePadded, int padWidth) {

		if (toBePadded == null) toBePadded = "";   //--------------> //$NON-NLS-1$
		// Unlike padLeft, a non-positive width gives an empty string rather than the input.
		if (padWidth < 1) return "";  //----------------------------> //$NON-NLS-1$

		// A longer string keeps its last padWidth characters: "abcdef" with 3 gives "def". A
		// shorter one is padded on the left.
		if (toBePadded.length() > padWidth)
			return toBePadded.substring(toBePadded.length() - padWidth);
		else
			return String.format("%1$" + padWidth + "s", toBePadded);  //-$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Adjust on the right (lpad - cut from the right) for a fixed padWidth
	 * @param toBePadded
	 * @param padWidth pad width (complete length)
	 * @return String padded on the left, or cut from the right when longer than padWidth
	 */
	public static String adjustOnRight(String toBePadded, int padWidth) {

		if (toBePadded == null) toBePadded = "";    //-----------> //$NON-NLS-1$
		// As in adjustOnLeft, a non-positive width gives an empty string.
		if (padWidth < 1) return "";   //---------------------------> //$NON-NLS-1$

		if (toBePadded.length() > padWidth)
			return toBePadded.substring(0, padWidth);
		else
			return String.format("%1$" + padWidth + "s", toBePadded);  //-$NON-NLS-1$ //$NON-NLS-2$
	}

}
