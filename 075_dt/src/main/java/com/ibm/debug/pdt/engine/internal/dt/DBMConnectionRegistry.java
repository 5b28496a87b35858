package com.ibm.debug.pdt.engine.internal.dt;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;

import java.net.Socket;
import java.util.HashMap;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IDebugTarget;

public class DBMConnectionRegistry implements IDebugEventSetListener {

    private static DBMConnectionRegistry instance = null;

    /** A hash map of client port numbers to a hostname */
    private HashMap<Integer, String> connectionRegistry;

    /** Singleton Constructor */
    private DBMConnectionRegistry() {
        connectionRegistry = new HashMap<Integer, String>();
        DebugPlugin.getDefault().addDebugEventListener(this);
    }

    /**
     * Obtain an instance of the DBMConnectionRegistry. If the object has not
     * been previously intialized, it initializes the object and then returns
     * the singleton instance.
     * 
     * @return the instance of the DBMConnectionRegistry
     */
    public static DBMConnectionRegistry getInstance() {
        if (instance == null) {
            instance = new DBMConnectionRegistry();
        }
        return instance;
    }

    /**
     * Add an entry to the DBM Connection Registry
     * 
     * @param hostPort
     *            the ephemeral port number obtained from the hostname:port
     *            hashMap entry
     * @param hostName
     *            the name of the host the client is connected to
     */
    public void setDBMRegistry(int hostPort, String hostName) {
        connectionRegistry.put(hostPort, hostName);
    }

    /**
     * Obtain a hostname from the DBM Connection Registry
     * 
     * @param hostPort
     *            the ephemeral port number obtained from the hostname:port
     *            hashMap entry
     */
    public String getHostFromPort(int hostPort) {
        if (connectionRegistry.containsKey(hostPort))
            return connectionRegistry.get(hostPort);
        return null;
    }

    /**
     * Remove an entry from the DBM Connection Registry
     * 
     * @param hostPort
     *            the ephemeral port number obtained from the hostname:port
     *            hashMap entry
     */
    public void removeDBMRegistry(int hostPort) {
        if (connectionRegistry.containsKey(hostPort))
            connectionRegistry.remove(hostPort);
    }

    @Override
    public void handleDebugEvents(DebugEvent[] events) {
        for (DebugEvent debugEvent : events) {
            if (debugEvent.getKind() == DebugEvent.TERMINATE) {
                if (debugEvent.getSource() instanceof DebuggeeProcess) {
                    IDebugTarget debugTarget = ((DebuggeeProcess) debugEvent.getSource()).getDebugTarget();
                    if (debugTarget instanceof PDTDebugTarget) {
                        PDTDebugTarget sourceTgt = (PDTDebugTarget) debugTarget;
                        Socket engineSocket = (Socket) sourceTgt.getProperty("ENGINE_SOCKET"); //$NON-NLS-1$
                        if (engineSocket.getInetAddress().isLoopbackAddress()) {
                            // the engine connection is local, so the entry
                            // for its port can be removed
                            removeDBMRegistry(engineSocket.getPort());
                        }
                    }
                }
            }
        }
    }

}
