/*
 * Holds translated CL prompter message texts and their details. When the class loads, NLS fills
 * each public static String field from the bundle entry with the same key.
 */
package com.ibm.etools.iseries.subsystems.qsys.prompter;

import org.eclipse.osgi.util.NLS;

public class QSYSCLPrompterResources extends NLS {

  public static final String     copyright = "© Copyright IBM Corp 2008."; //$NON-NLS-1$
  
  private static String BUNDLE_NAME = "com.ibm.etools.iseries.subsystems.qsys.prompter.QSYSCLPrompterResources"; //$NON-NLS-1$

	/**
	 * Each field name must match a bundle key exactly, because NLS binds the fields by name.
	 */
	public static String CLPROMPTER_NO_END_COMMENT;
	public static String CLPROMPTER_NO_END_COMMENT_DETAILS;
	public static String CLPROMPTER_TOO_MANY_LABELS;
	public static String CLPROMPTER_TOO_MANY_LABELS_DETAILS;
	public static String RESID_DEFAULT_CLPROMPTER_UNEXPECTED_ERROR;
	public static String RESID_DEFAULT_CLPROMPTER_UNEXPECTED_ERROR_DATAILS;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, QSYSCLPrompterResources.class);
  }

}
