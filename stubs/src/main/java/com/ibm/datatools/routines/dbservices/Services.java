// Stand-in for the data tools' routine services Services (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Function;
import org.eclipse.datatools.modelbase.sql.routines.Parameter;
import org.eclipse.datatools.modelbase.sql.routines.ParameterMode;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

import com.ibm.datatools.routines.core.model.ModelTracker;
import com.ibm.datatools.routines.core.model.ParameterValue;
import com.ibm.db.models.oracle.OraclePackage;

/**
 * Routine services over JDBC: runs the routine with a CALL statement (its input values those last
 * given in its run dialog, see {@link ModelTracker}; its run event hands on its parameters with the
 * values they ended with) on the connection set with {@link #setMyConnection} or else the profile's
 * shared connection.
 */
public class Services implements IRoutineServices {

	private final ConnectionInfo conInfo;
	private final Routine routine;
	private final List<IActionListener> listeners = new CopyOnWriteArrayList<IActionListener>();
	private Connection myConnection;

	public Services(ConnectionInfo conInfo, Routine routine) {
		this.conInfo = conInfo;
		this.routine = routine;
	}

	/** Runs the routine over this connection instead of the profile's shared one. */
	public void setMyConnection(Connection con) {
		myConnection = con;
	}

	public void addListener(IActionListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(IActionListener listener) {
		listeners.remove(listener);
	}

	private Connection getConnection() {
		return myConnection != null ? myConnection : conInfo.getSharedConnection();
	}

	private void fire(ActionEvent event) {
		for (IActionListener l : listeners)
			l.actionCompleted(routine, event);
	}

	public void run(final RunOptions options) throws Exception {
		if (options.isDoInSeparateThread()) {
			Thread t = new Thread("Run " + routine.getName()) { //-NLS-1$
				public void run() {
					runNow(options);
				}
			};
			t.setDaemon(true);
			t.start();
		} else {
			runNow(options);
		}
	}

	private void runNow(RunOptions options) {
		fire(new ExcuteBeforeRunStatementActionEvent(ActionEvent.SUCCEEDED));
		int code = ActionEvent.SUCCEEDED;
		String message = null;
		List<org.eclipse.datatools.sqltools.result.Parameter> parameters = new ArrayList<org.eclipse.datatools.sqltools.result.Parameter>();
		try {
			Connection con = getConnection();
			if (con == null)
				throw new SQLException("no connection"); //-NLS-1$
			CallableStatement cs = con.prepareCall(callText());
			List<String> ins = new ArrayList<String>();
			try {
				if (options.getMaxRowsRetrieval() > 0)
					cs.setMaxRows(options.getMaxRowsRetrieval());
				if (options.getMaxColumnLength() > 0)
					cs.setMaxFieldSize(options.getMaxColumnLength());
				int index = 1;
				if (routine instanceof Function)
					cs.registerOutParameter(index++, Types.OTHER);
				for (Object o : routine.getParameters()) {
					ParameterMode mode = ((Parameter) o).getMode();
					ParameterValue value = ModelTracker.getParmValue((Parameter) o);
					String in = mode == ParameterMode.OUT_LITERAL || value == null ? null : value.getInString();
					ins.add(in);
					if (mode == ParameterMode.OUT_LITERAL || mode == ParameterMode.INOUT_LITERAL)
						cs.registerOutParameter(index, Types.OTHER);
					if (mode != ParameterMode.OUT_LITERAL && in == null)
						cs.setNull(index, Types.NULL);
					else if (mode != ParameterMode.OUT_LITERAL)
						cs.setString(index, in);
					index++;
				}
				cs.execute();
				int first = routine instanceof Function ? 2 : 1;
				for (int i = 0; i < routine.getParameters().size(); i++) {
					Parameter parm = (Parameter) routine.getParameters().get(i);
					ParameterMode mode = parm.getMode();
					String type = mode == ParameterMode.OUT_LITERAL ? org.eclipse.datatools.sqltools.result.Parameter.OUTPUT
							: mode == ParameterMode.INOUT_LITERAL ? org.eclipse.datatools.sqltools.result.Parameter.IN_OUT
									: org.eclipse.datatools.sqltools.result.Parameter.INPUT;
					String out = mode == ParameterMode.OUT_LITERAL || mode == ParameterMode.INOUT_LITERAL ? cs.getString(first + i) : null;
					parameters.add(new org.eclipse.datatools.sqltools.result.Parameter(parm.getName(), type, ins.get(i),
							parm.getContainedType() != null ? parm.getContainedType().getName() : "", out)); //-NLS-1$
				}
			} finally {
				cs.close();
			}
		} catch (SQLException e) {
			code = ActionEvent.FAILED;
			message = e.getMessage();
		}
		fire(new RunActionEvent(code, parameters, message));
		fire(new ExcuteAfterRunStatementActionEvent(ActionEvent.SUCCEEDED));
	}

	/** The CALL statement, one parameter marker a parameter. */
	String callText() {
		StringBuilder sb = new StringBuilder("{"); //-NLS-1$
		if (routine instanceof Function)
			sb.append("? = "); //-NLS-1$
		sb.append("call "); //-NLS-1$
		if (routine.getSchema() != null)
			sb.append(routine.getSchema().getName()).append('.');
		sb.append(routine.getName()).append('(');
		for (int i = 0; i < routine.getParameters().size(); i++)
			sb.append(i == 0 ? "?" : ", ?"); //-NLS-1$ //-NLS-2$
		return sb.append(")}").toString(); //-NLS-1$
	}

	/**
	 * For a package: those of its procedures and functions that the server lists for it. For any
	 * other routine: the routine itself when the server lists it.
	 */
	public Collection<Routine> getRoutineListFromServer() throws Exception {
		Connection con = getConnection();
		if (con == null)
			throw new SQLException("no connection"); //-NLS-1$
		String schema = routine.getSchema() != null ? routine.getSchema().getName() : null;
		DatabaseMetaData md = con.getMetaData();
		Set<String> names = new HashSet<String>();
		boolean pkg = routine instanceof OraclePackage;
		ResultSet rs = pkg ? md.getProcedures(routine.getName(), schema, "%") //-NLS-1$
				: md.getProcedures(null, schema, routine.getName());
		try {
			while (rs.next())
				names.add(rs.getString("PROCEDURE_NAME").toUpperCase()); //-NLS-1$
		} finally {
			rs.close();
		}
		List<Routine> result = new ArrayList<Routine>();
		if (pkg) {
			for (Object o : ((OraclePackage) routine).getPackageElements()) {
				if (o instanceof Routine && names.contains(((Routine) o).getName().toUpperCase()))
					result.add((Routine) o);
			}
		} else if (names.contains(routine.getName().toUpperCase())) {
			result.add(routine);
		}
		return result;
	}

	private final List<String> messages = new CopyOnWriteArrayList<String>();

	/**
	 * Puts a message of the given kind (the routine services' message levels) into the output of
	 * the routine's actions.
	 */
	public void putMessage(int kind, String message) {
		putMessage(kind, message, null);
	}

	/** As putMessage(int, String); data goes with the message to its readers. */
	public void putMessage(int kind, String message, Object data) {
		messages.add(message);
	}

	/** The messages put so far, oldest first. */
	public List<String> getMessages() {
		return new ArrayList<String>(messages);
	}
}
