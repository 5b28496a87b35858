/*
 * Constants shared by the debug profile code: integer state and mode codes, JSON keys and type
 * values for stored and exported profiles, string tokens, preference keys, version thresholds,
 * default levels and environment-variable prefixes. Implementing the interface, as
 * DebugProfilePersistence does, lets a class use these names unqualified.
 */
package com.ibm.debug.pdt.profile.internal.model;

/**
 * Debug profile constants.
 */
public interface IDebugProfileConstants
{
  /**
   * State codes; profiles loaded by ExportedDebugProfiles.importProfiles are always reset to
   * STATE_UNKNOWN (0), whatever state was exported.
   */
  public static final int STATE_UNKNOWN = 0;
  public static final int STATE_ACTIVE = 1;
  public static final int STATE_INACTIVE = 2;
  public static final int STATE_DISCONNECTED = 3;
  public static final int STATE_ACTIVE_IN_PROGRESS = 4;

  // Modes
  public static final int MODE_NONE = 0;
  /**
   * Mode values are not contiguous (5 and 8 are skipped), so code should compare against these
   * names rather than assume a dense range; imported profiles are reset to MODE_NONE.
   */
  public static final int MODE_DEBUG = 1;
  public static final int MODE_CODECOVERAGE = 2;
  public static final int MODE_RECORD = 3;
  public static final int MODE_RECORD_APPEND = 4;
  public static final int MODE_DEBUG_RECORD = 6;
  public static final int MODE_DEBUG_RECORD_APPEND = 7;
  public static final int MODE_CODECOVERAGE_ZUNIT = 9;

  /**
   * Key read by importProfiles to choose the class to deserialize: dtcn gives DebugProfileDTCN,
   * dtsp gives DebugProfileDTSP and IMS gives DebugProfileIMS. Matching uses equals, so it is
   * case-sensitive, and an entry with any other value, e.g. "ims", is skipped and not counted.
   */
  public static final String JSON_LOCAL_PROFILE_TYPE = "fType"; //$NON-NLS-1$
  public static final String JSON_LOCAL_PROFILE_TYPE_VALUE_DTCN = "dtcn"; //$NON-NLS-1$
  public static final String JSON_LOCAL_PROFILE_TYPE_VALUE_DTSP = "dtsp"; //$NON-NLS-1$
  public static final String JSON_LOCAL_PROFILE_TYPE_VALUE_IMS = "IMS"; //$NON-NLS-1$
  /**
   * DebugProfilePersistence identifies stored entries by this key: saving drops every entry with
   * the same name before appending, so names act as unique keys in the preference list.
   */
  public static final String JSON_LOCAL_PROFILE_NAME = "fName"; //$NON-NLS-1$
  public static final String JSON_LOCAL_IMS_ADFZ_INFO = "fADFZCCServerInfo"; //$NON-NLS-1$

  public static final String HTTP = "http"; //$NON-NLS-1$
  public static final String HTTPS = "https"; //$NON-NLS-1$
  public static final String ASTERISK = "*"; //$NON-NLS-1$
  public static final String BLANK = " "; //$NON-NLS-1$
  public static final String EMPTY = ""; //$NON-NLS-1$
  public static final String QUOTE = "\""; //$NON-NLS-1$
  public static final String COMMA = ","; //$NON-NLS-1$
  public static final String COLON = ":"; //$NON-NLS-1$
  public static final String PERIOD = "."; //$NON-NLS-1$

  public static final String DBM_MODE = "DBMDT";// this is a valid option for "MODE" tag in Debug Profile File. //$NON-NLS-1$
  public static final String ZUNIT_MODE = "MFI"; //$NON-NLS-1$
  public static final String COLLECTOR_MODE = "RECORD";// this is a valid option for "MODE" tag in Debug Profile File. //$NON-NLS-1$
  public static final String TCP_MODE = "TCP"; // tcp communication for debug profile //$NON-NLS-1$
  public static final String TCPIP_MODE = "TCPIP"; // tcp communication for debug profile //$NON-NLS-1$

  /**
   * Read from the line.separator system property when the interface is initialized, so it is
   * "\r\n" on Windows and "\n" on most other systems.
   */
  public static final String NEWLINE = System.getProperty("line.separator"); //$NON-NLS-1$

  public static final String ACTIVATE = ".activate"; //$NON-NLS-1$
  public static final String DEACTIVATE = ".deactivate"; //$NON-NLS-1$
  public static final String DELETE = ".delete"; //$NON-NLS-1$

  public static final String TOOLTIP = "tooltip"; //$NON-NLS-1$
  public static final String TOOLTIP_OBJ = "tooltip_obj"; //$NON-NLS-1$

  /**
   * Debug Profile fields of Server response
   */
  public static final String JSON_ERROR = "error"; //$NON-NLS-1$
  /**
   * The two message-id keys differ only in the case of one letter; JSON keys are case-sensitive,
   * so each names a distinct field.
   */
  public static final String JSON_MESSAGE = "message"; //$NON-NLS-1$
  public static final String JSON_MESSAGE_ID = "messageid"; //$NON-NLS-1$
  public static final String JSON_MESSAGE_ID2 = "messageId"; //$NON-NLS-1$

  public static final int NAME_LENGTH_LIMIT = 25;

  public static final String OUTLINE_KEY_CHILDREN = "outlineChildren"; //$NON-NLS-1$
  public static final String OUTLINE_KEY_PARENT = "outlineParent"; //$NON-NLS-1$
  public static final String OUTLINE_KEY_LABEL = "outlineWidget"; //$NON-NLS-1$
  public static final String OUTLINE_KEY_DEFAULT = "outlineDefault"; //$NON-NLS-1$
  public static final String ECLIPSE_OUTLINE_VIEW_ID = "org.eclipse.ui.views.ContentOutline"; //$NON-NLS-1$
  public static final String QUICKOUTLINE_SECTION =
      "com.ibm.debug.pdt.ui.profile.outline.DebugProfileQuickOutline"; //$NON-NLS-1$

  public static final String VADSCP_PREFIX = "VADSCP"; //$NON-NLS-1$
  public static final String DASH = "-"; //$NON-NLS-1$

  public static final String DEFAULT_IMS_REGION = "@&USER"; //$NON-NLS-1$

  public static final String PROFILE_MANAGEMENT_CONTEXT = "/profile-management/"; //$NON-NLS-1$

  public static final String ECLIPSE_PREFERENCES_THEME_NODE_ID = "org.eclipse.e4.ui.css.swt.theme"; //$NON-NLS-1$
  public static final String ECLIPSE_PREFERENCES_THEME_KEY = "themeid"; //$NON-NLS-1$

  public static final String DEFAULT_USER_ID = "&USERID"; //$NON-NLS-1$

  public static final String ECLIPSE_LAUNCH_ZPICL_PREF_NODE_ID = "com.ibm.debug.pdt.launch.zpicl"; //$NON-NLS-1$

  public static final String ECLIPSE_PREFERENCES_AUTH_ENABLED_KEY = "TokenAuthenticationEnabled"; //$NON-NLS-1$

  public static final double TOKEN_AUTH_SUPPORT_VERSION = 1.6;
  public static final double ZUNIT_SUPORT = 1.5;
  public static final double IMS_ISO_100BYTES_SUPPORT_VERSION = 1.4;
  public static final double AUTH_CERT_SUPPORT_VERSION = 1.9;
  public static final double RECORD_COLLECTOR_SUPPORT_VERSION = 2.0;

  /**
   * Defaults are taken by index from copies returned by ProfileLevels: test index 0 is "TEST",
   * CICS error index 1 is "ERROR", non-CICS error index 0 is "ALL", prompt index 0 is "PROMPT".
   * Reordering those arrays silently changes these defaults.
   */
  public static final String TEST_LEVEL_DEFAULT = ProfileLevels.getTestLevels()[0];
  public static final String ERROR_LEVEL_DEFAULT_CICS = ProfileLevels.getErrorLevels()[1];// ERROR
  public static final String ERROR_LEVEL_DEFAULT_NONCICS = ProfileLevels.getErrorLevels()[0];// ALL
  public static final String PROMPT_LEVEL_DEFAULT = ProfileLevels.getPromptLevels()[0];
  /**
   * The environment-variable prefixes end in "=", so a value is concatenated directly, e.g.
   * ZUNIT_ENVAR plus ZUNIT_ENVAR_RECORD_VALUE gives "EQA_DTR_MODE=Y", and STARTUP_KEY_ENVAR plus
   * STARTUP_KEY_REC_VALUE gives "EQA_STARTUP_KEY=REC".
   */
  public static final String ZUNIT_ENVAR = "EQA_DTR_MODE="; //$NON-NLS-1$
  public static final String ZUNIT_ENVAR_RECORD_VALUE = "Y"; //$NON-NLS-1$
  public static final String ZUNIT_ENVAR_RECORD_APPEND_VALUE = "C"; //$NON-NLS-1$
  public static final String STARTUP_KEY_ENVAR = "EQA_STARTUP_KEY="; //$NON-NLS-1$
  public static final String STARTUP_KEY_REC_VALUE = "REC"; //$NON-NLS-1$
  public static final String DBRM_ENVAR = "EQA_DBG_DBRM="; //$NON-NLS-1$
}
