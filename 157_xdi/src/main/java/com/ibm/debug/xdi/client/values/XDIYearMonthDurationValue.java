/*
 * An xs:yearMonthDuration value, read as year, month and sign.
 */
package com.ibm.debug.xdi.client.values;

/**
 * An xs:yearMonthDuration value.
 */
public interface XDIYearMonthDurationValue extends XDISimpleValue {

	public String getYear();

	public String getMonth();

	public boolean isNegative();
}
