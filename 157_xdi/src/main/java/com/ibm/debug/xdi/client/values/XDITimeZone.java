package com.ibm.debug.xdi.client.values;

/**
 * Represents a timezone as an hour and minute offset. Instances of this
 * class are immutable.
 */
public class XDITimeZone {
	/**
	 * UTC uses the no-argument constructor, so both offsets keep Java's default of zero.
	 */
	public static final XDITimeZone UTC = new XDITimeZone();
	
	private int fHour;
	private int fMinute;

	private XDITimeZone() {
		
	}
	
	private XDITimeZone(int hour, int minute) {
		fHour = hour;
		fMinute = minute;
	}

	public int getHour() { return fHour; }
	public int getMinute() { return fMinute; }
	
	public static XDITimeZone parseString(String str) {
		return null;
		
	}
}
