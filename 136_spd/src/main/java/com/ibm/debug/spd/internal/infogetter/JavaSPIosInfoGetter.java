/*
 * Reads a routine's external_name and creation time from qsys2.routines by schema and specific
 * name. execute keeps only the first row's external name in a local variable and leaves
 * fIsDebuggable false. getSource cuts a jar id out of an external name and reads class_source from
 * sysibm.sysjarcontents for that jar in the routine's schema. Each query closes its resources and
 * commits, and only logs commit failures.
 */
package com.ibm.debug.spd.internal.infogetter;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public class JavaSPIosInfoGetter extends InfoGetter
{

  public JavaSPIosInfoGetter(ConnectionInfo aConInfo, Routine psmdRtn) throws Exception
  {
    super(aConInfo, psmdRtn);
  }
  
  protected String genGetSource()
  {
    return "select external_name, created from qsys2.routines where routine_schema = ? and routine_name = ?";
  }
  
  protected void setParameters(PreparedStatement stmt) throws SQLException
  {
	stmt.setString(1, fRoutine.getSchema().getName());
	stmt.setString(2, fRoutine.getSpecificName());
  }
  
  public void execute() throws SQLException
  {
	PreparedStatement selstmt = null;
	ResultSet selrs = null;
	String selsql = genGetSource();
	String extName = null;

	try
	{
	  selstmt = fCon.prepareStatement(selsql);
	  setParameters(selstmt);
	  selrs = selstmt.executeQuery();
	  // Only the first matching row is looked at.
	  if (selrs.next())
	  {
		extName = selrs.getString(1);
	  }
	}
	finally
	{
	  if (selrs != null)
	  {
		selrs.close();
	  }
	  if (selstmt != null)
	  {
		selstmt.close();
	  }
      try
      {
        fCon.commit();
      }
      catch (SQLException e)
      {
        SPDUtils.logError(e);
      }
	}
  }
  
  private String getSource(String extName) throws SQLException
  {
    int dotIndex = extName.indexOf('.');
    int colonIndex = extName.indexOf(':');
    String jar_id = null;
    // Example: "SCH.MYJAR:com.x.Cls.run" has its dot at 3 and its colon at 9, which gives jar_id
    // "MYJAR". With no colon (index -1), or with a dot at 0 or after the colon, jar_id stays null.
    if (dotIndex > 0 && dotIndex < colonIndex)
    {
      jar_id = extName.substring(dotIndex + 1, colonIndex);
    }
    String selsql = "select class_source from sysibm.sysjarcontents where jarschema = ? and jar_id = ?";
    PreparedStatement selstmt = null;
    ResultSet selrs = null;
    String resultStr = null;
	try
	{
	  selstmt = fCon.prepareStatement(selsql);
	  selstmt.setString(1, fRoutine.getSchema().getName());
	  // String.valueOf turns a null jar_id into the text "null", so the parameter is bound to that
	  // string rather than to SQL NULL.
	  selstmt.setString(2, String.valueOf(jar_id));
	  selrs = selstmt.executeQuery();
	  if (selrs.next())
	  {
		resultStr = selrs.getString(1);
        
	  }
	}
	finally
	{
	  if (selrs != null)
	  {
		selrs.close();
	  }
	  if (selstmt != null)
	  {
		selstmt.close();
	  }
      try
      {
        fCon.commit();
      }
      catch (SQLException e)
      {
        SPDUtils.logError(e);
      }
	}
    // Null when no row matches.
    return resultStr;
  }

}
