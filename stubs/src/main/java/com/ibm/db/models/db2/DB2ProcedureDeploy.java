// Stand-in for the data tools' DB2 model DB2ProcedureDeploy (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2;

import org.eclipse.emf.ecore.EObject;

/**
 * How a DB2 procedure is deployed.
 */
public interface DB2ProcedureDeploy extends EObject {
}
