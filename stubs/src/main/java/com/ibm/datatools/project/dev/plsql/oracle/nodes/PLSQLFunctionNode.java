// Stand-in for the data tools' data project explorer node PLSQLFunctionNode (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.plsql.oracle.nodes;

import org.eclipse.datatools.modelbase.sql.routines.Routine;

import com.ibm.datatools.project.dev.routines.inodes.IRoutineNode;

/**
 * A node of the data project explorer that shows an Oracle PL/SQL function.
 */
public class PLSQLFunctionNode implements IRoutineNode {

	private final Routine routine;

	public PLSQLFunctionNode(Routine routine) {
		this.routine = routine;
	}

	public Routine getRoutine() {
		return routine;
	}

	/** The PL/SQL routine this node shows (the same as {@link #getRoutine()}). */
	public Routine getPLSQLFunction() {
		return getRoutine();
	}
}
