/*
 * Publishes workbench source variables that track RSE connection state, for use by the workbench's
 * expression evaluation. The constructor subscribes to RSE events and dispose unsubscribes. Each
 * event schedules a recheck on the display thread, which stores the disconnected flag and fires
 * both variables.
 */
package com.ibm.debug.pdt.ui.profile.internal;

import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.ui.profile.internal.extensions.DebugProfileRSEUtils;
import com.ibm.debug.pdt.ui.profile.internal.extensions.RSEEventListener;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

public class ConnectionSessionSourceProvider extends AbstractSourceProvider implements IDebugProfileViewConstants
  {

    /**
     * Last value fired for hasDisconnectedConn_sessionState. It stays false until the first RSE
     * event arrives, so getCurrentState reports "false" before then.
     */
    boolean  conn_refresh_state;

    private RSEEventListener fRseEventListener = new RSEEventListener()
    {		    
      public void handleEvent(Connection source, int eventType, String oldName)
      {  	  
          // The event's source, type and old name are ignored: every event recomputes both flags
          // from ConnectionUtilities. The notifications are posted to the display thread.
          Display.getDefault().asyncExec(new Runnable() {
        	  public void run() 
        	  {           	  
                setRefreshConnEnabled(ConnectionUtilities.hasDisconnectedConnection());
                setProfileManagementEnabled(ConnectionUtilities.hasConnectionAvailable());
                }
              });    		  
      }
    };
    
    public ConnectionSessionSourceProvider()
    {
       DebugProfileRSEUtils.getInstance().addRSEEventListener(fRseEventListener);
    }
    
    public void dispose()
    {
       DebugProfileRSEUtils.getInstance().removeRSEEventListener(fRseEventListener);
    }
    
    /**
     * Only the disconnected flag is reported here; hasConnectionAvailable_sessionState is
     * published only through setProfileManagementEnabled.
     */
    public Map<String, String> getCurrentState() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("hasDisconnectedConn_sessionState", String.valueOf(conn_refresh_state)); //$NON-NLS-1$
        return map;
    }
    public String[] getProvidedSourceNames() {
       return new String[] {"hasDisconnectedConn_sessionState"}; //$NON-NLS-1$
    }

    public void setRefreshConnEnabled(boolean state) {
    	conn_refresh_state = state;
        fireSourceChanged(ISources.WORKBENCH, "hasDisconnectedConn_sessionState", String.valueOf(state)); //$NON-NLS-1$
    }

    public void setProfileManagementEnabled(boolean state) {
        fireSourceChanged(ISources.WORKBENCH, "hasConnectionAvailable_sessionState", state); //$NON-NLS-1$
    }
}
