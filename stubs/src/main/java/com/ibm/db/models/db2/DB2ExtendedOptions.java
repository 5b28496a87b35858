// Stand-in for the data tools' DB2 model DB2ExtendedOptions (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2;

import org.eclipse.emf.ecore.EObject;

/**
 * Build options of a DB2 routine: whether it is built, whether it is built for debugging, and
 * the compile options.
 */
public interface DB2ExtendedOptions extends EObject {

	boolean isBuilt();

	void setBuilt(boolean value);

	boolean isForDebug();

	void setForDebug(boolean value);

	String getCompileOpts();

	void setCompileOpts(String value);
}
