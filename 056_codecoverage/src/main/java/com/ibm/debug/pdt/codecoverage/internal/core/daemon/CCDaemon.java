package com.ibm.debug.pdt.codecoverage.internal.core.daemon;

/**
 * Declares no fields or methods; nothing in this package depends on its members.
 */
public class CCDaemon
{
}
