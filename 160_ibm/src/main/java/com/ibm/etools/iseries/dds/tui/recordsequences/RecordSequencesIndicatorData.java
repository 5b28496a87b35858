package com.ibm.etools.iseries.dds.tui.recordsequences;

import com.ibm.etools.iseries.dds.dom.dev.IIndicatorState;

import java.util.BitSet;

import org.eclipse.core.runtime.Assert;

/**
 * Provides a named set of indicator data.
 * 
 */
public class RecordSequencesIndicatorData implements IIndicatorState {

	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	/**
	 * Bit n holds indicator n+1, so indicator 01 is bit 0 and indicator 99 is bit 98.
	 */
	protected BitSet _setIndicators = new BitSet();
	protected String _strID = null;

	/**
	 * Create an empty instance.
	 */
	public RecordSequencesIndicatorData() {
		super();
	}

	/**
	 * Create an instance initialized by a string containing indicators in it.
	 * 
	 * @param strIndicators a string containing indicators separated by blanks, e.g., "88 99 01"
	 */
	public RecordSequencesIndicatorData(String strIndicators) {
		super();

		_setIndicators = convertToBitSet(strIndicators);
	}

	/**
	 * Convert the specified bit set into a string of indicators to be saved as an attribute.
	 * 
	 * @param setIndicators indicator data to be converted to a string
	 * 
	 * @return string representing indicator data
	 */
	public static String convertToString(BitSet setIndicators) {
		int i;
		StringBuffer strb = new StringBuffer();

		for (i = 0; i < 99; i++) {
			if (setIndicators.get(i)) {
				if (i < 9) {
					strb.append('0');
				}
				strb.append(Integer.toString(i + 1));
				strb.append(' ');
			}
		}

		// Removes the blank left after the last indicator.
		return strb.toString().trim();
	}

	/**
	 * Convert the specified string into a bit set of indicators.
	 * 
	 * @param strIndicators string containing indicators
	 * 
	 * @return converted bit set
	 */
	public static BitSet convertToBitSet(String strIndicators) {
		String strIndicator = null;
		int i, iIndicator;

		BitSet bitSet = new BitSet(99);
		for (i = 0; i < strIndicators.length();) {

			if (i + 3 <= strIndicators.length()) {
				strIndicator = strIndicators.substring(i, i + 3);
			}
			else if (i + 2 == strIndicators.length()) {
				strIndicator = strIndicators.substring(i, i + 2);
			}
			else if (i + 1 == strIndicators.length()) {
				break;
			}

			strIndicator = strIndicator.trim();
			try {
				iIndicator = Integer.parseInt(strIndicator);
				bitSet.set(iIndicator - 1, true);
				i += 3;
			}
			catch (NumberFormatException e) {
				break;
			}
		}
		return bitSet;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.dds.dom.dev.IIndicatorState#getID()
	 */
	public String getID() {
		return _strID;
	}

	/**
	 * @return the bitset of indicators in this object
	 */
	public BitSet getIndicators() {
		return _setIndicators;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.dds.dom.dev.IIndicatorState#getIndicatorState(int)
	 */
	public boolean getIndicatorState(int iIndicator) {
		// Indicators are numbered 1 to 99; values outside that range fail the Eclipse assertion.
		Assert.isTrue(iIndicator >= 1);
		Assert.isTrue(iIndicator <= 99);

		return _setIndicators.get(iIndicator - 1);
	}

	/**
	 * @return a string representation of the current indicator data in this object
	 */
	public String getIndicatorsAsString() {
		return convertToString(_setIndicators);
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.dds.dom.dev.IIndicatorState#setID(java.lang.String)
	 */
	public void setID(String strID) {
		_strID = strID;
	}

	/**
	 * Change the indicator value for the specified indicator.
	 * 
	 * @param iIndicator number of indicator (1-99) that will be changed
	 * @param bIndicatorValue new value for the indicator
	 */
	public void setIndicator(int iIndicator, boolean bIndicatorValue) {
		Assert.isTrue(iIndicator >= 1);
		Assert.isTrue(iIndicator <= 99);

		_setIndicators.set(iIndicator - 1, bIndicatorValue);
	}

	/**
	 * Replace the bit set of indicators in this object with the specified bit set.
	 * 
	 * @param setIndicators new bit set of indicators to be associated with this object
	 */
	public void setIndicators(BitSet setIndicators) {
		// A copy is stored, so later changes to the caller's set do not reach this object.
		_setIndicators = (BitSet)setIndicators.clone();
	}
}
