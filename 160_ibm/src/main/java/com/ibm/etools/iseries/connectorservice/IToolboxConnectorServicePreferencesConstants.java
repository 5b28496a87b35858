/*
 * Defines this plugin's preference keys by appending a name to one shared prefix, and inherits the
 * general system preference keys through the interface it extends.
 */
package com.ibm.etools.iseries.connectorservice;

import org.eclipse.rse.ui.ISystemPreferencesConstants;

/**
 *  <p>
 *  <i>com.ibm.etools.iseries.connectorservice</i> references all of the preference keys and values
 *  for this plugin.
 *  </p>
 */
public interface IToolboxConnectorServicePreferencesConstants extends ISystemPreferencesConstants
{
    public static final String copyright =
    "\u00a9 Copyright IBM Corp 2008.";

    static final String
    ROOT	= "com.ibm.etools.iseries.connectorservice.";
    
    /**
     * The concatenation happens at compile time, so the key is the full ROOT string followed by
     * checkExpiredPasswordsDays.
     */
    static final String 
    CHECK_EXPIRED_PASSWORDS_DAYS = ROOT + "checkExpiredPasswordsDays";  


    static final String 
    JSSE_CACERTS_KEYSTORE_PASSWORD = ROOT + "jsseCacertsKeystorePassword";

    static final String 
    WAIT_TIMEOUT = ROOT + "waitTimeoutWarning";

}
