// Stand-in for the data tools' data project explorer node IRoutineNode (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.routines.inodes;

import org.eclipse.datatools.modelbase.sql.routines.Routine;

/**
 * A node of the data project explorer that shows a routine.
 */
public interface IRoutineNode {

	/** @return the routine the node shows */
	Routine getRoutine();
}
