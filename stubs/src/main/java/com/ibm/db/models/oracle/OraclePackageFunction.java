// Stand-in for the data tools' Oracle model OraclePackageFunction (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.oracle;

import org.eclipse.datatools.modelbase.sql.routines.Function;

/**
 * A function declared in a PL/SQL package.
 */
public interface OraclePackageFunction extends OraclePackageElement, Function {
}
