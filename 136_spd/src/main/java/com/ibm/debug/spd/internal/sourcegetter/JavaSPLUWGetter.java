/*
 * Loads a Java routine's class source, creation timestamp, parameter count, method name and class
 * name by joining the routine catalog, the jar contents catalog and a routine-properties table
 * whose name depends on the server version. execute scans the joined rows and stops at the first
 * one where source, timestamp, method and class are all non-null, logging those values. It then
 * sets the JDBC type from the source's first line. The connection is committed in the finally
 * block, with commit failures logged.
 */
package com.ibm.debug.spd.internal.sourcegetter;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

public class JavaSPLUWGetter extends SourceGetter
{

	public JavaSPLUWGetter(ConnectionInfo aConInfo, PSMDRoutine psmdRtn) throws Exception
	{
		super(aConInfo, psmdRtn);
	}
	
	protected String genGetSource()
	{
		DB2Version db2Version = new DB2Version(fConInfo);
		String nameAdjustment = "";
		// Up to 9.1 the routine properties catalog table carries a "java" suffix.
		if (db2Version.isAtMost(9, 1))
		{
			nameAdjustment = "java";
		}
		String selsql = 
			"select sysibm.sysjarcontents.class_source, sysibm.sysroutines.createdTS, sysibm.sysroutines.parm_count, " +
				"sysibm.sysroutines.implementation, sysibm.sysjarcontents.class " +
			"from sysibm.sysroutines, sysibm.sysjarcontents, sysibm.sysroutineproperties"+nameAdjustment+" " +
			"where sysibm.sysroutines.routine_id=sysibm.sysroutineproperties"+nameAdjustment+".routine_id and " +
				"sysibm.sysroutineproperties"+nameAdjustment+".jar_id=sysibm.sysjarcontents.jar_id and "+
				"sysibm.sysroutines.routineschema = ? and sysibm.sysroutines.specificname = ?" ;
		
		return selsql;
	}

	protected void setParameters(PreparedStatement stmt) throws SQLException
	{
		stmt.setString(1, fPSMDRoutine.getSchema());
		stmt.setString(2, fPSMDRoutine.getSpecificName());
	}

	public void execute() throws SQLException
	{
		PreparedStatement selstmt = null;
		ResultSet selrs = null;
		String selsql = genGetSource();
		
		String tmp;
		int ind;
		
		try {
			fCon = fConInfo.getSharedConnection();
			selstmt = fCon.prepareStatement(selsql);
			setParameters(selstmt);
			selrs = selstmt.executeQuery();
			
			// Every row overwrites the fields, so if no row has all four values the last row's
			// values remain.
			while(selrs.next())
			{
				fSource = selrs.getString(1);
				fCreatedTS = selrs.getString(2);
				fParmCount = selrs.getInt(3);
				
				tmp = selrs.getString(4);
				// The implementation text before '(' is the method name, e.g. "run(int)" gives
				// "run"; an empty string leaves fMethodName as it was.
				ind = tmp.indexOf('(');
				if (ind >= 0) {
					fMethodName = tmp.substring(0, ind);
				} else if (tmp.length() > 0) {
					fMethodName = tmp;
				}

				tmp = selrs.getString(5);
				fClassName = getClassName(tmp);
								
				if (fSource != null && fCreatedTS != null &&
					fMethodName != null && fClassName != null)
				{
					SPDUtils.logText("JavaSPLUWGetter.execute() - fSource: "+fSource.substring(0, Math.min(50, fSource.length())));
					SPDUtils.logText("JavaSPLUWGetter.execute() - fCreatedTS: "+fCreatedTS);
					SPDUtils.logText("JavaSPLUWGetter.execute() - fMethodName: "+fMethodName);
					SPDUtils.logText("JavaSPLUWGetter.execute() - fClassName: "+fClassName);
					break;
				}
			}
		
			// Runs even when no row matched; a null source then gives JDBC_DYNAMIC.
			fJdbcType = getJdbcType(fSource);
			
		} finally {
			if(selrs!=null) selrs.close();
			if(selstmt!=null) selstmt.close();
			try {
				fCon.commit();
			} catch(java.sql.SQLException ex) {
				SPDUtils.logError(ex);
			}
		}

		return;
	}

		private String getClassName(String qualifiedName)
		{
			// Returns the text after the last dot: "pkg.Cls" gives "Cls", and a name without a dot
			// is returned whole.
			int i = qualifiedName.length() - 1;
			while(i>=0)
			{
				if (qualifiedName.charAt(i) == '.') break;
				i--;
			}
			return qualifiedName.substring(i + 1);
		}
}
