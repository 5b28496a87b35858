// Stand-in for the data tools' smart controls constraints (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.common.ui.diagnoser.util;

/**
 * Limits on a numeric value: digits in all (precision), digits after the point (scale), and a
 * range for whole numbers. -1 means no limit.
 */
public class SmartConstraints {

	private int precision = -1;
	private int scale = -1;
	private boolean hasRange;
	private long min;
	private long max;

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public void setPrecisionScale(short precision, short scale) {
		this.precision = precision;
		this.scale = scale;
	}

	public void setNumericRange(long min, long max) {
		this.min = min;
		this.max = max;
		this.hasRange = true;
	}

	public int getPrecision() {
		return precision;
	}

	public int getScale() {
		return scale;
	}

	public boolean hasNumericRange() {
		return hasRange;
	}

	public long getMin() {
		return min;
	}

	public long getMax() {
		return max;
	}
}
