/*
 * Defines string constants, each built by adding short suffixes to a shared dotted prefix, so
 * every key starts with "com.ibm.etools.iseries.rse.ui.". Two families sit side by side: keys
 * under the "generic." sub-prefix and keys placed directly under the base prefix. Many keys share
 * a suffix, so only that extra segment keeps the two families apart. Further groups cover spool
 * files and two table prefixes, "objtbl.filter." and "objtbl.subset.". Each field is a static
 * final String set from a constant expression, so Java inlines its value into the classes that
 * read it, and an edited value reaches them only after they are recompiled.
 */
package com.ibm.etools.iseries.rse.ui;

public interface IIBMiHistoryKeys {
	/**
	 * Holds only a notice text; no key below is built from it.
	 */
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";

	/**
	 * Every other key here is built from this base, either directly or through GENERIC_PREFIX or
	 * the table prefixes, so changing it renames all of them at once.
	 */
	public static final String HISTORY_PREFIX = "com.ibm.etools.iseries.rse.ui."; //$NON-NLS-1$

	// Used for general subsystem, not just iSeries
	public static final String GENERIC_PREFIX = HISTORY_PREFIX+"generic."; //$NON-NLS-1$
	/**
	 * Yields "com.ibm.etools.iseries.rse.ui.generic.lib", which differs from NAME_LIB
	 * ("com.ibm.etools.iseries.rse.ui.lib") only by the "generic." segment, so a generic key and
	 * its host-specific counterpart never resolve to the same string.
	 */
	public static final String GENERIC_NAME_LIB = GENERIC_PREFIX+"lib"; //$NON-NLS-1$
	public static final String GENERIC_NAME_LIB_NOLIBL = GENERIC_PREFIX+"libnolibl"; //$NON-NLS-1$
	public static final String GENERIC_NAME_OBJ = GENERIC_PREFIX+"obj"; //$NON-NLS-1$
	public static final String GENERIC_TYPE_OBJ = GENERIC_PREFIX+"objtype"; //$NON-NLS-1$
	public static final String GENERIC_ATTR_OBJ = GENERIC_PREFIX+"objattr"; //$NON-NLS-1$
	public static final String GENERIC_NAME_MBR = GENERIC_PREFIX+"mbr"; //$NON-NLS-1$
	public static final String GENERIC_NAME_RCD = GENERIC_PREFIX+"rcd"; //$NON-NLS-1$
	public static final String GENERIC_NAME_FLD = GENERIC_PREFIX+"fld"; //$NON-NLS-1$
	public static final String GENERIC_TYPE_MBR = GENERIC_PREFIX+"mbrtype"; //$NON-NLS-1$
	public static final String GENERIC_TEXT_MBR = GENERIC_PREFIX+"mbrtext"; //$NON-NLS-1$
	public static final String GENERIC_NAME_CMD = GENERIC_PREFIX+"cmd"; //$NON-NLS-1$
	public static final String GENERIC_NAME_FILE = GENERIC_PREFIX+"file"; //$NON-NLS-1$
	/**
	 * The generic file keys nest under "file.", for example "...generic.file.src", while the
	 * matching host-specific key NAME_FILE_SRC drops that segment and is just "...src"; keep this
	 * difference in mind when pairing keys across the two families.
	 */
	public static final String GENERIC_NAME_FILE_SRC = GENERIC_PREFIX+"file.src"; //$NON-NLS-1$
	public static final String GENERIC_NAME_FILE_DTA = GENERIC_PREFIX+"file.dta"; //$NON-NLS-1$
	/**
	 * The suffix "srcordta" names one key that covers source and data files together, as
	 * "dspforprtf" and "pgmorsrvpgm" do below; it does not reuse the single-kind keys.
	 */
	public static final String GENERIC_NAME_FILE_SRC_DTA = GENERIC_PREFIX+"file.srcordta"; //$NON-NLS-1$
	public static final String GENERIC_NAME_FILE_DSPF = GENERIC_PREFIX+"file.dspf"; //$NON-NLS-1$
	public static final String GENERIC_NAME_FILE_PRTF = GENERIC_PREFIX+"file.prtf"; //$NON-NLS-1$
	public static final String GENERIC_NAME_FILE_DSPF_PRTF = GENERIC_PREFIX+"file.dspforprtf"; //$NON-NLS-1$
	public static final String GENERIC_NAME_MSGF = GENERIC_PREFIX+"msgf"; //$NON-NLS-1$
	public static final String GENERIC_NAME_DTAQ = GENERIC_PREFIX+"dtaq"; //$NON-NLS-1$
	public static final String GENERIC_NAME_DTAARA = GENERIC_PREFIX+"dtaara"; //$NON-NLS-1$
	public static final String GENERIC_NAME_JOBD = GENERIC_PREFIX+"jobd"; //$NON-NLS-1$
	public static final String GENERIC_NAME_PGM = GENERIC_PREFIX+"pgm"; //$NON-NLS-1$
	public static final String GENERIC_NAME_SRVPGM = GENERIC_PREFIX+"srvpgm"; //$NON-NLS-1$
	public static final String GENERIC_NAME_PGM_SRVPGM = GENERIC_PREFIX+"pgmorsrvpgm"; //$NON-NLS-1$
	public static final String GENERIC_NAME_MODULE = GENERIC_PREFIX+"module"; //$NON-NLS-1$
	/**
	 * Job keys share the "job." segment under the generic prefix and have no counterpart under the
	 * base prefix.
	 */
	public static final String JOB_NAME = GENERIC_PREFIX+"job.name"; //$NON-NLS-1$
	public static final String JOB_USER = GENERIC_PREFIX+"job.user"; //$NON-NLS-1$
	public static final String JOB_NUMBER = GENERIC_PREFIX+"job.number"; //$NON-NLS-1$
	public static final String JOB_CURR_USERID = GENERIC_PREFIX+"job.curr_userid"; //$NON-NLS-1$
	public static final String JOB_SUBSYSTEM = GENERIC_PREFIX+"job.subsystem"; //$NON-NLS-1$
	/**
	 * Both attach keys sit under the "dynamicAttach." segment; their field names lack the GENERIC_
	 * pattern, but their values still carry the generic prefix.
	 */
	public static final String KEY_NAME = GENERIC_PREFIX+"dynamicAttach.key"; //$NON-NLS-1$
	public static final String RELEASE_JOB_COMMAND = GENERIC_PREFIX+"dynamicAttach.cmd"; //$NON-NLS-1$



	// iSeries host-specific:
	public static final String NAME_LIB = HISTORY_PREFIX+"lib"; //$NON-NLS-1$
	/**
	 * Each suffix must stay unique under the base prefix: "lib", "libnolibl" and "libNoCurlib" are
	 * three separate keys. The last differs only in letter case, and that matters because Java
	 * String equality is case-sensitive.
	 */
	public static final String NAME_LIB_NOLIBL = HISTORY_PREFIX+"libnolibl"; //$NON-NLS-1$
	public static final String NAME_OBJ = HISTORY_PREFIX+"obj"; //$NON-NLS-1$
	public static final String TYPE_OBJ = HISTORY_PREFIX+"objtype"; //$NON-NLS-1$
	public static final String ATTR_OBJ = HISTORY_PREFIX+"objattr"; //$NON-NLS-1$
	public static final String NAME_MBR = HISTORY_PREFIX+"mbr"; //$NON-NLS-1$
	public static final String TYPE_MBR = HISTORY_PREFIX+"mbrtype"; //$NON-NLS-1$
	public static final String NAME_RCD = HISTORY_PREFIX+"rcd"; //$NON-NLS-1$
	public static final String NAME_FLD = HISTORY_PREFIX+"fld"; //$NON-NLS-1$
	public static final String NAME_CMD = HISTORY_PREFIX+"cmd"; //$NON-NLS-1$
	public static final String NAME_FILE = HISTORY_PREFIX+"file"; //$NON-NLS-1$
	public static final String NAME_FILE_SRC = HISTORY_PREFIX+"src"; //$NON-NLS-1$
	public static final String NAME_FILE_DTA = HISTORY_PREFIX+"dta"; //$NON-NLS-1$
	public static final String NAME_FILE_SRC_DTA = HISTORY_PREFIX+"srcordta"; //$NON-NLS-1$
	public static final String NAME_FILE_DSPF = HISTORY_PREFIX+"dspf"; //$NON-NLS-1$
	public static final String NAME_FILE_PRTF = HISTORY_PREFIX+"prtf"; //$NON-NLS-1$
	public static final String NAME_FILE_DSPF_PRTF = HISTORY_PREFIX+"dspforprtf"; //$NON-NLS-1$
	public static final String NAME_MSGF = HISTORY_PREFIX+"msgf"; //$NON-NLS-1$
	public static final String NAME_DTAQ = HISTORY_PREFIX+"dtaq"; //$NON-NLS-1$
	public static final String NAME_DTAARA = HISTORY_PREFIX+"dtaara"; //$NON-NLS-1$
	public static final String NAME_JOBD = HISTORY_PREFIX+"jobd"; //$NON-NLS-1$
	public static final String NAME_AUTL = HISTORY_PREFIX+"autl"; //$NON-NLS-1$
	/**
	 * Authorization list keys nest under "autl.", giving "...autl", "...autl.crtaut" and
	 * "...autl.aut" as three separate strings.
	 */
	public static final String NAME_AUTL_CRTAUT = HISTORY_PREFIX+"autl.crtaut"; //$NON-NLS-1$
	public static final String NAME_AUTL_AUT = HISTORY_PREFIX+"autl.aut"; //$NON-NLS-1$
	public static final String NAME_ASPDEV = HISTORY_PREFIX+"aspdev"; //$NON-NLS-1$
	public static final String NAME_ASPGRP = HISTORY_PREFIX+"aspgrp"; //$NON-NLS-1$
	/**
	 * Unlike its neighbours, this suffix is camel case, yielding
	 * "com.ibm.etools.iseries.rse.ui.connectionCCSID".
	 */
	public static final String NAME_ConnectionCCSID = HISTORY_PREFIX + "connectionCCSID"; //$NON-NLS-1$
	public static final String NAME_LIB_NOCURLIB = HISTORY_PREFIX+"libNoCurlib"; //$NON-NLS-1$

	// command history support:
	public static final String NAME_PGM = HISTORY_PREFIX+"pgm"; //$NON-NLS-1$
	/**
	 * These program and module suffixes match the generic ones above, so again only the "generic."
	 * segment separates, say, NAME_PGM from GENERIC_NAME_PGM.
	 */
	public static final String NAME_SRVPGM = HISTORY_PREFIX+"srvpgm"; //$NON-NLS-1$
	public static final String NAME_PGM_SRVPGM = HISTORY_PREFIX+"pgmorsrvpgm"; //$NON-NLS-1$
	public static final String NAME_MODULE = HISTORY_PREFIX+"module"; //$NON-NLS-1$
	public static final String STRING_FIND = HISTORY_PREFIX+"findString"; //$NON-NLS-1$
	/**
	 * Save-file keys share the "savf." segment; the field names end in _HISTORY_KEY while the
	 * value suffixes are "lib", "names", "savedlib" and "rstlib".
	 */
	public static final String SAVF_LIB_HISTORY_KEY = HISTORY_PREFIX + "savf.lib"; //$NON-NLS-1$
	public static final String SAVF_OBJ_HISTORY_KEY = HISTORY_PREFIX + "savf.names"; //$NON-NLS-1$
	public static final String SAVF_SAVELIB_HISTORY_KEY = HISTORY_PREFIX + "savf.savedlib"; //$NON-NLS-1$
	public static final String SAVF_RSTLIB_HISTORY_KEY = HISTORY_PREFIX + "savf.rstlib"; //$NON-NLS-1$


	// And now for remote spool file stuff
	public static final String SPLF_USER    = GENERIC_PREFIX + "splf.user";
	/**
	 * Spool file keys are built on GENERIC_PREFIX, not the base prefix, giving values such as
	 * "com.ibm.etools.iseries.rse.ui.generic.splf.user".
	 */
	public static final String SPLF_FILE    = GENERIC_PREFIX + "splf.file";
	public static final String SPLF_OUTQ    = GENERIC_PREFIX + "splf.outq";
	/**
	 * "splf.outq.lib" extends "splf.outq" by one segment, so the two are distinct strings even
	 * though one is a prefix of the other.
	 */
	public static final String SPLF_OUTQLIB = GENERIC_PREFIX + "splf.outq.lib";

	// Table Filter preferences
	public static final String TABLE_FILTER_PREFIX            = HISTORY_PREFIX + "objtbl.filter.";
	/**
	 * Both table prefixes end with a dot, so the suffixes below are appended without adding one.
	 */
	public static final String TABLE_SUBSET_PREFIX            = HISTORY_PREFIX + "objtbl.subset.";
	/**
	 * Worked value: TABLE_FILTER_PREFIX plus "lib.name" gives
	 * "com.ibm.etools.iseries.rse.ui.objtbl.filter.lib.name"; the subset keys mirror these
	 * suffixes under "objtbl.subset." and add an extra "lib.attr".
	 */
	public static final String TABLE_FILTER_LIB_NAME          = TABLE_FILTER_PREFIX + "lib.name";
	public static final String TABLE_FILTER_OBJ_NAME          = TABLE_FILTER_PREFIX + "obj.name";
	public static final String TABLE_FILTER_OBJ_TYPE          = TABLE_FILTER_PREFIX + "obj.type";
	public static final String TABLE_FILTER_OBJ_ATTR          = TABLE_FILTER_PREFIX + "obj.attr";
	public static final String TABLE_FILTER_MBR_NAME          = TABLE_FILTER_PREFIX + "mbr.name";
	public static final String TABLE_FILTER_MBR_FILE          = TABLE_FILTER_PREFIX + "mbr.file";
	public static final String TABLE_SUBSET_LIB_NAME          = TABLE_SUBSET_PREFIX + "lib.name";
	public static final String TABLE_SUBSET_LIB_ATTR          = TABLE_SUBSET_PREFIX + "lib.attr";
	public static final String TABLE_SUBSET_OBJ_NAME          = TABLE_SUBSET_PREFIX + "obj.name";
	public static final String TABLE_SUBSET_OBJ_TYPE          = TABLE_SUBSET_PREFIX + "obj.type";
	public static final String TABLE_SUBSET_OBJ_ATTR          = TABLE_SUBSET_PREFIX + "obj.attr";
	public static final String TABLE_SUBSET_MBR_NAME          = TABLE_SUBSET_PREFIX + "mbr.name";
	public static final String TABLE_SUBSET_MBR_FILE          = TABLE_SUBSET_PREFIX + "mbr.file";
	/**
	 * Despite QFS in their names, these two are built on TABLE_SUBSET_PREFIX, giving
	 * "...objtbl.subset.text" and "...objtbl.subset.mbr.type".
	 */
	public static final String TABLE_QFS_TEXT                 = TABLE_SUBSET_PREFIX + "text";
	public static final String TABLE_QFS_MBR_TYPE             = TABLE_SUBSET_PREFIX + "mbr.type";

}
