/*
 * Exposes a month-and-day simple value as integer fields with a time zone.
 */
package com.ibm.debug.xdi.client.values;

public interface XDIGMonthDayValue extends XDISimpleValue {
	public int getMonth();
	public int getDay();
	public XDITimeZone getTimeZone();
}
