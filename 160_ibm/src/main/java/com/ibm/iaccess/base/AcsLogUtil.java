package com.ibm.iaccess.base;

import com.ibm.etools.iseries.connectorservice.ToolboxConnectorServicePlugin;

public class AcsLogUtil {

    /**
     * Logs a message through the connector service plugin's info log.
     * 
     * @param msg
     *            Message to be logged
     */
    public static void logFine(Object msg) {
        // The fixed prefix marks each entry as coming from the ACS native path.
        ToolboxConnectorServicePlugin.logInfo("AcsLogUtil::logFine(): [ACS_NATIVE] .. " + msg);
    }
}
