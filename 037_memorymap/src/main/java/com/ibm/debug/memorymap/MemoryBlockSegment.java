/*
 * Models a half-open address range of a memory block, from start up to but not including start
 * plus length, with flags for whether it is needed and whether it has been retrieved. The end is
 * derived from start and length and rebuilt whenever the start shifts. Overlap queries count the
 * bytes of a given range inside the segment, and isInRange builds on that count.
 */
package com.ibm.debug.memorymap;

import java.math.BigInteger;

public class MemoryBlockSegment
{
	private BigInteger fStartAddress;
	/**
	 * Exclusive end, so containsAddress accepts the start address but rejects this one.
	 */
	private BigInteger fEnd;
	private int fLength;
	private boolean fIsNeeded;
	private boolean fHasBeenRetrieved;
	
	//-- highest refresh index recorded for this segment.
	private int fLastRefreshIndex;
	
	private int fStartIndex;
	
	public MemoryBlockSegment (BigInteger startAddress, int length)
	{
		fStartAddress = startAddress;
		fEnd = fStartAddress.add(BigInteger.valueOf(length));
		fLength = length;
		fLastRefreshIndex = -1;
		// Both indices stay at -1 until a caller sets them.
		fStartIndex = -1;
		
	}
	
	public int getLength()
	{
		return fLength;
	}
	
	public BigInteger getStartAddress()
	{
		return fStartAddress;
	}
	
	/**
	 * Delta may be negative; length is kept and the end is recomputed from the new start.
	 */
	public void updateAddress(BigInteger delta)
	{
		fStartAddress = fStartAddress.add(delta);
		fEnd = fStartAddress.add(BigInteger.valueOf(fLength));
	}
	
	public boolean hasBeenRetrieved()
	{
		return fHasBeenRetrieved;
	}
	
	public boolean isNeeded()
	{
		return fIsNeeded;
	}
	
	public void setNeeded(boolean needed)
	{
		fIsNeeded = needed;
	}
	
	public void setRetrieved()
	{
		fHasBeenRetrieved = true;
	}
	
	public boolean containsAddress(BigInteger address)
	{
		if (fStartAddress.compareTo(address) <= 0 && fEnd.compareTo(address) > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns how many bytes of the range from address to address plus length lie in this segment;
	 * a negative length gives 0. Example: segment 100 to 110 against range 95 to 105 takes the
	 * second branch, giving 105 minus 100 = 5.
	 */
	public int getNumberOfBytesCovered(BigInteger address, int length)
	{
		int numberOfBytes = 0;
		
		if (length >= 0)
		{
			BigInteger end = address.add(BigInteger.valueOf(length));
			
			if (fStartAddress.compareTo(address) <= 0 && fEnd.compareTo(end) >= 0)
			{
				//-- 	|-------------|
				// |---|
				// this range is fully contained within the segment
				numberOfBytes = Math.min(length, fLength);
			}
			else if (fStartAddress.compareTo(address) >= 0)
			{
				if(fEnd.compareTo(end) >= 0)
				{
					//--		|-------------|
					// |--------------|
					// this segment overlaps the upper end of the range
					numberOfBytes = end.subtract(fStartAddress).intValue();
				}
				else if (fEnd.compareTo(end) < 0)
				{
					//--|-------------|
					//   |---|
					// this block is fully contained in the length
					numberOfBytes = fLength;
				}
			}
			else if (fEnd.compareTo(end) < 0)
			{
				if (fStartAddress.compareTo(address) >= 0)
				{
					//	  |----|
					//|--------------|
					numberOfBytes = fLength;
				}
				else
				{
					//|----|
					//		|--------|
					numberOfBytes = fEnd.subtract(address).intValue();
				}
			}
		}
		
		// A segment ending before the range begins makes the last branch negative, e.g. segment
		// 100 to 110 against range 120 to 130 gives 110 minus 120 = -10, reported as 0.
		return (numberOfBytes < 0) ? 0 : numberOfBytes;
	}
	
	public boolean isInRange(BigInteger address, int length)
	{
		if (getNumberOfBytesCovered(address, length) > 0)
		{
			return true;
		}
		return false;
	}
	
	@Override
	public String toString()
	{
		return "Address " + fStartAddress.toString() + ", Length: " + fLength + " Needed: " + isNeeded() + " Retrieved: " + fHasBeenRetrieved; //$NON-NLS-1$
	}
	
	public void reset()
	{
		fHasBeenRetrieved = false;
	}
	
	public int getStartIndex()
	{
		return fStartIndex;
	}
	
	public void setStartIndex(int startIndex)
	{
		fStartIndex = startIndex;
	}
	
	public int getRefreshIndex()
	{
		return fLastRefreshIndex;
	}
	
	/**
	 * Values not above the current one are ignored, so the recorded index never decreases.
	 */
	public void setRefreshIndex(int refreshIndex)
	{
		if (refreshIndex > fLastRefreshIndex)
		{
			fLastRefreshIndex = refreshIndex;
		}
	}
}
