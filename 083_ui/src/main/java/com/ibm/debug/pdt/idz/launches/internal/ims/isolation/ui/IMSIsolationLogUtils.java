package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui;

/**
 * Logging of the IMS isolation user interface shared with the debug profile editor.
 */
public class IMSIsolationLogUtils
{
    private IMSIsolationLogUtils()
    {
    }

    public static void log(Throwable e)
    {
        IMSIsolationUIPlugin.log(e);
    }
}
