// Stand-in for the data tools' DB2 model DB2JavaOptions (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2;

import org.eclipse.emf.ecore.EObject;

/**
 * The Java options of a DB2 Java routine.
 */
public interface DB2JavaOptions extends EObject {
}
