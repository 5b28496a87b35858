// Stand-in for the data tools' Oracle model OracleExtendedOption (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.oracle;

import org.eclipse.emf.ecore.EObject;

/**
 * The Oracle-specific options kept with a routine (an EMF object, so callers can listen to its changes).
 */
public interface OracleExtendedOption extends EObject {

	/** @return whether the routine is compiled on the server */
	boolean isBuilt();

	/** @return whether it is compiled with debug information */
	boolean isForDebug();
}
