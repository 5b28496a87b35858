// Stand-in for the data tools' Oracle model OraclePackageProcedure (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.oracle;

import org.eclipse.datatools.modelbase.sql.routines.Procedure;

/**
 * A procedure declared in a PL/SQL package.
 */
public interface OraclePackageProcedure extends OraclePackageElement, Procedure {
}
