/*
 * Exposes a time-of-day value as hour, minute, fractional seconds and time zone.
 */
package com.ibm.debug.xdi.client.values;

public interface XDITimeValue extends XDISimpleValue {
	public int getHour();
	public int getMinute();
	public double getSecond();
	public XDITimeZone getTimeZone();

}
