/*
 * Turns a comma-separated filter string into a six-slot array indexed by the constants below. It
 * starts from a null profile name and "*" for each other filter. Keys match after trimming and
 * upper-casing, and unknown keys or empty values are skipped. For example,
 * "Transaction=RITSSC1,Program=*" gives {null,"RITSSC1","*","*","*","*"}.
 */
package com.ibm.debug.clip.internal.cadp;

public class RITCADPFilterParser {

	/** indices into the filter array */
	static final int PROFILENAME_IDX = 0;
	static final int TRANSACTION_IDX = 1;
	static final int PROGRAM_IDX = 2;
	static final int COMPILEUNIT_IDX = 3;
	static final int REGION_IDX = 4;
	static final int USER_IDX = 5;

	static final String PROFILE_NAME_KEY = "PROFILENAME=";
	static final String TRANSACTION_FILTER_KEY = "TRANSACTION=";
	static final String PROGRAM_FILTER_KEY = "PROGRAM=";
	static final String COMPILEUNIT_FILTER_KEY ="COMPILEUNIT=";	
	static final String REGION_FILTER_KEY ="APPLID=";
	static final String USER_FILTER_KEY ="USERID=";

	static final String[] defaultFilters = new String[]{null,"*","*","*","*","*"};
	
	
	public static String[] parseCADPfilterString(String CADPfilterString) {

		// Cloned so that filling in values never changes the shared defaults.
		String[] parts =defaultFilters.clone();
		for (String filterPart:CADPfilterString.split(",")){
			// Takes the text after the first "="; with no "=", indexOf gives -1, so the whole part
			// is kept; "Program=" gives an empty value and is skipped.
			String value = filterPart.substring(filterPart.indexOf("=") + 1);
			if (value==null||value.isEmpty()) continue;

			if (filterPart.trim().toUpperCase().startsWith(PROFILE_NAME_KEY))
				parts[PROFILENAME_IDX]=value;

			else if (filterPart.trim().toUpperCase().startsWith(TRANSACTION_FILTER_KEY))
				parts[TRANSACTION_IDX]=value;

			else if (filterPart.trim().toUpperCase().startsWith(PROGRAM_FILTER_KEY))
				parts[PROGRAM_IDX]=value;

			else if (filterPart.trim().toUpperCase().startsWith(COMPILEUNIT_FILTER_KEY))
				parts[COMPILEUNIT_IDX]=value;

			else if (filterPart.trim().toUpperCase().startsWith(REGION_FILTER_KEY))
				parts[REGION_IDX]=value;

			else if (filterPart.trim().toUpperCase().startsWith(USER_FILTER_KEY))
				parts[USER_IDX]=value;
		}
		return parts;
	}
}
