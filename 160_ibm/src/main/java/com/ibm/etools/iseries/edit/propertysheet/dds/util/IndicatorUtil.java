package com.ibm.etools.iseries.edit.propertysheet.dds.util;

import java.util.BitSet;

/**
 * Evaluating the option indicator expressions that condition DDS keywords and fields.
 */
public class IndicatorUtil
{
	/**
	 * Tells whether an option indicator expression is satisfied. The expression lists the
	 * indicators as the source writes them, each two digits with an optional leading N for "off",
	 * separated by blanks or written side by side, e.g. "N03 04" or "N0304". All of them must be
	 * satisfied. Indicator n is held at bit n-1 of the set.
	 * 
	 * @param strExpression the indicators; null or blank means unconditioned
	 * @param bsIndicators the indicators that are on; null means all are off
	 * @return true if the condition holds
	 */
	public static boolean isConditionActive(String strExpression, BitSet bsIndicators)
	{
		if (strExpression == null)
			return true;
		String str = strExpression.replaceAll("\\s", "").toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$
		int i = 0;
		while (i < str.length())
		{
			boolean bNot = false;
			if (str.charAt(i) == 'N')
			{
				bNot = true;
				i++;
			}
			if (i + 2 > str.length() || !Character.isDigit(str.charAt(i)) || !Character.isDigit(str.charAt(i + 1)))
				return false;
			int iIndicator = Integer.parseInt(str.substring(i, i + 2));
			i += 2;
			boolean bOn = iIndicator > 0 && bsIndicators != null && bsIndicators.get(iIndicator - 1);
			if (bOn == bNot)
				return false;
		}
		return true;
	}
}
