package com.ibm.debug.spd.internal.sourcegetter;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;
import com.ibm.debug.spd.internal.psmd.PSMDTokens;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * A {@link SourceGetter} which contains code to get spl source from a IDS
 * database.
 */
public class SplSPIDSGetter extends SourceGetter
{
  /**
   * Constructor SplSPIDSGetter, which is a subclass of SourceGetter
   *
   * @param aConInfo
   * @param psmdRtn
   * @throws Exception
   */
  public SplSPIDSGetter(ConnectionInfo aConInfo, PSMDRoutine psmdRtn) throws Exception
  {
    super(aConInfo, psmdRtn);
  }

  @Override
  protected String genGetSource()
  {
    // The body can span several rows. Ordering by rowid keeps the pieces in their stored sequence
    // for the concatenation in execute.
    return "select data from informix.sysprocbody where datakey='T' and procid=? order by rowid"; //$NON-NLS-1$
  }

  /*
   * Get numargs (parms count) from sysprocedures
   */
  protected String genGetSource2()
  {
    String selsql = null;
    // Only procedures match isproc='t'; every other routine type is looked up as a function.
    if (fPSMDRoutine.getType()==PSMDTokens.PD_RTYPE_PROCEDURE)
      selsql = "select numargs from informix.sysprocedures where isproc='t' and procid=?"; //$NON-NLS-1$
    else
      selsql = "select numargs from informix.sysprocedures where isproc='f' and procid=?"; //$NON-NLS-1$
    return selsql;
  }

  @Override
  protected void setParameters(PreparedStatement stmt) throws SQLException
  {
    // Both queries take a single marker, procid, which is bound from the routine's version value.
    stmt.setString(1, fPSMDRoutine.getVersion());
  }

  @Override
  public void execute() throws SQLException
  {
    PreparedStatement selstmt = null;
    ResultSet selrs = null;
    String selsql = genGetSource();
    try
    {
      fCon = fConInfo.getSharedConnection();
      selstmt = fCon.prepareStatement(selsql);
      setParameters(selstmt);
      selrs = selstmt.executeQuery();
      // With no rows, fSource and fCreatedTS keep their previous values and the loop below does
      // not run.
      if (selrs.next())
      {
        fSource = selrs.getString(1);
        // IDS does not have a source create timestamp in the catalog, just use
        // system timestamp.
        fCreatedTS = SPDUtils.getCurTimestampStr();
      }

      // concatenate all returned strings into one
      while (selrs.next())
      {
        fSource = fSource + selrs.getString(1);
      }

      // These are closed here because both variables are reused for the count query. The finally
      // block closes only the second pair.
      selrs.close();
      selstmt.close();

      // get parms count
      selsql = genGetSource2();
      selstmt = fCon.prepareStatement(selsql);
      setParameters(selstmt);
      selrs = selstmt.executeQuery();
      if (selrs.next())
      {
        fParmCount = selrs.getInt(1);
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
        // This ends the read on the shared connection. A failing commit is logged, not thrown, so
        // it does not replace an exception from the try block.
        fCon.commit();
      }
      catch (SQLException e)
      {
        // close silently
        SPDUtils.logError(e);
      }
    }
  }
}
