package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.rse.ui.view.objtable.IObjectTableConstants;

/**
 * Parses a quick filter input value into a generic subset type and the name parts used for filtering.
 * Supports a wildcard at the start, at the end, at both ends, or a single one in the middle of the name.
 *  
 *
 */
public class PQFSubsetInput implements IObjectTableConstants {
	public String sGenericFilter; // String for Generic Name to be used for Filter (excluding "*"/ quotes at front and end)
	public String sGenericFilterFront;	// To handle X*Y type of filter value 
	public String sGenericFilterBack;   // To handle X*Y type of filter value
	public int iGenericSubsetType;
	public boolean bGenenericQuotedName; // For quoted names between " character 

	public PQFSubsetInput(String sOriginalFilter, boolean bAllowedQuotedName) {
		// A lone "*" matches all names; the name parts stay null and the quoted flag stays false.
		if (sOriginalFilter.equals("*")) { //$NON-NLS-1$
			iGenericSubsetType = 6;     // all names
			return;
		}
		int iNameFilterLen = sOriginalFilter.length();
		// Without quote support, a quote at either end rejects the whole value.
		if (!bAllowedQuotedName && (sOriginalFilter.startsWith("\"") || sOriginalFilter.endsWith("\""))) { //$NON-NLS-1$ //$NON-NLS-2$
			iGenericSubsetType = 0;     // not supported
			return;
		}
		// The length check stops a lone quote, which both starts and ends with one, from reaching
		// substring(1, 0).
		if (iNameFilterLen > 1 && sOriginalFilter.startsWith("\"") && sOriginalFilter.endsWith("\"")) { //$NON-NLS-1$ //$NON-NLS-2$
			bGenenericQuotedName = true;
			sGenericFilter = sOriginalFilter.substring(1, iNameFilterLen-1);
			// The substrings below use this length, so it must follow the inner text: a quoted
			// *AB* gives *AB* with length 4.
			iNameFilterLen = sGenericFilter.length();
		} else {
			bGenenericQuotedName = false;
			sGenericFilter = sOriginalFilter;
		}
		// Both ends must be tested before either end alone, so "*AB*" becomes contains "AB" rather
		// than ends with "AB*".
		if (iNameFilterLen > 1 && sGenericFilter.startsWith("*") && sGenericFilter.endsWith("*")) { //$NON-NLS-1$ //$NON-NLS-2$
			iGenericSubsetType = 2;     // contains
			sGenericFilter = sGenericFilter.substring(1,iNameFilterLen-1); 
		} else if (sGenericFilter.startsWith("*")) { //$NON-NLS-1$
			iGenericSubsetType = 3;     // ends with
			sGenericFilter = sGenericFilter.substring(1); 
		} else if (sGenericFilter.endsWith("*")) { //$NON-NLS-1$
			iGenericSubsetType = 4;     // begins with
			sGenericFilter = sGenericFilter.substring(0, iNameFilterLen-1);
		} else if (sGenericFilter.indexOf("*") != -1) { //$NON-NLS-1$
			// Splits on the first "*" only: "A*B" gives front "A" and back "B".
			iGenericSubsetType = 5;     // wildcard between front and back
			int idx = sGenericFilter.indexOf("*"); //$NON-NLS-1$
			sGenericFilterFront = sGenericFilter.substring(0,idx);
			sGenericFilterBack = sGenericFilter.substring(idx+1, sGenericFilter.length());
		} else {
			iGenericSubsetType = 1;     // no wild card, meaning a specific name
		}
		// Any further '*' makes the pattern unsupported
		if (iGenericSubsetType == 5) {
			// A second "*" anywhere is rejected: "A*B*C" leaves back part "B*C", and "*A*B*"
			// leaves "A*B".
			if (sGenericFilterFront.indexOf("*") != -1) { //$NON-NLS-1$
				iGenericSubsetType = 0;
			} else if (sGenericFilterBack.indexOf("*") != -1) { //$NON-NLS-1$
				iGenericSubsetType = 0;
			}
		} else {
			if (sGenericFilter.indexOf("*") != -1) { //$NON-NLS-1$
				iGenericSubsetType = 0;
			}			
		}
		if (iGenericSubsetType != 0) {
			// Change all to upper case filter
			if (!bGenenericQuotedName) {
				// Quoted names keep their case, while unquoted ones are matched in upper case.
				sGenericFilter = sGenericFilter.toUpperCase();
				if (iGenericSubsetType == 5) {
					sGenericFilterFront = sGenericFilterFront.toUpperCase();
					sGenericFilterBack = sGenericFilterBack.toUpperCase();
				}
			}
		}
	}
	
	/**
	 * For Object and Library Name - Append '*' if not present and not ending with quotes '"' 
	 */
	protected static String XXX_appendWildcard(String val) {
		// A trailing blank in val stops the wildcard, so "ABC" gives "ABC*" but "ABC " gives
		// "ABC". A lone quote is returned as is, and blank input becomes "*".
		String tval = val.trim();
		if (tval.equals("\"")) { //$NON-NLS-1$
			return tval;
		}
		if (tval.isEmpty()) {
			return "*"; //$NON-NLS-1$
		}
		if (!tval.endsWith("*") && !tval.endsWith("\"") && tval.indexOf("*") < 0 && !val.endsWith(" ")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			tval = tval + "*"; //$NON-NLS-1$
		}
		return tval;
	}

	/**
	 * Returns the trimmed value without appending '*'
	 */
	protected static String appendWildcard(String val) {
		return val.trim();
	}

}
