/*
 * Finds a Java routine's external name and creation time in the routine catalog, then uses the
 * external name to fetch the class source from the jar contents catalog and to derive method and
 * class names through GetterUtil. The first query is committed before getSource runs. getSource
 * reuses the shared connection that execute stored in fCon, so it must only run after that
 * assignment. The parameter count is not set in this class and keeps its default.
 */
package com.ibm.debug.spd.internal.sourcegetter;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

public class JavaSPIosGetter extends SourceGetter
{

	public JavaSPIosGetter(ConnectionInfo aConInfo, PSMDRoutine psmdRtn) throws Exception
	{
		super(aConInfo, psmdRtn);
	}

	protected String genGetSource()
	{
		String selsql = 
			"select external_name, created from qsys2.routines "+
			"where routine_schema = ? and routine_name = ?";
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
		String extName = null;
		
		try {
			fCon = fConInfo.getSharedConnection();
			selstmt = fCon.prepareStatement(selsql);
			setParameters(selstmt);
			selrs = selstmt.executeQuery();
			
			if(selrs.next())
			{
				extName = selrs.getString(1);
				fCreatedTS = selrs.getString(2);
			}
		} finally {
			if(selrs!=null) selrs.close();
			if(selstmt!=null) selstmt.close();
			try {
				fCon.commit();
			} catch(java.sql.SQLException ex) {
				SPDUtils.logError(ex);
			}
		}
		
		// Without a matching row, source, method and class names are left untouched.
		if (extName != null) {
			fSource = getSource(extName);
			fMethodName = GetterUtil.getMethodNameFromExtName(extName);
			fClassName = GetterUtil.getClassNameFromExtName(extName);
		}

		return;
	}
	
	private String getSource(String extName) throws SQLException
	{
		// The jar id is the text between the first dot and the first colon: "S.J:p.C.m" gives "J".
		// If the colon is missing or precedes the dot, or the dot is at index 0, jar_id stays null
		// and null is bound.
		int dotIndex = extName.indexOf('.');
		int colonIndex = extName.indexOf(':');
		String jar_id = null;
		if (dotIndex > 0 && dotIndex < colonIndex)
		{
			jar_id = extName.substring(dotIndex + 1, colonIndex);
		}
		
		String selsql = "select class_source from sysibm.sysjarcontents where jarschema = ? and jar_id = ?";
		
		PreparedStatement selstmt = null;
		ResultSet selrs = null;
		String resultStr = null;
		
		try {
			
			selstmt = fCon.prepareStatement(selsql);
			selstmt.setString(1, fPSMDRoutine.getSchema());
			selstmt.setString(2, jar_id);
			selrs = selstmt.executeQuery();
			
			if (selrs.next())
				resultStr = selrs.getString(1);
			
		} finally {
			if(selrs!=null) selrs.close();
			if(selstmt!=null) selstmt.close();
			try {
				// A commit failure here is swallowed without logging.
				fCon.commit();
			} catch(java.sql.SQLException ex) {
			}
		}
		
		return resultStr;
	}

}
