/*
 * A stack frame for a Java routine, carrying the JVM debug address and port as strings.
 * ReportProcessor creates one when a call-stack entry has an IP that is non-empty and not "-".
 * PSMDCallStack tells these frames apart from others with instanceof.
 */
package com.ibm.debug.spd.plsql.internal.psmd;

/**
 * PSMDJavaStackFrame
 * 
 *
 */
public class PSMDJavaStackFrame extends PSMDStackFrame
{
    private String fJVMDebugIP;
    private String fJVMDebugPort;

    /**
     * Constructor
     */
    public PSMDJavaStackFrame(String conId, String rid, String frameId, String debugIP, String debugPort)
    {
        super(conId, rid, frameId);
        this.fJVMDebugIP = debugIP;
        this.fJVMDebugPort = debugPort;
    }

    public String getJVMDebugIP()
    {
        return fJVMDebugIP;
    }

    public void setJVMDebugIP(String jVMDebugIP)
    {
        this.fJVMDebugIP = jVMDebugIP;
    }

    public String getJVMDebugPort()
    {
        return fJVMDebugPort;
    }

    public void setJVMDebugPort(String jVMDebugPort)
    {
        this.fJVMDebugPort = jVMDebugPort;
    }
}
