/*
 * Splits a memory block into consecutive segments no longer than the block-size preference.
 */
package com.ibm.debug.memorymap;

import java.math.BigInteger;

public class SparseMapPartitioner {
	
	/**
	 * For example, a length of 2500 with a size of 1000 gives 2.5. That yields two full segments,
	 * at start and start+1000, plus a remainder of 2500 % 1000 = 500 at start+2000. A length no
	 * greater than the size, or a non-positive size, yields one segment, and a length of zero or
	 * less yields an empty array.
	 */
	public static MemoryBlockSegment[] partitionBlock(int blockLength, BigInteger startAddress) {
		MemoryBlockSegment[] blocks = new MemoryBlockSegment[0];
		
		if (blockLength > 0) {			
			int min_block_size = MemoryMapPlugin.getInstance().getPreferenceStore().getInt("com.ibm.debug.memorymap.mbsz"); //$NON-NLS-1$
			if (blockLength > min_block_size && min_block_size > 0) {				
				double numberOfPrtsAsDouble = (double)blockLength / (double)min_block_size;
				int numberOfFullBlocks = (int)Math.floor(numberOfPrtsAsDouble);
				int numberOfBlocks = (int)Math.ceil(numberOfPrtsAsDouble);
				blocks = new MemoryBlockSegment[numberOfBlocks];
				
				BigInteger nextStartAddress = startAddress;
				for (int i = 0; i < numberOfFullBlocks; i++) {
					blocks[i] = new MemoryBlockSegment(nextStartAddress, min_block_size);
					nextStartAddress = nextStartAddress.add(BigInteger.valueOf(min_block_size));
				}
				
				if (numberOfBlocks != numberOfFullBlocks) {
					blocks[numberOfFullBlocks] = new MemoryBlockSegment(nextStartAddress, blockLength % min_block_size);
				}
				
				return blocks;
			}
			else {
				blocks = new MemoryBlockSegment[1];
				blocks[0] = new MemoryBlockSegment(startAddress, blockLength);
			}			
		}
		
		return blocks;		
	}
}
