package com.ibm.debug.xdi.common.util;

/**
 * Trace switches of the XDI classes. A switch is on when its name is listed
 * in the system property "com.ibm.debug.xdi.trace" (names separated by
 * commas), or when the property is "all". Trace goes to System.out.
 */
public class DbgTrace
{
    private static final String TRACE_PROPERTY = "com.ibm.debug.xdi.trace";

    public static boolean DebugEngineConnection       = isOn("DebugEngineConnection");
    public static boolean XDITransformerImpl          = isOn("XDITransformerImpl");
    public static boolean XDITransformManagerImpl     = isOn("XDITransformManagerImpl");
    public static boolean XDIperformance              = isOn("XDIperformance");
    public static boolean XDIDocumentImpl             = isOn("XDIDocumentImpl");
    public static boolean XDIDocumentManager          = isOn("XDIDocumentManager");
    public static boolean XDIListeningConnectorImpl   = isOn("XDIListeningConnectorImpl");
    public static boolean OneBreakpointOnAllEngines   = isOn("OneBreakpointOnAllEngines");
    public static boolean KeepListeningForConnections = isOn("KeepListeningForConnections");
    public static boolean XDILineBreakpointImpl       = isOn("XDILineBreakpointImpl");
    public static boolean XDIResultDocumentImpl       = isOn("XDIResultDocumentImpl");
    public static boolean SocketListener              = isOn("SocketListener");
    public static boolean SocketWriter                = isOn("SocketWriter");

    private DbgTrace()
    {
    }

    private static boolean isOn(String name)
    {
        String value = System.getProperty(TRACE_PROPERTY);
        if (value == null)
            return false;
        if (value.equals("all"))
            return true;
        String[] names = value.split(",");
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].trim().equals(name))
                return true;
        }
        return false;
    }

    public static void println(String message)
    {
        System.out.println(message);
    }

    /**
     * Prints the message followed by the stack of the calling thread.
     */
    public static void printStack(String message)
    {
        new Throwable(message).printStackTrace(System.out);
    }
}
