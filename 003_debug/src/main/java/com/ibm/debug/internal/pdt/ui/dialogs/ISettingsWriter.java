/*
 * Implemented by wizard pages that keep their field values; the line breakpoint wizard calls
 * writeSettings on finish.
 */
package com.ibm.debug.internal.pdt.ui.dialogs;

public interface ISettingsWriter 
{
    public abstract void writeSettings();
}
