// Stand-in for the data tools' Oracle model OraclePackageBody (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.oracle;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

/**
 * The body of a PL/SQL package.
 */
public interface OraclePackageBody extends SQLObject {

	/** @return the PL/SQL text of the package body */
	String getBody();
}
