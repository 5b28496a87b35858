// Stand-in for the data tools' data project explorer node SPNode (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.routines.nodes;

import org.eclipse.datatools.modelbase.sql.routines.Routine;

import com.ibm.datatools.project.dev.routines.inodes.IRoutineNode;

/**
 * A node of the data project explorer that shows a stored procedure.
 */
public class SPNode implements IRoutineNode {

	private final Routine routine;

	public SPNode(Routine routine) {
		this.routine = routine;
	}

	public Routine getRoutine() {
		return routine;
	}
}
