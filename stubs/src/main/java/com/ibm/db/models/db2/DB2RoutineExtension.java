// Stand-in for the data tools' DB2 model DB2RoutineExtension (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2;

import org.eclipse.emf.ecore.EObject;

/**
 * A tool-specific extension kept with a DB2 routine.
 */
public interface DB2RoutineExtension extends EObject {
}
