package com.ibm.debug.memorymap;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.debug.ui.memory.IMemoryRendering;

/**
 * An address range plus the set of renderings synchronized to it. Being a set, adding the same
 * rendering twice keeps one entry.
 */
public class MemoryMapSelection {
	
	private BigInteger fStartAddress;
	
	private long fLength;
	
	private boolean fHasChildren;
	
	private Set<IMemoryRendering> fSynchronizedRenderings;
	
	/**
	 * Creates a memory map selection.
	 * 
	 * @param rendering - An IMemoryRendering
	 * @param address - The address of the selection
	 * @param length - The size of the selection
	 * @param hasChildren - True if the selection has children
	 */
	public MemoryMapSelection(AbstractMemoryMapRendering rendering, BigInteger address, long length, boolean hasChildren) {
		fStartAddress = address;
		fLength = length;
		fHasChildren = hasChildren;
		fSynchronizedRenderings = new HashSet<IMemoryRendering>();
		fSynchronizedRenderings.add(rendering);
	}
	
	/**
	 * @return - The start address of the selection
	 */
	public BigInteger getStartAddress() {
		return fStartAddress;
	}
	
	/**
	 * @return - The length of the selection
	 */
	public long getLength() {
		return fLength;
	}
	
	/**
	 * @return - True if the selection has children.
	 */
	public boolean hasChildren() {
		return fHasChildren;
	}
	
	/**
	 * Adds a rendering to this selection.
	 * 
	 * @param rendering - An IMemoryRendering
	 */
	public void addRendering(IMemoryRendering rendering) {
		fSynchronizedRenderings.add(rendering);
	}
	
	/**
	 * Removes a rendering from this selection.
	 * 
	 * @param rendering - An IMemoryRendering
	 */
	public void removeRendering(IMemoryRendering rendering) {
		// Removing a rendering that is not in the set does nothing.
		fSynchronizedRenderings.remove(rendering);
	}
	
	/**
	 * @return - The list of IMemoryRenderings linked (or sync'd) with this selection.
	 */
	public IMemoryRendering[] getSynchronizedRenderings() {
		// Returns a new array each call, in no fixed order. Changing it does not affect the
		// selection.
		return fSynchronizedRenderings.toArray(new IMemoryRendering[0]);
	}
	
	/**
	 * Clears all renderings linked with this selection.
	 */
	public void clearSynchronizedRenderings() {
		fSynchronizedRenderings.clear();
	}
	
}
