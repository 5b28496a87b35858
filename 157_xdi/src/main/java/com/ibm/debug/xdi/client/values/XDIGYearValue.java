/*
 * Exposes a year-only simple value as an integer year with its time zone.
 */
package com.ibm.debug.xdi.client.values;

public interface XDIGYearValue extends XDISimpleValue {
	public int getYear();
	public XDITimeZone getTimeZone();
}
