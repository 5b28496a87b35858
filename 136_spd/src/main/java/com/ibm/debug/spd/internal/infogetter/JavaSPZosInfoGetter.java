/*
 * Joins sysibm.sysroutines with sysibm.sysjarcontents on jar_id to select a routine's class
 * source, alter timestamp, external name and class, filtered by schema and name. execute runs the
 * query and steps through every row without reading columns, then closes its resources and
 * commits, leaving fIsDebuggable false. getMethodName returns the last part of a five-part dotted
 * name.
 */
package com.ibm.debug.spd.internal.infogetter;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public class JavaSPZosInfoGetter extends InfoGetter
{
  public JavaSPZosInfoGetter(ConnectionInfo aConInfo, Routine psmdRtn) throws Exception
  {
    super(aConInfo, psmdRtn);
  }
  
  protected String genGetSource()
  {
    return "select sysibm.sysjarcontents.class_source, sysibm.sysroutines.alteredTs, sysibm.sysroutines.external_name, sysibm.sysroutines.class from sysibm.sysjarcontents, sysibm.sysroutines where sysibm.sysroutines.jar_id=sysibm.sysjarcontents.jar_id and sysibm.sysroutines.schema = ? and sysibm.sysroutines.name = ?";
  }
  
  protected void setParameters(PreparedStatement stmt) throws SQLException
  {
	stmt.setString(1, fRoutine.getSchema().getName());
	// The specific name is bound to the placeholder that the query compares with sysroutines.name.
	stmt.setString(2, fRoutine.getSpecificName());
  }
  
  public void execute() throws SQLException
  {
	PreparedStatement selstmt = null;
	ResultSet selrs = null;
	String selsql = genGetSource();

	try
	{
	  selstmt = fCon.prepareStatement(selsql);
	  setParameters(selstmt);
	  selrs = selstmt.executeQuery();

	  while(selrs.next())
	  {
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
  
  private String getMethodName(String fullName)
  {
	StringTokenizer st = new StringTokenizer(fullName, ".");
	int tokenCount = st.countTokens();
	String method;
	
	// Example: "a.b.c.d.run" has five tokens, so four are skipped and "run" is returned, while
	// "a.b.run" returns null. StringTokenizer skips empty tokens, so "a..b" counts as two.
	if (tokenCount == 5)
	  for (int i = 0; i <4; i++)
		st.nextToken();
	else
	  return null;
	
	method = st.nextToken();
	return method;
  }
}
