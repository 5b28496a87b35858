/*
 * A plain holder for one listed job. Setters fill in its identity (name, user, number, subsystem,
 * status) and four property maps, and the getters return them as stored. The context links the job
 * to the job subsystem that listed it. getQualifiedJobName and toString both join number, user and
 * name with '/'.
 */
package com.ibm.etools.iseries.subsystems.qsys.jobs;

import java.util.Map;

import org.eclipse.core.runtime.PlatformObject;

import com.ibm.etools.iseries.services.qsys.api.IQSYSJob;

/**
 * A job of a remote system as the job subsystem lists it, with the context it came from
 * and the groups of properties the job service filled in.
 */
public class QSYSRemoteJob extends PlatformObject implements IQSYSJob, IRemoteJobContextProvider
{
    private String name, user, number, subsystem, status;
    private IRemoteJobContext context;
    /**
     * Each map is kept by reference exactly as passed in, and stays null until its setter runs.
     */
    private Map<String, String> internationalProperties, definitionProperties, runProperties, statusProperties;

    public String getName() { return name; }
    public String getUser() { return user; }
    public String getNumber() { return number; }
    public String getSubsystem() { return subsystem; }
    public String getStatus() { return status; }
    public void setName(String name) { this.name = name; }
    public void setUser(String user) { this.user = user; }
    public void setNumber(String number) { this.number = number; }
    public void setSubsystem(String subsystem) { this.subsystem = subsystem; }
    public void setStatus(String status) { this.status = status; }

    public void setInternationalProperties(Map<String, String> properties) { internationalProperties = properties; }
    public void setDefinitionProperties(Map<String, String> properties) { definitionProperties = properties; }
    public void setRunProperties(Map<String, String> properties) { runProperties = properties; }
    public void setStatusProperties(Map<String, String> properties) { statusProperties = properties; }

    /**
     * These return the stored map itself, so a caller's change to it shows through this job.
     */
    public Map<String, String> internalGetInternationalProperties() { return internationalProperties; }
    public Map<String, String> internalGetDefinitionProperties() { return definitionProperties; }
    public Map<String, String> internalGetRunProperties() { return runProperties; }
    public Map<String, String> internalGetStatusProperties() { return statusProperties; }

    /**
     * Null until a lister sets it; the job does not set it itself.
     */
    public IRemoteJobContext getRemoteJobContext() { return context; }
    public void setRemoteJobContext(IRemoteJobContext context) { this.context = context; }

    /**
     * @return NUMBER/USER/NAME
     */
    public String getQualifiedJobName()
    {
        // A field that is still unset prints as "null": number 123456 with user and name unset
        // gives 123456/null/null.
        return number + "/" + user + "/" + name; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String toString()
    {
        return getQualifiedJobName();
    }

    /** The international properties that the job service filled in; a CCSID not given reads as 0. */
    public com.ibm.etools.iseries.services.qsys.api.IQSYSJobInternationalProperties getInternationalProperties() {
        // A fresh view is made on each call and reads the map when asked, so a later
        // setInternationalProperties changes what it returns.
        return new com.ibm.etools.iseries.services.qsys.api.IQSYSJobInternationalProperties() {
            public int getCCSID() {
                String ccsid = internationalProperties == null ? null : internationalProperties.get("CCSID"); //$NON-NLS-1$
                try {
                    // Traced: "  37 " trims and parses to 37; "abc" throws and falls to the catch,
                    // giving 0; a missing key or a null map gives 0 before any parsing.
                    return ccsid == null ? 0 : Integer.parseInt(ccsid.trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        };
    }
}
