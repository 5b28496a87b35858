/*
 * Exposes a month-only simple value as an integer month with its time zone.
 */
package com.ibm.debug.xdi.client.values;

public interface XDIGMonthValue extends XDISimpleValue {
	public int getMonth();
	public XDITimeZone getTimeZone();
}
