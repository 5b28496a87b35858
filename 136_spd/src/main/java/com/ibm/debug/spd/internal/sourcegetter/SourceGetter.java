/*
 * Base for catalog readers that fetch a routine's source and metadata over a shared connection. A
 * caller constructs a subclass and calls execute, which fills the protected result fields, and
 * then reads them through the getters; before execute they hold null, JDBC_DYNAMIC and zero.
 * finalize passes the connection info and the stored connection to ConService.releaseConnection.
 */
package com.ibm.debug.spd.internal.sourcegetter;

import com.ibm.datatools.routines.dbservices.util.ConService;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.StringTokenizer;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

public abstract class SourceGetter {
	
	public static final int JDBC_DYNAMIC = 0;
	public static final int JDBC_STASTIC = 1;
	
	protected ConnectionInfo fConInfo;
	protected Connection fCon;
	protected PSMDRoutine fPSMDRoutine;
	
	protected String fSource;
	protected String fCreatedTS;
	protected String fMethodName;
	protected String fClassName;

	protected int fJdbcType = JDBC_DYNAMIC;
	protected int fParmCount = 0;
	
	protected SourceGetter()
	{
	}
	
	protected SourceGetter(ConnectionInfo aConInfo, PSMDRoutine psmdRtn) throws Exception {
		fConInfo = aConInfo;
		fPSMDRoutine = psmdRtn;
	}

	protected void finalize() throws Throwable {
		ConService.releaseConnection(fConInfo, fCon);
	}
	
	public String getSource() {
		return fSource;
	}
	
	public String getCreatedTS() {
		return fCreatedTS;
	}
	
	public String getMethodName() {
		return fMethodName;
	}
	
	public String getClassName() {
		return fClassName;
	}
	
	public int getJdbcType() {
		return fJdbcType;
	}
	
	public int getParmCount() {
		return fParmCount;
	}

	// worker methods
	protected abstract String genGetSource();
	protected abstract void setParameters(PreparedStatement stmt) throws SQLException;
	public abstract void execute() throws SQLException;
	
	protected int getJdbcType(String src)
	{
		if (src != null) {
			StringTokenizer st = new StringTokenizer(src, "\n");
			// Only the first line counts, and "SQLJ" must start at index 2 or later: "//SQLJ"
			// gives JDBC_STASTIC, "SQLJ ..." gives JDBC_DYNAMIC. A source that is empty or all
			// newlines makes nextToken throw NoSuchElementException.
			String tmp = st.nextToken(); // first line in source code
			int index = tmp.indexOf("SQLJ");
			if (index > 1)
			{
				return JDBC_STASTIC;
			}
		}
		return JDBC_DYNAMIC;
	}
}
