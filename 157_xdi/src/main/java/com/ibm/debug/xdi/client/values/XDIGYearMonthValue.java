/*
 * Exposes a year-and-month simple value as integer fields with a time zone.
 */
package com.ibm.debug.xdi.client.values;

public interface XDIGYearMonthValue extends XDISimpleValue {
	public int getYear();
	public int getMonth();
	public XDITimeZone getTimeZone();
}
