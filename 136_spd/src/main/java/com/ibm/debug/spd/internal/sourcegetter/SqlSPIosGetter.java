/*
 * Builds a CREATE header with the routine's parameter list from QSYS2.SYSPARMS, then appends the
 * routine body read from qsys2.routines, so the resulting source reads as a complete CREATE
 * statement. execute runs the parameter query first on the connection info's shared connection and
 * keeps it in fCon for the body query that follows. Both queries bind their two markers through
 * setParameters, schema first and specific name second. A commit follows the body query, and a
 * failed commit is only logged. fParmCount is raised once per parameter row.
 */
package com.ibm.debug.spd.internal.sourcegetter;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * A SourceGetter which can get sql procedure source and create timestamp from a
 * DB2 UDB for iSeries server (iOS).
 */
public class SqlSPIosGetter extends SourceGetter
{
  //On IOS we will describe the routine not get the source without this it might not be debuggable on other platforms
  public static final String describe_routine_params_query =
                      "SELECT PARAMETER_NAME, DATA_TYPE, PARAMETER_MODE, ORDINAL_POSITION, CHARACTER_MAXIMUM_LENGTH, NUMERIC_SCALE," + 
                         "NUMERIC_PRECISION, DATETIME_PRECISION, CCSID " +
                         "FROM QSYS2.SYSPARMS " +
                         "WHERE ROWTYPE = 'P' AND SPECIFIC_SCHEMA = ? AND SPECIFIC_NAME = ? " +
                         "ORDER BY ORDINAL_POSITION";

  /**
   * The superclass constructor keeps the connection info and routine that setParameters and
   * execute read later.
   */
  public SqlSPIosGetter(ConnectionInfo aConInfo, PSMDRoutine psmdRtn)
      throws Exception
  {
    super(aConInfo, psmdRtn);
  }
  
  @Override
  protected String genGetSource()
  {
    return "select routine_definition, created from qsys2.routines where specific_schema = ? and specific_name = ?";  //$NON-NLS-1$
  }

  @Override
  protected void setParameters(PreparedStatement stmt) throws SQLException
  {
    // Both queries run by execute put the schema marker first and the specific name second, so
    // this one binder serves them both.
    stmt.setString(1, fPSMDRoutine.getSchema()); 
    stmt.setString(2, fPSMDRoutine.getSpecificName());
  }

  @Override
  public void execute() throws SQLException
  {
    PreparedStatement selstmt = null;
    ResultSet selrs = null;
     
    String selsql = describe_routine_params_query;
    
    StringBuffer sb = new StringBuffer();  
    // Routine type 0 gives a PROCEDURE header, 1 a FUNCTION header and 2 a TRIGGER header. Any
    // other type leaves the buffer empty, so the source then begins with the closing parenthesis.
    if (fPSMDRoutine.getType() == Integer.parseInt("0")) {
      sb.append("CREATE PROCEDURE " + fPSMDRoutine.getSchema() + "." + fPSMDRoutine.getName() + "("); //$NON-NLS-1$    
    } else if (fPSMDRoutine.getType() == Integer.parseInt("1")) {
      sb.append("CREATE FUNCTION " + fPSMDRoutine.getSchema() + "." + fPSMDRoutine.getName() + "(");//$NON-NLS-1$
    } else if (fPSMDRoutine.getType() == Integer.parseInt("2")) {
      sb.append("CREATE TRIGGER " + fPSMDRoutine.getSchema() + "." + fPSMDRoutine.getName() + "(");//$NON-NLS-1$
    }
    
    String extName = null;
    try
    {
      fCon = fConInfo.getSharedConnection();
      selstmt = fCon.prepareStatement(selsql);
      setParameters(selstmt);
      selrs = selstmt.executeQuery();
      // A comma separator goes before every parameter except the first.
      boolean needToIncludeTheCommas = false;
      while (selrs.next())
      {
        fParmCount++;
        if (needToIncludeTheCommas) {
          sb.append(", ");
        } else {
          needToIncludeTheCommas = true;
        }
        // Each parameter is written as mode, name and type, taken from columns 3, 1 and 2, e.g.
        // "IN P1 CHARACTER".
        sb.append(selrs.getString(3) + " " + selrs.getString(1) + " " + selrs.getString(2));
        String charMaxLen = selrs.getString(5);
        // A maximum length of 10 adds "(10)". A CCSID of 65535 also adds FOR BIT DATA.
        if (charMaxLen != null) {
          //this is a character type parameter
            sb.append("(" + charMaxLen + ")");
            String ccsid = selrs.getString(9);
            if (ccsid!=null && ccsid.equalsIgnoreCase("65535")) {
              sb.append(" FOR BIT DATA");
            }
        } else {
          //this may be a numeric type parameter
            String prec = selrs.getString(7);
            String scale = selrs.getString(6);
          // A precision of 5 with a scale of 2 adds "(5,2)". If either value is null, nothing is
          // added.
          if ((prec != null) && (scale != null)) {
            sb.append("(" + prec + "," + scale + ")");
          }
          
        }
      }
    }
    finally
    {
      // This block only closes the statement and result set; the commit comes after the body
      // query.
      if (selrs != null)
      {
        selrs.close();
      }
      if (selstmt != null)
      {
        selstmt.close();
      }
    }
    
    try {
      selsql = genGetSource();
      selstmt = fCon.prepareStatement(selsql);
      setParameters(selstmt);
      selrs = selstmt.executeQuery();
      if (selrs.next())
      {
        // The header is closed with ")\n" and followed by the routine definition. If no row
        // matches, fSource and fCreatedTS keep their earlier values.
        fSource = sb.toString() + ")\n" + selrs.getString(1);
        fCreatedTS = selrs.getString(2);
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
        // close silently
        SPDUtils.logError(e);
      }
    }

    // A non-null external name replaces fSource with the jar's class source and records the method
    // and class names parsed from it.
    if (extName != null)
    {
      fSource = getSource(extName);
      // for a java stored procedure, save method and class name
      fMethodName = GetterUtil.getMethodNameFromExtName(extName);
      fClassName = GetterUtil.getClassNameFromExtName(extName);
    }
  }

  private String getSource(String extName) throws SQLException
  {
    // The jar id is the text between the first '.' and the first ':', so "S.J:C" gives "J". If the
    // dot is at position 0 or missing, or no colon follows it, jar_id stays null.
    int dotIndex = extName.indexOf('.');
    int colonIndex = extName.indexOf(':');

    String jar_id = null;
    if (dotIndex > 0 && dotIndex < colonIndex)
      jar_id = extName.substring(dotIndex + 1, colonIndex);

    String selsql = "select class_source from sysibm.sysjarcontents where jarschema = ?" //$NON-NLS-1$
        + " and jar_id = ?"; //$NON-NLS-1$

    PreparedStatement selstmt = null;
    ResultSet selrs = null;

    String resultStr = null;

    try
    {
      selstmt = fCon.prepareStatement(selsql);
      selstmt.setString(1, fPSMDRoutine.getSchema());
      selstmt.setString(2, jar_id);
      selrs = selstmt.executeQuery();
      // Only the first matching row is read; null is returned when no row matches.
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
        // close silently
        SPDUtils.logError(e);
      }
    }

    return resultStr;
  }
}
