// Stand-in for the data tools' routine deployment engine SqlSPUNOBuilder (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices.luw.sql.sp;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

import com.ibm.datatools.routines.dbservices.Services;
import com.ibm.datatools.routines.dbservices.db.util.DatabaseService;
import com.ibm.datatools.routines.dbservices.makers.ExistingServerObjectException;

/**
 * Deploys an SQL routine to a server for Linux, UNIX and Windows over the connection's shared
 * JDBC connection: checks whether it stands there, drops it when asked to, runs its source (the
 * CREATE statement) and commits, or rolls back on a failure. Messages go to the routine's
 * services.
 */
public class SqlSPUNOBuilder implements Runnable {

	protected Object buildObject;
	protected SQLObject myObj;
	protected ConnectionInfo myConnectionInfo;
	protected Connection myCon;
	protected String routineType = "procedure"; //$NON-NLS-1$
	protected Object[] msgsubs;
	protected String myMessageTag;
	protected boolean isExistInDatabase;
	protected boolean dropFlag;
	protected boolean droppedFromDatabase;
	protected boolean warnings_issued;
	protected boolean buildFlag;

	private final Services services;
	private final DatabaseService dbService;
	private boolean savedAutoCommit = true;
	private String savedSchema;

	public SqlSPUNOBuilder(ConnectionInfo aConInfo, Routine aSp) throws Exception {
		myConnectionInfo = aConInfo;
		buildObject = aSp;
		myObj = aSp;
		myCon = aConInfo.getSharedConnection();
		services = new Services(aConInfo, aSp);
		dbService = new DatabaseService(myCon);
		init();
	}

	/** Sets the message tag (schema.name) and the message arguments: tag, routine type. */
	protected void init() {
		Routine rtn = (Routine) buildObject;
		String schema = rtn.getSchema() != null ? rtn.getSchema().getName() : null;
		myMessageTag = (schema != null && schema.length() > 0 ? schema + "." : "") + rtn.getName(); //$NON-NLS-1$ //$NON-NLS-2$
		msgsubs = new Object[] { myMessageTag, routineType };
	}

	/** Whether an object of the same name on the server is dropped before the build. */
	public void setDropFlag(boolean dropFlag) {
		this.dropFlag = dropFlag;
	}

	public boolean isBuilt() {
		return buildFlag;
	}

	protected DatabaseService getMyDBService() {
		return dbService;
	}

	public Services getServices() {
		return services;
	}

	protected void buildStarted() {
		buildFlag = false;
		services.putMessage(1, "Deploy " + myMessageTag + " started."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void buildCompleted() {
		buildFlag = true;
		try {
			myCon.commit();
		} catch (SQLException e) {
			buildFailed(e);
			return;
		}
		postBuildProcess();
		services.putMessage(1, myMessageTag + " - Deploy completed."); //$NON-NLS-1$
	}

	protected void buildFailed(Exception e) {
		buildFlag = false;
		try {
			myCon.rollback();
		} catch (SQLException ignore) {
		}
		services.putMessage(5, myMessageTag + " - Deploy failed."); //$NON-NLS-1$
	}

	/** Work after a successful build; none for a plain routine. */
	protected void postBuildProcess() {
	}

	protected void printDropCompleted(boolean ok) {
		services.putMessage(ok ? 1 : 5, myMessageTag + (ok ? " - Drop completed." : " - Drop failed.")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void handleSQLException(SQLException e) throws SQLException {
		throw e;
	}

	protected void setAutoCommitToFalse() throws SQLException {
		savedAutoCommit = myCon.getAutoCommit();
		myCon.setAutoCommit(false);
	}

	protected void restoreAutoCommit() throws SQLException {
		myCon.setAutoCommit(savedAutoCommit);
	}

	/** Makes the routine's schema the current one, so unqualified names in its body go there. */
	protected void setCurrentSchema() throws SQLException {
		savedSchema = myCon.getSchema();
		Routine rtn = (Routine) buildObject;
		if (rtn.getSchema() != null && rtn.getSchema().getName() != null && rtn.getSchema().getName().length() > 0)
			dbService.setCurrentSchema(rtn.getSchema().getName());
	}

	protected void restoreCurrentSchema() throws SQLException {
		if (savedSchema != null)
			dbService.setCurrentSchema(savedSchema);
	}

	/** The function path follows the current schema on the server; nothing is set apart. */
	protected void setCurrentPath() throws SQLException {
	}

	protected void restoreCurrentPath() throws SQLException {
	}

	/** The routine is compiled with the server's default options. */
	protected void setCompileMode() throws SQLException {
	}

	protected void resetCompileMode() throws SQLException {
	}

	/** Lines for breakpoints are read by the debugger when it starts; nothing is checked here. */
	protected void checkValidBreakpointLines() {
	}

	/** Runs the routine's source, its CREATE statement. */
	protected void createIt() throws SQLException, Exception {
		Routine rtn = (Routine) buildObject;
		if (rtn.getSource() == null || rtn.getSource().getBody() == null)
			throw new SQLException("no source for " + myMessageTag); //$NON-NLS-1$
		Statement stmt = myCon.createStatement();
		try {
			stmt.execute(rtn.getSource().getBody());
		} finally {
			stmt.close();
		}
	}

	/** Whether the server lists a procedure of the routine's schema and name. */
	public boolean existingInServer(Routine rtn) throws SQLException, Exception {
		String schema = rtn.getSchema() != null ? rtn.getSchema().getName() : null;
		if (schema == null || schema.length() == 0)
			schema = dbService.getCurrentSchema();
		java.sql.ResultSet rs = myCon.getMetaData().getProcedures(null, schema, rtn.getName());
		try {
			return rs.next();
		} finally {
			rs.close();
		}
	}

	protected void checkItExistingInServer() throws SQLException, Exception {
		if (existingInServer((Routine) buildObject))
			isExistInDatabase = true;
		if (!dropFlag && isExistInDatabase)
			throw new ExistingServerObjectException(myMessageTag);
	}

	protected String genDropDDL() {
		Routine rtn = (Routine) buildObject;
		StringBuffer buf = new StringBuffer("DROP PROCEDURE "); //$NON-NLS-1$
		if (rtn.getSchema() != null && rtn.getSchema().getName() != null && rtn.getSchema().getName().length() > 0)
			buf.append('"').append(rtn.getSchema().getName()).append("\"."); //$NON-NLS-1$
		buf.append('"').append(rtn.getName()).append('"');
		return buf.toString();
	}

	protected void dropIt() throws SQLException, Exception {
		if (!dropFlag)
			return;
		Statement stmt = myCon.createStatement();
		try {
			stmt.execute(genDropDDL());
			droppedFromDatabase = true;
		} finally {
			stmt.close();
		}
		printDropCompleted(true);
	}

	public void run() {
		try {
			buildStarted();
			setAutoCommitToFalse();
			setCurrentSchema();
			checkItExistingInServer();
			if (isExistInDatabase)
				dropIt();
			createIt();
			buildCompleted();
		} catch (Exception e) {
			if (e.getMessage() != null)
				services.putMessage(5, e.getMessage());
			buildFailed(e);
		} finally {
			try {
				restoreCurrentSchema();
				restoreAutoCommit();
			} catch (SQLException ignore) {
			}
		}
	}
}
