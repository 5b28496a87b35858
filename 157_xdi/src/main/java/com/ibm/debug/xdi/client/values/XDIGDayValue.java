/*
 * Exposes a day-of-month simple value as an integer day with its time zone.
 */
package com.ibm.debug.xdi.client.values;

public interface XDIGDayValue extends XDISimpleValue {
	public int getDay();
	public XDITimeZone getTimeZone();
}
