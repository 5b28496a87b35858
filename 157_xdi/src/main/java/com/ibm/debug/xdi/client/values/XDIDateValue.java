/*
 * Exposes a date simple value as integer year, month and day plus a time zone.
 */
package com.ibm.debug.xdi.client.values;

public interface XDIDateValue extends XDISimpleValue {
	public int getYear();
	public int getMonth();
	public int getDay();
	public XDITimeZone getTimeZone();
}
