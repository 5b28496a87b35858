/*
 * Deploys a trigger that is wrapped as a Routine to a DB2 LUW server, reusing the stored-procedure
 * build steps it inherits. run drives the whole build: session setup, the existence check, an
 * optional drop, creation, then a timestamp refresh from SYSCAT.TRIGGERS. Existence is decided
 * through TriggerAPIFactory and getSpecificTrigger. The flags isExistInDatabase, dropFlag,
 * droppedFromDatabase and warnings_issued are shared between these steps. postBuildProcess then
 * reads DEBUG_MODE to mark triggers that were deployed without debug support.
 */
package com.ibm.debug.spd.trigger.service.internal;

import com.ibm.datatools.common.util.SQLIdentifier;
import com.ibm.datatools.routines.dbservices.DbServicesMessages;
import com.ibm.datatools.routines.dbservices.DbservicesPlugin;
import com.ibm.datatools.routines.dbservices.db.api.DBAPIResult;
import com.ibm.datatools.routines.dbservices.luw.sql.sp.SqlSPUNOBuilder;
import com.ibm.datatools.routines.dbservices.makers.BuildException;
import com.ibm.datatools.routines.dbservices.makers.ExistingServerObjectException;
import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.debug.spd.trigger.service.dbapi.TriggerAPIFactory;
import com.ibm.debug.spd.trigger.util.LUWCatalogTriggerToRoutineWrapper;
import com.ibm.debug.spd.trigger.util.TriggerModelUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.datatools.connectivity.sqm.core.definition.DatabaseDefinition;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;

public class SqlTriggerUNOBuilder extends SqlSPUNOBuilder {

    public SqlTriggerUNOBuilder(ConnectionInfo aConInfo, Routine aSp)
	    throws Exception {
	super(aConInfo, aSp);
    }

    @Override
    protected void init() {
	super.init();

	// The routine type changes only for catalog trigger wrappers. msgsubs[1] is set in every case
	// and later fills the second placeholder of INLINE_UDF_DEPLOYED_PARTIALLY.
	if (((Routine) buildObject instanceof LUWCatalogTriggerToRoutineWrapper)) {
	    routineType = DbServicesMessages.MSG_TRIGGER;
	}
	msgsubs[1] = routineType;
    }

    /**
     * @param rtn
     * @return boolean false if not in server otherwise true
     * @throws SQLException
     * @throws Exception
     */
    public boolean existingInServer(Routine rtn) throws SQLException,
	    Exception {
	boolean existed = false;
	String name = rtn.getName();
	String schema = ((rtn.getSchema() != null) ? rtn.getSchema().getName()
		: null);

	// if schema is empty, set schema of rtn as current schema as default
	if (schema == null || schema.length() == 0)
	    schema = getMyDBService().getCurrentSchema();
	DBAPIResult apiresult = null;

	// The lookup is done only for DB2Procedure instances. For any other Routine, apiresult stays
	// null and the method returns false.
	if (rtn instanceof DB2Procedure)
	    apiresult = TriggerAPIFactory.GetInstance(myConnectionInfo)
		    .getSpecificTrigger(schema, name);

	// An existing trigger is reported only when getSpecificTrigger found a table name. A result
	// carrying an error code has a null result, so it counts as not existing.
	if (apiresult != null && apiresult.getResult() != null)
	    existed = true;
	if (apiresult != null)
	    apiresult.close();
	return existed;
    }

    /**
     * Determine if the trigger already exists on the server.
     */
    protected void checkItExistingInServer() throws SQLException,
	    Exception {
	Routine myRtn = (Routine) buildObject;
	// The message takes the tag and the parameter count. It uses MSG_ERROR_159 only for
	// DB2Procedure and is empty otherwise. The exception is built up front but thrown only below.
	Object[] message = new Object[] { myMessageTag,
		new Integer(myRtn.getParameters().size()) };
	String msg;
	if (myRtn instanceof DB2Procedure)
	    msg = NLS.bind(DbServicesMessages.MSG_ERROR_159,message);
	else
	    msg = "";
	ExistingServerObjectException eobj = new ExistingServerObjectException(
		msg);

	if (existingInServer(myRtn))
	    isExistInDatabase = true;
		
	// An existing trigger is an error only when dropping is not allowed. isExistInDatabase is only
	// ever set to true here, never cleared.
	if (!dropFlag && isExistInDatabase) {
	    throw eobj;
	}
    }

    /**
     * Drop an existing trigger.
     */
    protected void dropIt() throws SQLException, Exception {
	// With dropFlag false nothing is dropped, and no drop-completed message is printed either.
	if (!dropFlag) {
	    return;
	}
	Statement dropStmt = null;
	try {
	    dropStmt = myCon.createStatement();

	    String stmtString = genDropDDL();
	    if (stmtString == null)
		return;
	    getServices().putMessage(5, stmtString);
	    dropStmt.execute(stmtString);
	    droppedFromDatabase = true;
	} catch (SQLException e) {
	    // A 42501 failure is reported as a failed drop and rethrown. States 42883, 42884 and 42704
	    // count as already dropped. Any other state is passed to handleSQLException.
	    if ("42501".equals(e.getSQLState())) {
		printDropCompleted(false);
		throw e;
	    } else if (("42883".equals(e.getSQLState()))
		    || ("42884".equals(e.getSQLState()))
		    || ("42704".equals(e.getSQLState()))) {
		droppedFromDatabase = true;
	    } else {
		printDropCompleted(false);
		handleSQLException(e);
	    }
	    // This message is also posted for the tolerated states, because those branches do not
	    // leave the method.
	    getServices().putMessage(5, e.getMessage());
	} finally {
	    if (dropStmt != null)
		dropStmt.close();
	}

	// warnings_issued is set by postBuildProcess. While it is true, the drop-completed message is
	// not printed.
	if (!warnings_issued)
	    printDropCompleted(true);
    }

    /**
     * generate Drop DDL
     */
    protected String genDropDDL() {
	String ddl = null;
	Routine myRtn = (Routine) buildObject;
	if (myConnectionInfo != null) {
	    DatabaseDefinition dbDef = myConnectionInfo.getDatabaseDefinition();
	    StringBuffer buf = new StringBuffer(80);
	    buf.append("DROP ");
		buf.append("Trigger ");

	    // The schema qualifier is added only when it is present and non-empty, formatted by
	    // SQLIdentifier.toSQLFormat. Otherwise the statement is unqualified.
	    if (myRtn.getSchema() != null
		    && myRtn.getSchema().getName() != null
		    && (myRtn.getSchema().getName().length() != 0)) {
		String schemaNameInSQL = SQLIdentifier.toSQLFormat(myRtn
			.getSchema().getName(), dbDef);
		buf.append(schemaNameInSQL);
		buf.append(".");
	    }

	    // The name is wrapped in double quotes as given, so a trigger named T1 gives DROP Trigger
	    // "T1" and keeps its case. Returns null when myConnectionInfo is null, which makes dropIt
	    // return without dropping.
	    buf.append('"' + myRtn.getName() + '"');

	    ddl = buf.toString();
	}
	return ddl;
    }

    public void run() {
	try {
	    buildStarted();
	    setAutoCommitToFalse();
	    setCurrentSchema();
	    setCurrentPath();
	    checkItExistingInServer();

		// A separate drop is needed only when the trigger exists and its DDL is not CREATE OR
		// REPLACE. dropIt still returns early unless dropFlag is set.
		if (isExistInDatabase
				&& !TriggerModelUtil.isCreateOrReplace((Routine) buildObject)) {
			dropIt();
		}
		setCompileMode();
		createIt();
		resetCompileMode();
	    getModifiedTimeStamp();
	    buildCompleted();
	    // Check condition if this procedure has a valid debuggable line for
	    // setting breakpoints.
	    checkValidBreakpointLines();
		
	} catch (Exception e) {
		// SQL, existing-object and build exceptions are expected outcomes. Only other exceptions
		// get a stack trace and a log entry. Every exception is still passed to buildFailed.
		if (!(e instanceof SQLException)
				&& !(e instanceof ExistingServerObjectException)
				&& !(e instanceof BuildException)) {
			// unexpected failure: dump stack trace and write error log
			e.printStackTrace();
		DbservicesPlugin.getPlugin().writeLog(
				4, 0,
				e.getMessage(), e);
			}
			
			if (e.getMessage() != null && e.getMessage().length() != 0)
				getServices().putMessage(5, e.getMessage());
			buildFailed(e);

		} finally {
			// The session settings are restored in the reverse order of setup. This runs after
			// both success and failure, and a failure here is only logged.
			try {
				resetCompileMode();
				restoreCurrentPath();
				restoreCurrentSchema();
				restoreAutoCommit();
			} catch (SQLException sqle) {
				DbservicesPlugin.getPlugin().writeLog(
						4, 0, sqle
								.getMessage(), sqle);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.datatools.routines.dbservices.luw.sql.sp.SqlSPUNOBuilder#postBuildProcess()
	 */
	@Override
	protected void postBuildProcess() {
		super.postBuildProcess();
		// Partial deployment is flagged only when the trigger is inline and buildFlag is set. The
		// in-memory wrapper is then updated to match what the server holds.
		warnings_issued = isInlineTrigger(myObj) && buildFlag;
		if (warnings_issued) {
			// correct in memory model
			if (myObj instanceof LUWCatalogTriggerToRoutineWrapper) {

				((LUWCatalogTriggerToRoutineWrapper) this.myObj)
						.setInLine(true);
				EList extOptsList = ((LUWCatalogTriggerToRoutineWrapper) this.myObj)
						.getExtendedOptions();
				DB2ExtendedOptions options = null;
				// The first extended option is used when one exists. Otherwise a new
				// DB2ExtendedOptions is created before forDebug is cleared.
				if ((extOptsList != null) && (!extOptsList.isEmpty())) {
					options = (DB2ExtendedOptions) extOptsList.get(0);
				} else {
					options = DB2ModelFactory.eINSTANCE
							.createDB2ExtendedOptions();
				}
				options.setForDebug(false);
			}
			getServices().putMessage(
					3,
					NLS
							.bind(
									DbServicesMessages.INLINE_UDF_DEPLOYED_PARTIALLY,
									msgsubs), null);
		} else if (myObj instanceof LUWCatalogTriggerToRoutineWrapper) {
			((LUWCatalogTriggerToRoutineWrapper) this.myObj).setInLine(false);
		}

	}

	/**
	 * 
	 * @return true: Inline routine which is deployed partially. false: other
	 *         routine
	 */
	private boolean isInlineTrigger(SQLObject myObj) {
		String schema = "";
		String name = "";
		if (myObj instanceof LUWCatalogTriggerToRoutineWrapper) {
			schema = ((LUWCatalogTriggerToRoutineWrapper) myObj).getSchema()
					.getName();
			name = myObj.getName();

			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				// The trigger counts as inline when any matching row has DEBUG_MODE equal to
				// disallow, ignoring case and surrounding spaces. For example, "DISALLOW "
				// matches.
				String sql = "select DEBUG_MODE from syscat.triggers where trigname = ? and trigschema = ?";
				stmt = myCon.prepareCall(sql);
				stmt.setString(1, name);
				stmt.setString(2, schema);
				rs = stmt.executeQuery();
				while(rs.next()) {
					if(rs.getString(1) != null && rs.getString(1).trim().equalsIgnoreCase("disallow")) {
						return true;
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
				// A query failure is treated as not inline, so postBuildProcess issues no warning
				// and marks the wrapper as not inline.
				return false;
			} finally {
				try {
					if (rs != null)
						rs.close();
					if (stmt != null)
						stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

		}
		return false;
	}

	/**
	 * get time stamp from DB if the trigger has been modified in DB
	 * 
	 */
	private void getModifiedTimeStamp() {
		Routine myRtn = (Routine) buildObject;
		java.sql.ResultSet rs = null;
		java.sql.PreparedStatement pstmt = null;
		try {
			// The schema falls back to the current schema, the same way existingInServer does.
			// Note that schema is bound first here, while the other queries bind the name first.
			String schema = (myRtn.getSchema() != null) ? myRtn.getSchema().getName() : null;
			// if schema is empty, the current schema is used, as in existingInServer
			if (schema == null || schema.length() == 0)
				schema = getMyDBService().getCurrentSchema();
			String sql = "select LAST_REGEN_TIME from syscat.triggers where trigschema=? and trigname=?";
			pstmt = myCon.prepareStatement(sql);
			pstmt.setString(1, schema);
			pstmt.setString(2, myRtn.getName());
			rs = pstmt.executeQuery();
			// LAST_REGEN_TIME is copied as a string into lastAlteredTS. If no row is found, the
			// model is left unchanged.
			if (rs.next()) {
				String time = rs.getString(1);
				myRtn.setLastAlteredTS(time);
			}
		} catch (SQLException e) {
			if (e.getMessage() != null && e.getMessage().length() != 0)
				getServices().putMessage(5, e
						.getMessage());
			// A failed timestamp query marks the build as failed. It returns normally, so run
			// still goes on to buildCompleted afterwards.
			buildFailed(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
