// Stand-in for the data tools' routine services IRoutineServices (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices;

import java.util.Collection;

import org.eclipse.datatools.modelbase.sql.routines.Routine;

/**
 * Services for one routine on its database: running it and listing what the server holds for it,
 * telling listeners about each action.
 */
public interface IRoutineServices {

	void addListener(IActionListener listener);

	void removeListener(IActionListener listener);

	/**
	 * Runs the routine with the given options; listeners hear a {@link RunActionEvent} when it ends.
	 */
	void run(RunOptions options) throws Exception;

	/**
	 * @return the routines the server holds for this routine (for a package: its procedures and
	 *         functions)
	 */
	Collection<Routine> getRoutineListFromServer() throws Exception;
}
