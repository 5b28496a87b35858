// Stand-in for the data tools' routine output utilities (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.core.util;

import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

/**
 * Names the results view entries of routine runs.
 */
public class OutputViewUtil {

	private static final AtomicInteger runs = new AtomicInteger();

	/**
	 * A name for one run of the routine, told apart from its other runs: the routine's qualified
	 * name followed by the run's number, e.g. "ADMIN.RAISE_SAL:3".
	 */
	public static String getUniqueId(Routine routine, ConnectionInfo conInfo) {
		StringBuilder b = new StringBuilder();
		if (routine.getSchema() != null && routine.getSchema().getName() != null)
			b.append(routine.getSchema().getName()).append('.');
		b.append(routine.getName()).append(':').append(runs.incrementAndGet());
		return b.toString();
	}

	/** As {@link #getUniqueId(Routine, ConnectionInfo)}, for a run on that connection profile. */
	public static String getUniqueId(Routine routine, IConnectionProfile profile) {
		return getUniqueId(routine, (ConnectionInfo) null);
	}
}
