/*
 * Message identifiers for the two CL prompter errors: a missing end comment and too many labels.
 */
package com.ibm.etools.iseries.subsystems.qsys.prompter;

public interface QSYSCLPrompterResourceConstants {

	String CLPROMPTER_TOO_MANY_LABELS = "EVFCL0034";                   //$NON-NLS-1$
	String CLPROMPTER_NO_END_COMMENT  = "EVFCL0017";                   //$NON-NLS-1$
}
