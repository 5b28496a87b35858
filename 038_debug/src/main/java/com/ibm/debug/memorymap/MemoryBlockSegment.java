/*
 * Tracks one span of memory from a start address up to an exclusive end, with flags for whether
 * the span is needed and whether its bytes have been retrieved. The end is cached as start plus
 * length and recomputed whenever the start moves. getNumberOfBytesCovered measures how much of a
 * requested range overlaps the span, and isInRange builds on it. A start index and a refresh
 * index, both -1 until set, are kept alongside, and the refresh index only grows.
 */
package com.ibm.debug.memorymap;

import java.math.BigInteger;

public class MemoryBlockSegment 
{
	private boolean  fIsNeeded;
	private boolean  fHasBeenRetrieved;
	private BigInteger fStartAddress;
	private int fStartIndex;
	private int fLength;
	private BigInteger   fEnd;
	private int fLastRefreshIndex;
	
	public MemoryBlockSegment(BigInteger startAddress, int length)
	{
		fStartAddress = startAddress;		
		// The end is exclusive: a start of 100 and a length of 128 give an end of 228, so
		// containsAddress is true for addresses 100 through 227.
		fEnd = fStartAddress.add(BigInteger.valueOf(length));
		fLength = length;
		fLastRefreshIndex = -1;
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
	 * Updates the starting address of this block
	 * @param offset
	 */
	public void updateAddress(BigInteger offset)
	{
		fStartAddress = fStartAddress.add(offset);
		// The end is recomputed from the start that was just moved, so this line must stay after
		// the one above.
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
	
	public void setNeeded(boolean isNeeded)
	{
		fIsNeeded = isNeeded;
	}

	public void setRetrieved()
	{
		fHasBeenRetrieved = true;
	}
			
	public boolean containsAddress(BigInteger address)
	{
		if((fStartAddress.compareTo(address) <= 0)&& (fEnd.compareTo(address) > 0))
		{
			return true;
		}		
		
		return false;
	}
	
	public int getNumberOfBytesCovered(BigInteger address, int length) 
	{
		int numberOfBytesCovered = 0;
		
		if(length >= 0)
		{
			// Case (1), <100, 128>, <108, 8>, access = 8 (All)
			BigInteger end = address.add(BigInteger.valueOf(length));
			
			if (fStartAddress.compareTo(address) <= 0 &&
			    fEnd.compareTo(end) >= 0) 
			{
				numberOfBytesCovered = Math.min(length, fLength);
			}
			// Case (2), <100, 128>, <96, 120>, access = 116
			else if ((fStartAddress.compareTo(address) >= 0)) 
			{
				if (fEnd.compareTo(end) >= 0) 
				{
					numberOfBytesCovered = end.subtract(fStartAddress).intValue();
				} 
				else if (fEnd.compareTo(end) < 0) 
				{
					// Case (3), <100, 128>, <72, 256>, access = 128	
					numberOfBytesCovered = fLength; 
				}
			}
			else if (fEnd.compareTo(end) < 0) 
			{
				// Case (4), <100, 128>, <200, 64>, access = 28
				if(fStartAddress.compareTo(address) >= 0)
				{
				    numberOfBytesCovered = fLength;
				}
				else
				{
					numberOfBytesCovered = fEnd.subtract(address).intValue();
				}
			}
		}
		
		// If number covered is less than 0 then there is no overlap.
		if (numberOfBytesCovered < 0) 
		{
			// This clamps ranges that do not overlap. For the span <100, 128>, the access <300,
			// 10> reaches the last branch and gives 228 - 300 = -72. The access <0, 50> gives 50 -
			// 100 = -50. Both become 0. A negative length also ends here with 0.
			numberOfBytesCovered = 0;
		}
	
		return numberOfBytesCovered;
	}
	
	public boolean isInRange(BigInteger address, int length)
	{    
		// Get the number of bytes covered by this block
		int numberOfBytesCovered = getNumberOfBytesCovered(address, length);
		
		if(numberOfBytesCovered > 0)
		{
			// Zero-length accesses and ranges that do not overlap both yield 0 covered bytes, so
			// they count as out of range.
			return true;
		}
		else
		{
			return false;
		}
	}	
	
	@Override
	public String toString()
	{
		return "Address " + fStartAddress.toString() + ", Length: " + fLength + " Needed: " + isNeeded() + " Retrieved: " + fHasBeenRetrieved;
	}

	public void reset() 
	{
		// Only the retrieved flag is cleared; the needed flag and both indexes keep their values.
		fHasBeenRetrieved = false;
	}
	
	public int getStartIndex() 
	{
		return fStartIndex;
	}

	public void setStartIndex(int startIndex) 
	{
		this.fStartIndex = startIndex;
	}
	
	public int getRefreshIndex()
	{
		return fLastRefreshIndex;
	}

	public void setRefreshIndex(int refreshIndex) 
	{
		// An index that is smaller or equal is ignored, so the stored index never decreases.
		// Starting from -1, any first non-negative index is accepted.
		if(refreshIndex > fLastRefreshIndex)
		{
			this.fLastRefreshIndex = refreshIndex;
		}
	}	
}
