package com.ibm.debug.wsa.migration.internal;

/**
 * Shared constants of the migration plugin.
 */
public class Constants
{
 /**
  * Value compared with a breakpoint's stratum to pick out JSP breakpoints.
  */
 public static final String JSP_STRATUM = "JSP"; //$NON-NLS-1$

 /**
  * Separator between entries in a breakpoint's pattern attribute.
  */
 public static final String COMMA = ","; //$NON-NLS-1$

 public static final String PLUGIN_ID = "com.ibm.debug.wsa.migration"; //$NON-NLS-1$

 /**
  * Marker attribute key under which the breakpoint pattern is written.
  */
 public static final String PATTERN_KEY = "org.eclipse.jdt.debug.pattern"; //$NON-NLS-1$

 /**
  * Key of the nested data model that the page factory adds and the migrator removes.
  */
 public static final String WSA_MODEL_KEY = "com.ibm.debug.wsa.bp.model"; //$NON-NLS-1$
}
