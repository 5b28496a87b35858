// Stand-in for the data tools' data project explorer node UDFNode (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.routines.nodes;

import org.eclipse.datatools.modelbase.sql.routines.Routine;

import com.ibm.datatools.project.dev.routines.inodes.IRoutineNode;

/**
 * A node of the data project explorer that shows a user-defined function.
 */
public class UDFNode implements IRoutineNode {

	private final Routine routine;

	public UDFNode(Routine routine) {
		this.routine = routine;
	}

	public Routine getRoutine() {
		return routine;
	}
}
