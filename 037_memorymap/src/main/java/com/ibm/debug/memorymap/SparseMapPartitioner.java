/*
 * Splits a memory block of blockLength bytes at startAddress into consecutive segments, each no
 * longer than the MIN_BLOCK_SZ preference and each starting where the previous one ends.
 */
package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.utils.MemoryMapConstants;

import java.math.BigInteger;

public class SparseMapPartitioner {

	public static MemoryBlockSegment[] partitionBlock(int blockLength, BigInteger startAddress) {
		MemoryBlockSegment[] blocks = new MemoryBlockSegment[0];
		// A length of zero or less returns an empty array.
		if (blockLength > 0) {
			// This preference value is the segment size; a value of zero or less turns splitting
			// off.
			int min_block_size = MemoryMapPlugin.getInstance().getPreferenceStore().getInt(MemoryMapConstants.MIN_BLOCK_SZ);

			// Check to see if block partitioning is needed
			if (blockLength <= min_block_size || min_block_size <= 0) {
				blocks = new MemoryBlockSegment[1];
				blocks[0] = new MemoryBlockSegment(startAddress, blockLength);
				return blocks;
			}

			// Number of max size blocks
			double numberOfPrtsAsDouble = ((double)blockLength) / min_block_size;
			int numberOfFullBlocks = (int)Math.floor(numberOfPrtsAsDouble);
			int numberOfBlocks = (int)Math.ceil(numberOfPrtsAsDouble);
			blocks = new MemoryBlockSegment[numberOfBlocks];

			BigInteger nextStartAddress = startAddress;
			for (int i = 0; i < numberOfFullBlocks; i++) {
				blocks[i] = new MemoryBlockSegment(nextStartAddress, min_block_size);
				nextStartAddress = nextStartAddress.add(BigInteger.valueOf(min_block_size));
			}
			if(numberOfBlocks != numberOfFullBlocks) {
				// For 2500 and 1000, the last segment has 500 bytes and starts at startAddress
				// plus 2000; for an exact multiple such as 3000, floor equals ceil and this step
				// is skipped.
				blocks[numberOfFullBlocks] = new MemoryBlockSegment(nextStartAddress, blockLength % min_block_size); 
			}
		}
		return blocks;
	}
}
