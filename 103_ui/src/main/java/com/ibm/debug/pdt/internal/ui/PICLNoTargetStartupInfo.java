package com.ibm.debug.pdt.internal.ui;

import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;

/**
 * Startup information for a target that launches a local engine without a debuggee: no program
 * is loaded or attached, the engine is only connected and initialized (for example to read the
 * system process list, see PICLDebugTarget.launchLocalEngine).
 */
public class PICLNoTargetStartupInfo extends PICLAbstractStartupInfo
{
    public PICLNoTargetStartupInfo()
    {
        super();
    }
}
