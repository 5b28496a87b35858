// Stand-in for the data tools' routine services messages (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices;

/**
 * Message texts of the routine services; {0}, {1} are filled in with NLS.bind.
 */
public class DbServicesMessages {

	/** the routine's type is none the services know */
	public static String MSG_ERROR_121 = "The type of the routine is not supported."; //$NON-NLS-1$

	/** {0}: the routine, {1}: its number of parameters */
	public static String MSG_ERROR_159 = "Routine {0} with {1} parameters could not be built."; //$NON-NLS-1$

	/** the word used for a trigger in messages */
	public static String MSG_TRIGGER = "trigger"; //$NON-NLS-1$

	/** {0}: the function */
	public static String INLINE_UDF_DEPLOYED_PARTIALLY = "The inline function {0} was deployed only in part."; //$NON-NLS-1$
}
