package com.ibm.etools.iseries.dds.dom.dev;

import com.ibm.etools.iseries.dds.dom.KeywordId;

import java.util.BitSet;

/**
 * Write context backed by a BitSet in which indicator n is stored at bit n-1. It keeps its own
 * copy of the bits it is given.
 */
public class BitsetDeviceWriteContext implements IDeviceWriteContext
{
    /**
     * A BitSet containing the conditioning indicator usage and values.
     */
    private BitSet _indicatorBitSet;

    /**
     * A shared BitSet with all indicators off.
     */
    private static BitSet s_allIndicatorsOff;

    /**
     * A way for a client to get the state of any indicator.
     */
    protected IIndicatorState _indicators = null;

    /**
     * The current device of this write context.
     * 
     */
    protected Device _device = null;

    /**
     * Creates a context from a copy of the indicator state and the given device.
     */
    public BitsetDeviceWriteContext(BitSet indicatorState, Device device)
    {
	assert (indicatorState != null && device != null);
	// Cloning keeps the caller's BitSet, including the shared all-off set, from being changed
	// through this context.
	_indicatorBitSet = (BitSet) indicatorState.clone();
	_device = device; // Nothing to clone
    }

    /**
     * Two contexts are equal when they have the same device and the same state for indicators 1 to 99.
     */
    public boolean equals(Object that)
    {
	if (this == that)
	{
	    return true;
	}

	if (false == (that instanceof IDeviceWriteContext))
	{
	    return false;
	}
	// Both sides are read through getIndicatorState, so this works against any
	// IDeviceWriteContext. Devices must be the same instance to be equal.
	IDeviceWriteContext thatContext = (IDeviceWriteContext) that;

	// First compare the device.
	if (this.getCurrentDevice() != thatContext.getCurrentDevice())
	{
	    return false;
	}
	// Now compare the optional conditioning indicators for equivalence.
	IIndicatorState thisState = this.getOptionIndicators();
	IIndicatorState thatState = thatContext.getOptionIndicators();
	// Only indicators 1 to 99 are compared, so bits at index 99 and above never affect equality.
	for (int i = 1; i < 100; i++)
	{
	    if (thisState.getIndicatorState(i) != thatState.getIndicatorState(i))
	    {
		return false;
	    }
	}
	return true;
    }

    /**
     * Hash built from the device instance and the state of indicators 1 to 99, matching equals.
     */
    public int hashCode()
    {
	return 31 * System.identityHashCode(this.getCurrentDevice()) + _indicatorBitSet.get(0, 99).hashCode();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.etools.iseries.dds.dom.dev.IDeviceWriteContext#getCurrentDevice()
     */
    public Device getCurrentDevice()
    {
	return _device;
    }

    /**
     * Build and return a copy of this write context with the value of a different current device.
     * 
     * The indicator state is copied into the new context returned by this method.
     * 
     * @param device
     *            The current device
     * @return A copy of the current device write context with a new device.
     */
    public IDeviceWriteContext getCopyOfWriteContextWithDevice(Device device)
    {
	return new BitsetDeviceWriteContext(_indicatorBitSet, device);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.etools.iseries.dds.dom.dev.IDeviceWriteContext#getOptionIndicators()
     */
    public IIndicatorState getOptionIndicators()
    {
	if (_indicators == null)
	{
	    _indicators = new IIndicatorState()
	    {
		public boolean getIndicatorState(int index)
		{
		    // Indicator numbers are 1-based: indicator 1 reads bit 0 and indicator 99 reads bit
		    // 98. Index 0 would pass -1 to BitSet.get, which throws IndexOutOfBoundsException.
		    return _indicatorBitSet.get(index - 1);
		}
	    };
	}
	return _indicators;
    }

    /**
     * Returns the live set, not a copy. Changes to it show through getOptionIndicators and equals.
     */
    public BitSet getIndicatorBitSet()
    {
	return _indicatorBitSet;
    }

    /**
     * Utility method which indicates whether a specified keyword defined in a
     * record is active for a given bitset of conditioning indicators.
     */
    public boolean isKeywordActive(DeviceRecord record, KeywordId id)
    {
	// A null record has no active keywords.
	if (record != null)
	{
	    // If the record does not contain the keyword then the keyword is inactive.
	    ConditionableKeyword keyword = (ConditionableKeyword) record.getKeywordContainer().findKeyword(id);
	    if (keyword == null)
		return false;

	    // Otherwise, if the specified keyword contains no indicator condition, then the keyword is active.
	    if (keyword.getCondition() == null)
	    {
		return true;
	    }

	    // Lastly, the keyword is active only if its condition is satisfied by this context.
	    return keyword.getCondition().isSatisfiedBy(this);
	}
	return false;
    }

    /**
     * @return A new context for the device with all indicators off.
     */
    public static BitsetDeviceWriteContext getAllIndicatorsOffContext(Device device)
    {
	// The constructor clones the shared set, so the new context never alters it.
	return new BitsetDeviceWriteContext(getAllIndicatorsOffBitSet(), device);
    }

    /**
     * @return The shared BitSet with all indicators off, created on first use.
     */
    private static BitSet getAllIndicatorsOffBitSet()
    {
	if (s_allIndicatorsOff == null)
	{
	    s_allIndicatorsOff = new BitSet();
	}
	return s_allIndicatorsOff;
    }

    public String toString()
    {
	StringBuffer buf = new StringBuffer("BitsetDeviceWriteContext( bits="); //$NON-NLS-1$
	buf.append(_indicatorBitSet);
	buf.append(" inds="); //$NON-NLS-1$
	// Prints null until getOptionIndicators has been called once.
	buf.append(_indicators);
	buf.append(" dsz="); //$NON-NLS-1$
	buf.append(_device);
	buf.append(" )"); //$NON-NLS-1$

	return buf.toString();
    }
}
