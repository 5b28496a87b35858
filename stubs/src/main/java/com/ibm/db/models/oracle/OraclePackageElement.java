// Stand-in for the data tools' Oracle model OraclePackageElement (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.oracle;

import org.eclipse.datatools.modelbase.sql.routines.Routine;

/**
 * A procedure or function declared in a PL/SQL package.
 */
public interface OraclePackageElement extends Routine {

	/** @return the package that declares this element */
	OraclePackage getPackage();
}
