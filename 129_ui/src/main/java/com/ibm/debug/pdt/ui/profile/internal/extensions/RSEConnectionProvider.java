package com.ibm.debug.pdt.ui.profile.internal.extensions;

import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.IConnectionInfo;
import com.ibm.debug.pdt.profile.internal.connection.IConnectionProvider;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;

/**
 * An RSE implementation of the Connection Provider.
 */
public class RSEConnectionProvider implements IConnectionProvider, IDebugProfileConstants
{

  /**
   * Returns the connection info for the named connection.
   *
   * @param connectionName - connection name to get info about
   * @param forceConnect - flag passed on to the RSE connection lookup
   * @return the connection info, or null if no connection was found
   */
  public IConnectionInfo getConnectionInfo(String connectionName, boolean forceConnect) 
  {
    Connection connection = DebugProfileRSEUtils.getInstance().getConnection(connectionName, forceConnect);
    // This is null when the RSE lookup finds no connection.
    if (connection != null)
      return connection.getConnectionInfo();
    return null;
  }

  public Connection connect (Connection c)
  {
    try {
      // On any failure the error is logged and the input connection is returned, so callers cannot
      // detect failure by a null result.
      return DebugProfileRSEUtils.getInstance().connect(c);
    } catch (Exception e) {
      LogUtils.log(e);
      return c;
    } 
  }
}
