/*
 * Loads a Java routine's class source and metadata by joining the routine catalog to the jar
 * contents catalog on jar_id. execute keeps the first row where source, timestamp, method and
 * class are all non-null; otherwise the last row read leaves its values. It then sets the JDBC
 * type from the source's first line. The altered timestamp, not a creation time, fills fCreatedTS.
 * The connection is committed in the finally block, with failures logged.
 */
package com.ibm.debug.spd.internal.sourcegetter;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

public class JavaSPZosGetter extends SourceGetter
{

	public JavaSPZosGetter(ConnectionInfo aConInfo, PSMDRoutine psmdRtn) throws Exception
	{
		super(aConInfo, psmdRtn);
	}
	
	protected String genGetSource()
	{
		String selsql = 
			"select sysibm.sysjarcontents.class_source, sysibm.sysroutines.alteredTs, sysibm.sysroutines.parm_count, " +
				"sysibm.sysroutines.external_name, sysibm.sysroutines.class " +
			"from sysibm.sysjarcontents, sysibm.sysroutines where sysibm.sysroutines.jar_id=sysibm.sysjarcontents.jar_id and " +
				"sysibm.sysroutines.schema = ? and sysibm.sysroutines.name = ?";
		return selsql;
	}

	protected void setParameters(PreparedStatement stmt) throws SQLException
	{
		stmt.setString(1, fPSMDRoutine.getSchema());
		// The specific name is compared against the name column.
		stmt.setString(2, fPSMDRoutine.getSpecificName());
	}

	public void execute() throws SQLException
	{
		PreparedStatement selstmt = null;
		ResultSet selrs = null;
		String selsql = genGetSource();
		
		String tmp;
		
		try {
			fCon = fConInfo.getSharedConnection();
			selstmt = fCon.prepareStatement(selsql);
			setParameters(selstmt);
			selrs = selstmt.executeQuery();
			
			while(selrs.next())
			{
				fSource = selrs.getString(1);
				fCreatedTS = selrs.getString(2);
				fParmCount = selrs.getInt(3);
				
				tmp = selrs.getString(4);
				fMethodName = getMethodName(tmp);
				
				// The class column is used as stored, without trimming a package prefix.
				fClassName = selrs.getString(5);
								
				if (fSource != null && fCreatedTS != null &&
						fMethodName != null && fClassName != null)
						break;
			}
			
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
	
	private String getMethodName(String qualifiedName)
	{
		String newNameStr = null;
		// Only a dot after index 0 splits the name: "pkg.Cls.run" gives "run", while ".run" is
		// returned unchanged.
		int ind = qualifiedName.lastIndexOf('.');
		
		if (ind > 0)
			newNameStr = qualifiedName.substring(ind+1);			
		else
			newNameStr = qualifiedName;
		
		return newNameStr;
	}
}
