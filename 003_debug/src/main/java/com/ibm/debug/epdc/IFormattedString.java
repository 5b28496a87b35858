package com.ibm.debug.epdc;

/**
 * A contributor to the com.ibm.debug.pdt.messageformatter extension point: the class that formats
 * the messages of the debug engine whose id the extension names.
 */
public interface IFormattedString
{
}
