package com.ibm.debug.pdt.profile.internal.model;

import com.ibm.debug.pdt.profile.internal.rest.client.DebugProfileRestClientV1;

/**
 * The D-TCN settings which can force the use of tran ID, terminal ID, LU or program ID, load module
 * ID, or userid.
 * 
 *
 */
public class DTCNForceSettings
{
    /**
     * Every getter reads this response directly. The one-argument constructor stores the body as
     * given, so a null body makes every getter throw a NullPointerException.
     */
    DebugProfileRestClientV1.DTCNForceSettings_Response fSettings;

    /**
     * Constructor for DTCNForceSettings, uses the response from the rest client to create the
     * DTCNForceSettings object
     * 
     * @param jsonBody
     *            the JSON response from the rest client
     */
    public DTCNForceSettings(DebugProfileRestClientV1.DTCNForceSettings_Response jsonBody)
    {
        this.fSettings = jsonBody;
    }

    /**
     * Constructor for DTCNForceSettings, uses the default false values.
     */
    public DTCNForceSettings()
    {
        // Relies on the new response's flags starting out false, so isConfigured() reports nothing
        // forced.
        fSettings = new DebugProfileRestClientV1.DTCNForceSettings_Response();
    }

    /**
     * Checks if any of the settings are configured, otherwise the settings would be blank.
     * 
     * @return boolean true if the any of D-TCN force settings are true
     */
    public boolean isConfigured()
    {
        // True as soon as any one of the eight flags is set. A new flag added to the response must
        // also be added here, or a profile forcing only that flag reads as unconfigured.
        if (!fSettings.netname && !fSettings.cuid && !fSettings.progid && !fSettings.ip && !fSettings.loadmodid &&
            !fSettings.termid && !fSettings.tranid && !fSettings.userid) return false;

        return true;
    }

    /**
     * Gets if the transaction ID is required for the frontend profile.
     * 
     * @return boolean true if the transaction ID setting is set.
     */
    public boolean isTransactionRequired()
    {
        return fSettings.tranid;
    }

    /**
     * Gets if the terminal ID is required for the frontend profile.
     * 
     * @return boolean true if the terminal ID setting is set.
     */
    public boolean isTerminalIDRequired()
    {
        return fSettings.termid;
    }

    /**
     * Gets if the component unit ID (LU) or program ID is required for the frontend profile.
     * 
     * @return boolean true if either component unit ID (LU) or program ID setting is set.
     */
    public boolean isCURequired()
    {
        // LU and program ID share one requirement, so either flag alone makes this true.
        if (!fSettings.cuid && !fSettings.progid) return false;

        return true;
    }

    /**
     * Gets if the IP address is required for the frontend profile.
     * 
     * @return boolean true if the IP address setting is set.
     */
    public boolean isIPRequired()
    {
        return fSettings.ip;
    }

    /**
     * Gets if the load mod ID is required for the frontend profile.
     * 
     * @return boolean true if the load mod ID setting is set.
     */
    public boolean isLoadModRequired()
    {
        return fSettings.loadmodid;
    }

    /**
     * Gets if the netname is required for the frontend profile.
     * 
     * @return boolean true if the netname setting is set.
     */
    public boolean isNetNameRequired()
    {
        return fSettings.netname;
    }

    /**
     * Gets if the userid is required for the frontend profile.
     * 
     * @return boolean true if the userid setting is set.
     */
    public boolean isUserIDRequired()
    {
        return fSettings.userid;
    }
}
