package com.ibm.etools.iseries.edit.generator.model;

/**
 * Holds only constants. Implementing classes get these names without any prefix.
 */
public interface IDSpec {

  // RPG alpha data type to name
  String RPGTYPE_B = "Binary"; //$NON-NLS-1$
  /**
   * A version in parentheses marks the minimum release for that type. RPGTYPE_I and RPGTYPE_U
   * cover two integer sizes each, and the "2" variants cover two more.
   */
  String RPGTYPE_A = "Character"; //$NON-NLS-1$
  String RPGTYPE_AV = "Character Varying (>= V4R2)"; //$NON-NLS-1$
  String RPGTYPE_C = "Unicode (>= V4R4)"; //$NON-NLS-1$
  String RPGTYPE_CV = "Unicode Varying (>= V4R4)"; //$NON-NLS-1$
  String RPGTYPE_D = "Date"; //$NON-NLS-1$
  String RPGTYPE_F = "Float"; //$NON-NLS-1$
  String RPGTYPE_G = "Graphic"; //$NON-NLS-1$
  String RPGTYPE_GV = "Graphic Varying (>= V4R2)"; //$NON-NLS-1$
  String RPGTYPE_N = "Indicator (>= V4R2)"; //$NON-NLS-1$
  String RPGTYPE_I = "Integer 5 and 10"; //$NON-NLS-1$
  String RPGTYPE_I2  = "Integer 3 and 20 (>=V4R4)"; //$NON-NLS-1$
  String RPGTYPE_P = "Packed Decimal"; //$NON-NLS-1$
  String RPGTYPE_STAR = "Pointer"; //$NON-NLS-1$
  String RPGTYPE_T = "Time"; //$NON-NLS-1$
  String RPGTYPE_Z = "Timestamp"; //$NON-NLS-1$
  String RPGTYPE_U = "Unsigned 5 and 10"; //$NON-NLS-1$
  String RPGTYPE_U2 = "Unsigned 3 and 20 (>=V4R4)"; //$NON-NLS-1$
  String RPGTYPE_S = "Zoned Decimal"; //$NON-NLS-1$

  /**
   * Each array keyword string starts with its one-letter code, followed by " - " and a
   * description.
   */
  String RPGARRAYKWD_B = "B - Binary"; //$NON-NLS-1$
  String RPGARRAYKWD_I = "I - Integer"; //$NON-NLS-1$
  String RPGARRAYKWD_L = "L - Numeric with +/- on left"; //$NON-NLS-1$
  String RPGARRAYKWD_R = "R - Numeric with +/- on right"; //$NON-NLS-1$
  String RPGARRAYKWD_P = "P - Packed decimal"; //$NON-NLS-1$
  String RPGARRAYKWD_S = "S - Zoned decimal"; //$NON-NLS-1$
  String RPGARRAYKWD_U = "U - Unsigned integer"; //$NON-NLS-1$
  String RPGARRAYKWD_F = "F - Floating decimal"; //$NON-NLS-1$


  /**
   * Each separator string shows the character first and then its name in parentheses. DT_NONE has
   * the same text as TIMEFMT_NONE and DATEFMT_NONE.
   */
  String DT_NONE = "none"; //$NON-NLS-1$
  String DT_COLON = ": (colon)"; //$NON-NLS-1$
  String DT_COMMA = ", (comma)";  //$NON-NLS-1$
  String DT_PERIOD = ". (period)"; //$NON-NLS-1$
  String DT_AMPERSAND = "& (ampersand)"; //$NON-NLS-1$
  String DT_SLASH = "/ (slash)"; //$NON-NLS-1$
  String DT_DASH = "- (dash)"; //$NON-NLS-1$

  // RPG INFDS types
  int INFDS_FILE = 0;
  /**
   * The INFDS codes run consecutively from 0 (INFDS_FILE) to 8 (INFDS_DSPF_ATTR).
   */
  int INFDS_OPEN = 1;
  int INFDS_IO = 2;
  int INFDS_PRTF = 3;
  int INFDS_DB = 4;
  int INFDS_ICF_DEV = 5;
  int INFDS_ICF_ATTR = 6;
  int INFDS_DSPF_DEV = 7;
  int  INFDS_DSPF_ATTR  = 8;

  // RPG time formats
  String TIMEFMT_NONE = "none"; //$NON-NLS-1$
  String TIMEFMT_HMS = "*HMS"; //$NON-NLS-1$
  String TIMEFMT_ISO = "*ISO"; //$NON-NLS-1$
  String TIMEFMT_USA = "*USA"; //$NON-NLS-1$
  String TIMEFMT_EUR = "*EUR"; //$NON-NLS-1$
  String TIMEFMT_JIS = "*JIS"; //$NON-NLS-1$

  // RPG date formats
  String DATEFMT_NONE = "none";  //$NON-NLS-1$
  String DATEFMT_MDY = "*MDY"; //$NON-NLS-1$
  String DATEFMT_YMD = "*YMD"; //$NON-NLS-1$
  String DATEFMT_DMY = "*DMY"; //$NON-NLS-1$
  String DATEFMT_JUL = "*JUL"; //$NON-NLS-1$
  /**
   * The values from DATEFMT_ISO to DATEFMT_JIS are the same strings as the matching TIMEFMT
   * values. The string alone does not show whether it is a date or a time format.
   */
  String DATEFMT_ISO = "*ISO"; //$NON-NLS-1$
  String DATEFMT_USA = "*USA"; //$NON-NLS-1$
  String DATEFMT_EUR = "*EUR"; //$NON-NLS-1$
  String DATEFMT_JIS = "*JIS"; //$NON-NLS-1$

  // RPG error messages
  String MSG_ERR_REQ_FIELD = "Please enter a value for &1."; //$NON-NLS-1$

}
