package com.ibm.etools.iseries.rse.ui;

/**
 * Values that the IBM i widgets offer in their lists.
 */
public class IBMiWidgetHelpers {

	/**
	 * The source member types of the system.
	 */
	public static final String[] mbrTypes = { "BAS", "C", "CBL", "CBLLE", "CICSC", "CICSCBL", "CICSCBLLE", "CICSSQLCBL", "CL", "CLD", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"CLLE", "CLP", "CMD", "CPP", "DSPF", "FTN", "ICFF", "LF", "MNU", "MNUCMD", "MNUDDS", "PF", "PLI", "PNLGRP", "PRTF", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$
			"QRY", "REXX", "RPG", "RPG36", "RPG38", "RPGLE", "RPGT", "SQL", "SQLC", "SQLCBL", "SQLCBLLE", "SQLCPP", "SQLRPG", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$
			"SQLRPGLE", "TBL", "TXT" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * The source member types, led by * for all types.
	 */
	public static final String[] mbrTypesPlusAsterisk = plusAsterisk(mbrTypes);

	/**
	 * The attributes of libraries.
	 */
	public static final String[] libSubsetAttrs = { "*", "PROD", "TEST" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * The attributes of objects: the kinds of files and the languages of programs and modules, led by * for all.
	 */
	public static final String[] objAttrs = { "*", "BAS", "C", "CBL", "CBLLE", "CLE", "CLLE", "CLP", "CPPLE", "DDMF", "DSPF", "ICFF", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
			"LF", "PF", "PRTF", "RPG", "RPGLE", "SAVF" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	private static String[] plusAsterisk(String[] values) {
		String[] result = new String[values.length + 1];
		result[0] = "*"; //$NON-NLS-1$
		System.arraycopy(values, 0, result, 1, values.length);
		return result;
	}

	/**
	 * @return a copy of the source member types
	 */
	public static String[] getMbrTypes() {
		return mbrTypes.clone();
	}
}
