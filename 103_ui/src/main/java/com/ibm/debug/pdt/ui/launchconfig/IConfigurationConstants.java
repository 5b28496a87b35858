package com.ibm.debug.pdt.ui.launchconfig;

/**
 * Implemented by the launch configuration tabs and delegates of the debugger.
 */
public interface IConfigurationConstants
{
}
