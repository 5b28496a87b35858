// Stand-in for the data tools' data project explorer node PLSQLPackageNode (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.plsql.nodes;

import com.ibm.db.models.oracle.OraclePackage;

/**
 * A node of the data project explorer that shows a PL/SQL package.
 */
public class PLSQLPackageNode {

	private final OraclePackage pkg;

	public PLSQLPackageNode(OraclePackage pkg) {
		this.pkg = pkg;
	}

	/** @return the package the node shows */
	public OraclePackage getPackage() {
		return pkg;
	}
}
