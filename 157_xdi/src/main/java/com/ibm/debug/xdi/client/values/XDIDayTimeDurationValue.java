/*
 * Exposes a day-time duration as a sign flag plus hour, minute and fractional seconds.
 */
package com.ibm.debug.xdi.client.values;

public interface XDIDayTimeDurationValue extends XDISimpleValue {
	public boolean isPositive();
	public int getHour();
	public int getMinute();
	public double getSecond();
}
