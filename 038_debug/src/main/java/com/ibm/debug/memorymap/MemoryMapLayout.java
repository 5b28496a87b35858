package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapMessages;
import com.ibm.debug.memorymap.utils.MemoryMapRenderingMgr;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;
import com.ibm.debug.pdt.internal.common.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.progress.UIJob;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This is the workhorse of the memory map, creating the tree and navigating
 * it when the UI asks for content. This class works closely with
 * MemoryBlockSegment objects in order to reduce the amount of memory
 * retrievals that need to be done. It also helps MapElements get the
 * memory they need to display in the UI.
 */
public class MemoryMapLayout
{
/**
 * The length of this layout's block in bytes.
 */
protected int fLength;

/**
 * The base address for this layout.
 * Ex: 1A490693
 */
private BigInteger fAddress;

/**
 * The raw byte data for this layout.
 * Ex: {01, 06, 60, 1A, ...}
 */
private MemoryByte[] fMemoryBytes;

/**
 * The memory block this layout originated from.
 */
private IMemoryBlock fMemoryBlock;

/**
 * The MapElement which is the root node of this layout's MapElement tree.
 * See MapElement for details.
 */
private MapElement fRootElement;

/**
 * The unique key for the xml file this layout is built from.
 * Centred around the fully qualified path in order to guarantee
 * uniqueness.
 */
protected String fMappingFile;

/**
 * The layouts that are dependant on this layout.
 */
protected ArrayList<MemoryMapLayout> fChildLayouts;

/**
 * The layout type (either MAP or STRUCTURE) defined in the mapping XML.
 */
private String fLayoutType;

/**
 * The reference name of this layout as it would be used in "By Reference"
 * in the MapBuilder.
 */
private String fReferenceName;

/**
 * The layout this layout references.
 */
private MemoryMapLayout fReferenceLayout;

/**
 * The offset of the element that references this layout.
 */
private int fReferenceOffsetIndex;

/**
 * The length of the element that references this layout.
 */
private int fReferenceLength;

/**
 * The address of the element that references this layout.
 * Ex: 1A490693
 */
private BigInteger fReferenceAddress;

/**
 * Used for utility functions, see findElementsByAddresses().
 */
private ArrayList<MapElement> _elements;

/**
 * The name of this layout, taken from the header attribute of the
 * layout's root XML element.
 */
private String fName;

/**
 * An array of MemoryBytes that represents the previous state of the MemoryMapLayout's bytes.
 * Used to compare with MemoryMapLayout.fMemoryBytes and determine which MemoryByte objects
 * have changed since the last update.
 */
private MemoryByte[] fHistory;

/**
 * Determines whether the MapElements of this layout are rendering deltas between subsequent refreshes.
 */
private boolean fIsMonitored;

/**
 * The rendering that is displaying this layout.
 */
protected AbstractMemoryMapRendering fRendering;

/**
 * An array of MemoryBlockSegments which share data with MapElements in this layout. See MemoryBlockSegment.
 */
private MemoryBlockSegment[] fMemoryBlockSegments;

/**
 * An int that indicates how many segments this MemoryMapLayout needs
 * in order to render its data. When a portion of the layout is expanded,
 * it needs to be able to offer the MapElement a certain number of segments
 * in order to retrieve the memory that portion of the layout needs.
 */
private int fNeededSegmentCount = 0;

/**
 * The total length of the segments that are needed or have been retrieved.
 */
private int fNumberOfUsedBytesInLayout;

/**
 * The refresh index is a way for MapElements to determine if their memory
 * cache is stale. Layout's refresh index is incremented shortly before a refresh.
 *
 * It is used by findMatchingSegments() to determine if a given MemoryBlockSegment is in sync.
 */
private int fRefreshIndex = 0;

/**
 * The reference node from an xml file that this layout is based on.
 */
private Node fReferenceNode;

/**
 * Bytes per segment, used by findMatchingSegments to estimate the first segment to scan. It comes
 * from the mbsz preference or from the single segment's length.
 */
private int fPartitionSize = 0;

/**
 * Values for getSegmentRetrievalStatus().
 */
public static final int IN_SYNC = 0;
public static final int NEEDS_REFRESH = 1;
public static final int IS_STALE = 2;

/**
 * Set up the array for the child layouts, create the root element
 * and partition the memory block.
 */
public MemoryMapLayout(AbstractMemoryMapRendering rendering, String layout,
                           int length, int address, 
                           MapElement parent, BigInteger baseAddress,
                           IMemoryBlock memoryBlock, String mappingFile, 
                           Set<String> dupeSet) throws MemoryMapException
{
	fRendering = rendering;
	fAddress = baseAddress;
	_elements = new ArrayList<MapElement>();
	
	fChildLayouts = new ArrayList<MemoryMapLayout>();
	fLayoutType = layout;
	
	fReferenceName = null;
	fReferenceLayout = null;
	fReferenceAddress = null;
	fReferenceOffsetIndex = 0;
	
	fMemoryBlock = memoryBlock;
	fIsMonitored = false;
	
	File file = new File(mappingFile);
	try
	{
		file = file.getCanonicalFile();
	}
	catch (IOException e)
	{
		// Not really a big deal if it fails.
		// Just in case somehow getCanonicalFile() fails, getAbsolutePath()
		// should kind-of do what it does. At least it'll work with a
		// drive letter instead of the path the user typed.
	}
	fMappingFile = file.getAbsolutePath().trim();

	// The root element comes first, because it reads fLength from the XML, and partitioning needs
	// that value.
	createRootElement(length, address, parent, dupeSet, file);
	MemoryMapRenderingMgr.addRendering(fMappingFile, rendering);
	partitionMemoryBlock();
}

/**
 * Final and empty so that subclasses cannot add finalization.
 */
@Override
protected final void finalize()
{
}

/**
 * Slice memory block up into chunks
 */
protected void partitionMemoryBlock()
{
	// Determine size of chunks to be read in
	fPartitionSize = MemoryMapPlugin.getInstance().getPreferenceStore().
						getInt("com.ibm.debug.memorymap.mbsz");
	
	// Slice layout length into memory block segments
	fMemoryBlockSegments = SparseMapPartitioner.partitionBlock(fLength, fAddress);
	
	// With a single segment, the partition size becomes that segment's length for the index
	// estimate in findMatchingSegments.
	if (fMemoryBlockSegments.length == 1)
		fPartitionSize = fMemoryBlockSegments[0].getLength();

	// Loaded bytes and the used-byte total are discarded, so the next retrieval rebuilds from the
	// new segments.
	fMemoryBytes = null;
	fNumberOfUsedBytesInLayout = 0;
	fRefreshIndex = 1; // this ensures data is retrieved properly during refresh
}

/**
 * Open the layout's XML, read its length and header, and create the
 * root MemoryMap element under the given parent.
 */
protected void createRootElement(int length, int address, 
                                     MapElement parent, Set<String> dupeSet,
                                     File mappingFile) throws MemoryMapException
{
	Element rootNode = null;
    rootNode = MemoryMapUtils.openLayout(mappingFile, fLayoutType, length);
	
	String stringLength = rootNode.getAttribute("length");
	fName = rootNode.getAttribute("Header");
	
    // fLength comes from the XML length attribute.
    fLength = MemoryMapBuilder.parseInt(stringLength);

    fRootElement = new MemoryMap(this, parent, fName, fAddress, address, 
                                       fLength, fLayoutType, dupeSet, rootNode);
    parent.addChild(fRootElement);
	fNeededSegmentCount = 0;
}

/**
 * This function is called during a refresh. The layout's base address may
 * have moved, which would mean the fMemoryBlockSegments array would be out
 * of sync. This function fixes this by updating every segment's base address
 * in the fMemoryBlockSegments array by the same base address change as the
 * layout.
 */
private void shiftAddress(BigInteger oldAddress)
{
	if (!(oldAddress.equals(fAddress)))
	{
		// Example: a base moving from 0x1000 to 0x1200 adds 0x200 to every segment.
		BigInteger delta = fAddress.subtract(oldAddress);
	
		for (int i = 0; i < fMemoryBlockSegments.length; i++)
		{
			fMemoryBlockSegments[i].updateAddress(delta);
		}
	}
}

/**
 * Returns one of the IN_SYNC, NEEDS_REFRESH, or IS_STALE constants based on
 * where the given segment's refresh index is in relation to the layout where
 * it resides.
 */
public int getSegmentRetrievalStatus(MemoryBlockSegment segment)
{
	if (fRefreshIndex == segment.getRefreshIndex())
		return IN_SYNC;
	
	// One refresh apart means the segment holds data from the previous cycle and should be read
	// again; further apart means it was left behind. Example: layout index 5 with segment index 4
	// gives NEEDS_REFRESH, while segment index 2 gives IS_STALE.
	int diff = Math.abs(segment.getRefreshIndex() - fRefreshIndex);
	if (diff == 1)
		return NEEDS_REFRESH;
	else
		return IS_STALE;
}

/**
 * Return a set of MemoryBlockSegments that match a given address and length of desired data.
 */
public HashSet<MemoryBlockSegment> findMatchingSegments(BigInteger address, int length)
{
	HashSet<MemoryBlockSegment> matchingSegments = new HashSet<MemoryBlockSegment>(); //Set of all MemoryBlockSegments that contain the given address/length range.
	boolean prevInRange = false;
	int numberOfBytesAvailable = 0;

	int offsetInLayout = address.subtract(fAddress).intValue();
	
	// Return empty set if address lies outside of layout
	if (offsetInLayout < 0 || offsetInLayout >= fLength)
		return matchingSegments;

	// Estimate the first segment from the offset and step back one, so a segment starting slightly
	// before the offset is still checked. Example: a partition size of 256 and an offset of 600
	// start the scan at segment 1.
	int offsetOfFirstMatch = offsetInLayout / fPartitionSize;
	if (offsetOfFirstMatch > 0)
		offsetOfFirstMatch--;
	
	for (int i = offsetOfFirstMatch; i < fMemoryBlockSegments.length; i++)
	{
		MemoryBlockSegment segment = fMemoryBlockSegments[i];
		
		int numberOfBytesCovered = segment.getNumberOfBytesCovered(address, length);
		numberOfBytesAvailable += numberOfBytesCovered;
		
		if(numberOfBytesCovered != 0)
		{
			// A segment's length is added to the used-byte total only the first time it becomes
			// needed. The total therefore counts each segment once, and it sizes the packed array
			// built in retrieveUsedSegments.
			if(!segment.isNeeded())
				incrementNeededSegmentCount(segment);
			
			segment.setNeeded(true);
			prevInRange = true;

			if(getSegmentRetrievalStatus(segment) == IS_STALE)
			{
				fNeededSegmentCount++;
				// A stale segment is pulled to one behind the layout, so the next retrieval sees
				// NEEDS_REFRESH and reads it.
				segment.setRefreshIndex(fRefreshIndex -1);
			}

			matchingSegments.add(segment);
		}
		// This will improve performance in large blocks by not having to iterate through
		// all the blocks, assuming all blocks are in order.
		else if(prevInRange)
			break;
	}
	// All or nothing: if the segments do not cover the whole range, the caller gets an empty set.
	// The segments found stay marked as needed.
	if (numberOfBytesAvailable != length)
		matchingSegments.clear();
		
	return matchingSegments;
}

/**
 * This is the master function for handling refreshes: it updates the base
 * address of MAP layouts, retrieves new bytes from the memory block,
 * updates the delta state of the bytes and refreshes the child layouts.
 */
public void refresh(boolean updateDelta) throws DebugException
{
	boolean addressChanged = false;
	
	aboutToRefresh();
	
	if("MAP".equals(fLayoutType))
	{
		BigInteger oldAddress = fAddress;
	
		// For a MAP layout the base address is read again. When it moved, the segments and the
		// root element shift by the same delta and monitoring is switched off.
		if(addressChanged = updateAddress())
		{
			shiftAddress(oldAddress);
			setMonitored(false);
			// Update top-level element
			fRootElement.updateAddress(fAddress.subtract(oldAddress));
		}
	}
	
	// if no memory is loaded, there's really nothing to do
	if (fMemoryBytes != null)
	{
		// Only bytes actually retrieved will get updated.
		fRefreshIndex++;
		// The history holds copies of value and flags rather than the same objects, because
		// retrieval updates the existing MemoryByte objects in place.
		fHistory = new MemoryByte[fMemoryBytes.length];

		// Store history
		for (int i = 0; i < fHistory.length; i ++)
		{
			if (fMemoryBytes[i] != null)
			{
				byte flags = fMemoryBytes[i].getFlags();
				byte value = fMemoryBytes[i].getValue();
				fHistory[i] = new MemoryByte(value, flags);
			}
		}
		
		// Update fMemoryBytes with the most recent data.
		retrieveUsedSegments();
		
		// Changed and known bits are reconciled only when the byte count is unchanged and either
		// deltas are not being updated or the base address moved.
		if (fHistory.length == fMemoryBytes.length && (!updateDelta || addressChanged))
		{
			// Compare old setup with newly retrieved bytes
			for (int i = 0; i < fHistory.length && i < fMemoryBytes.length; i++)
			{
				boolean changeBitOn = false;
				boolean knownBitOn  = false;
				if (fHistory[i] != null)
				{
					changeBitOn = fHistory[i].isChanged();	
					knownBitOn = fHistory[i].isHistoryKnown();
				}

				// Without delta updates, the bits recorded before the retrieval win over the ones
				// it set, so highlighting stays as it was.
				if (!updateDelta)
				{
					if (changeBitOn)
					{
						fMemoryBytes[i].setChanged(true);
					}
					if(knownBitOn)
					{
						fMemoryBytes[i].setHistoryKnown(true);
					}
					// Otherwise history isn't known.
					else
					{
						fMemoryBytes[i].setHistoryKnown(false);
					}
				}
				else if(!fIsMonitored || addressChanged)
				{
					// With updateDelta set, this branch only runs after the address moved, so the
					// bytes now come from another location and carry no history.
					fMemoryBytes[i].setHistoryKnown(false);
					fMemoryBytes[i].setChanged(false);
				}
			}
		}
	}
	// Children refresh after this layout's bytes are current.
	refreshChildLayouts(updateDelta);
}

/**
 * Children are prepared first; resetDeltas then recurses into them as well, so changed bits are
 * cleared through the tree before any read.
 */
private void aboutToRefresh()
{
	for (int i = 0; i < fChildLayouts.size(); i++)
		fChildLayouts.get(i).aboutToRefresh();
	
	/* done after the child layouts have been prepared */
	resetDeltas();
}

/**
 * Adds the segment's length to the used-byte total, and counts the segment as needed when it is
 * one refresh behind; a stale segment is counted by the caller.
 */
private void incrementNeededSegmentCount(MemoryBlockSegment segement)
{
	fNumberOfUsedBytesInLayout += segement.getLength();
	if (getSegmentRetrievalStatus(segement) == NEEDS_REFRESH)
		fNeededSegmentCount++;
}

public int getRefreshIndex()
{
	return fRefreshIndex;
}

/**
 * This is one of the more awesome functions in this class.  It is the secret sauce that
 * gives us good memory block retrieval performance.  As such, it is littered with comments.
 */
private void retrieveUsedSegments() throws DebugException
{
	IMemoryBlock memoryBlock = getMemoryBlock();
	
	int totalBytesCopied = 0; // The number of bytes copied over from fMemoryBytes to the array being created in this method.
	MemoryByte[] layoutBytes = null;

	boolean blockManagesChanges = false;
	if (fMemoryBlock instanceof IMemoryBlockExtension)
	{
		blockManagesChanges = ((IMemoryBlockExtension) fMemoryBlock).supportsChangeManagement();
	}

	// Check to see if entire layout can be used to read in data
	if (shouldRetrieveEntireBlock())
	{
		MemoryByte[] oldBytes = fMemoryBytes; // array used to store previous data
		
		MemoryByte[] cachedBytes = getBytes(memoryBlock, fAddress, fLength);
		layoutBytes = new MemoryByte[fLength];
		
		// Copy the retrieved bytes with their values and flags
		for (int i = 0; i < cachedBytes.length; i++)
		{
			MemoryByte temp = cachedBytes[i];
			MemoryByte newByte = new MemoryByte(temp.getValue(), temp.getFlags());
			layoutBytes[i] = newByte;
		}
		
		// Positions are handed out in segment order, so the whole-block array holds every segment
		// back to back.
		int index = 0;
		
		// Iterate through all chunks in layout and restore the previous data from fMemoryBytes if
		// the chunk was previously in sync, otherwise that chunk gets copied from the newly read in memory
		for (int i = 0; i < fMemoryBlockSegments.length; i++)
		{
			MemoryBlockSegment segment = fMemoryBlockSegments[i];
		
			// A previously retrieved segment keeps its existing MemoryByte objects, moved to their
			// new position and updated from the fresh read, so change marking compares against the
			// old values.
			if (segment.hasBeenRetrieved() && oldBytes != null)
			{
				int blockStartIndex = segment.getStartIndex();
				int end = blockStartIndex + segment.getLength();
				
				// Update chunk with its new locale position in its data array
				segment.setStartIndex(index);
				
				for (int k = blockStartIndex; k < end; k++)
  		 		{
					MemoryByte newByte = layoutBytes[index];	
					
					// Overwite the new block with the corresponding cached bytes from fMemoryBytes
					layoutBytes[index] = oldBytes[k];
	   				
					// If the previous byte was known, then be smart with new bytes flag bits. 
					updateByteValue(blockManagesChanges, layoutBytes[index], newByte);
					index++;
  		 		}
			}
			else
			{
				// If the previous byte was unknown, then just set flags and starting index for chunk, data
				// should already be contained in layoutBytes[]
				segment.setNeeded(true);
				// A segment not read before takes the freshly copied bytes as they are.
				segment.setRetrieved();
				segment.setStartIndex(index);
				index += segment.getLength();
			}
		}
		// After a whole-block read every byte of the layout is in use and no segment is pending.
		fNumberOfUsedBytesInLayout = fLength;
		fMemoryBytes = layoutBytes;
		fNeededSegmentCount = 0;
	}
	else
	{
		// get max block fetch request
		int max_block_size = MemoryMapPlugin.getInstance().getPreferenceStore().getInt("com.ibm.debug.memorymap.mxsz");

		// The index for local MemoryByte array
		int indexToCopy = 0;

		// Replace old data with new data
		MemoryByte[] oldArray = fMemoryBytes;

		// create an array large enough to hold only used segments 
		layoutBytes = new MemoryByte[fNumberOfUsedBytesInLayout];

		// now it's time to go through all the segments
		int lastIndexInOldArray = 0;
		// Only needed or retrieved segments are packed back to back, in segment order. Each
		// segment's start index becomes its position in this array, not its offset in the layout.
		int i = 0;
		// Stops as soon as every used byte has a place.
		while (i < fMemoryBlockSegments.length && totalBytesCopied != fNumberOfUsedBytesInLayout) 
		{
			MemoryBlockSegment segment = fMemoryBlockSegments[i];
			int blockLength = segment.getLength();
			int status = getSegmentRetrievalStatus(segment);

			// skip segments that are neither needed nor retrieved
			if ((segment.isNeeded() || segment.hasBeenRetrieved()) == false)
			{
				i++;
				continue;
			}
			
			if (status == NEEDS_REFRESH)
			{
				BigInteger address           = segment.getStartAddress();
				// Consecutive needed segments that are one refresh behind are merged into one
				// read, capped by the mxsz preference. Example: 64-byte segments with a cap of 256
				// merge at most four. The first segment is taken without checking the cap.
				int start = i + 1;
				int consolidationLength = segment.getLength();

				// burn through the segments to see just which can be retrieved
				// from the back end in a single call
				for (; start < fMemoryBlockSegments.length; start++)
				{
					MemoryBlockSegment nextSegment = fMemoryBlockSegments[start];

					if (shouldRetrieveSegment(nextSegment) == false)
						break;

					int nextBlockLength = nextSegment.getLength();
					if (consolidationLength + nextBlockLength > max_block_size)
						break;

					consolidationLength += nextBlockLength;
				}

				MemoryByte[] tempBytes = getBytes(memoryBlock, address, consolidationLength);

				
				// Mark every consolidated segment as retrieved and copy
				// the retrieved bytes into the new array.
				if (tempBytes != null && tempBytes.length == consolidationLength)
				{
					while (i < start)
					{
						segment = fMemoryBlockSegments[i];
						segment.setRetrieved();
						segment.setStartIndex(totalBytesCopied);
						i++;
		
						totalBytesCopied += segment.getLength();
						
						fNeededSegmentCount--;
					}
						
					for (int j = 0; j < consolidationLength; j++) 
					{
						MemoryByte temp = tempBytes[j];
						MemoryByte newByte = new MemoryByte(temp.getValue(), temp.getFlags());
						layoutBytes[indexToCopy] = newByte;
						indexToCopy++;
					}
					// i already points past the merged run, so the increment below is skipped.
					continue;
				}
				else
				{
					// A short or missing read aborts the whole retrieval. fMemoryBytes is only
					// replaced after the loop, so it still holds the previous data.
					String hexString = address.toString(16);
	                Exception exception = new Exception(NLS.bind(MemoryMapMessages.MemoryMapLayoutCannotRetrBytes, hexString));
	                DebugException debugException = new DebugException(UIJob.errorStatus(exception));
	                throw debugException;
				}
			}
			// If the data can be synched up, then copy the data from fMemoryBytes
			else if (segment.hasBeenRetrieved()) 
			{
				// we may need information contained in the old array, but the
				// offset would have changed
				lastIndexInOldArray = segment.getStartIndex();
				// The old start index is read first, because the old array is indexed by it.
				segment.setStartIndex(totalBytesCopied);
				
				if (oldArray != null)
				{
					System.arraycopy(oldArray, lastIndexInOldArray, layoutBytes,
							totalBytesCopied, segment.getLength());
					lastIndexInOldArray += blockLength;
				}

				totalBytesCopied += blockLength;
				indexToCopy += blockLength;
			}
			i++;
		}
		// After retrieval, make sure layout's memory byte array has same contents.
		if(fMemoryBytes != null && fMemoryBytes.length == layoutBytes.length)
		{
			for(int k = 0; k < fMemoryBytes.length; k++)
			{
				MemoryByte newByte = layoutBytes[k];
				updateByteValue(blockManagesChanges, fMemoryBytes[k], newByte);
			}
		}
		else
			fMemoryBytes = layoutBytes;
	}		
	
	// An additional measure to help Delta Highlighting work properly
	for(int k = 0; k < fMemoryBytes.length; k++)
		fMemoryBytes[k].setHistoryKnown(true);

	// Decrements for retrieved segments can outnumber the increments for stale ones, so the count
	// is floored at zero.
	if (fNeededSegmentCount < 0)
		fNeededSegmentCount = 0;
}
/**
 * If the block does not manage changes itself and the layout is monitored,
 * mark changed values and take over the new value and access bits.
 * Otherwise assign the new byte's value and flags to the old byte.
 */
private void updateByteValue(boolean blockManagesChanges, MemoryByte oldByte, MemoryByte newByte)
{
	// A null on either side leaves the byte untouched.
	if (oldByte != null && newByte != null)
	{				
		// When monitored and the block does not track changes itself, the layout marks a byte
		// changed if its value differs. New flags are taken only then; otherwise the old flags
		// stay, apart from readable and writable.
		if (blockManagesChanges == false && fIsMonitored == true)
		{
			if (oldByte.getValue() != newByte.getValue())
			{
				oldByte.setFlags(newByte.getFlags());
				oldByte.setChanged(true);
			}
			
			oldByte.setValue(newByte.getValue());
			oldByte.setHistoryKnown(true);
			oldByte.setReadable(newByte.isReadable());
			oldByte.setWritable(newByte.isWritable());
		}
		else
		{
			// Otherwise the block's flags, including any change bits it sets, are copied as a
			// whole.
			oldByte.setValue(newByte.getValue());
			oldByte.setFlags(newByte.getFlags());
		}
	}
}

/**
 * Decides whether a merged read may extend: only a needed segment that is one refresh behind
 * qualifies.
 */
private boolean shouldRetrieveSegment(MemoryBlockSegment segment)
{
	int status = getSegmentRetrievalStatus(segment);
	
	if (segment.isNeeded() == false)
		return false;
	
	if (status == NEEDS_REFRESH)
		return true;
	
	return false;
}

private boolean shouldRetrieveEntireBlock()
{
	int max_block_size = MemoryMapPlugin.getInstance().getPreferenceStore().getInt("com.ibm.debug.memorymap.mxsz");

	int needed_count = 0;
	
	for (int i = 0; i < fMemoryBlockSegments.length; i++)
	{
		MemoryBlockSegment seg = fMemoryBlockSegments[i];
		if (getSegmentRetrievalStatus(seg) == NEEDS_REFRESH)
			needed_count++;
	}
	
	// The whole block is read in one go when the layout fits in one request and at least three
	// quarters of the segments need refreshing. Example: 8 segments with 6 needing refresh gives
	// 6.0 <= 6.
	if (fLength <= max_block_size && (fMemoryBlockSegments.length * 0.75) <= needed_count)
		return true;
	else
		return false;
}

/**
 * Returns the MemoryBytes at the given address from the loaded bytes.
 */
public MemoryByte[] copyBytes(int length, BigInteger address) throws DebugException
{
	// Pending needed segments are loaded first, so the copy finds them retrieved.
	refreshBytes();

	// Only the end of the request is checked against the end of the layout.
	if(fAddress.add(BigInteger.valueOf(fLength)).compareTo(address.add(BigInteger.valueOf(length))) < 0)
	{
		Exception exception = new Exception(NLS.bind(MemoryMapMessages.MemoryMapLayoutCannotRetrBytes, address.toString(16)));
		DebugException debugException = new DebugException(UIJob.errorStatus(exception));
		throw debugException;
	}
	
	MemoryByte[] bytes = new MemoryByte[length];
	int lengthRetrieved = 0;
	for(int i = 0; i < fMemoryBlockSegments.length; i++)
	{
		MemoryBlockSegment segment = fMemoryBlockSegments[i];
		
		if(length == lengthRetrieved)
			break;
		
		int bytesAvailableToCopy = segment.getNumberOfBytesCovered(address, (length - lengthRetrieved));
		
		if(bytesAvailableToCopy > 0 && segment.hasBeenRetrieved())
		{
			// Example: a segment starting at 0x1000 with start index 128 and a request at 0x1010
			// gives offset 16, so copying starts at fMemoryBytes[144].
			int offset = address.subtract(segment.getStartAddress()).intValue();
			
			if((length-lengthRetrieved) + segment.getStartIndex() + offset <= fMemoryBytes.length)
			{
				System.arraycopy(fMemoryBytes, (segment.getStartIndex() + offset), bytes, lengthRetrieved, bytesAvailableToCopy);
				lengthRetrieved += bytesAvailableToCopy;

				address = address.add(BigInteger.valueOf(bytesAvailableToCopy));
			}
		}
	}
	// A requested byte in a segment that was never retrieved leaves the copy short and raises the
	// same error.
	if(length != lengthRetrieved)
	{
		Exception exception = new Exception(NLS.bind(MemoryMapMessages.MemoryMapLayoutCannotRetrBytes, address.toString(16)));
		DebugException debugException = new DebugException(UIJob.errorStatus(exception));
		throw debugException;
	}
	return bytes;
}

/**
 * Retrieve the segments that are still needed.
 */
protected void refreshBytes() throws DebugException
{
	if (fNeededSegmentCount > 0)
		retrieveUsedSegments();
}

/**
 * Validate and get bytes out of memory block or do nothing.
 */
private MemoryByte[] getBytes(IMemoryBlock memoryBlock, BigInteger address, int numberOfBytes) throws DebugException
{
	MemoryByte[] _bytes = null;
	
	try
	{
		// use the plain memory block API if the extension is not available
		if (!(memoryBlock instanceof IMemoryBlockExtension))
		{		
			// Without the extension, the address is used as an index into the block's whole byte
			// array, not as an absolute address.
			byte[] rawBytes = memoryBlock.getBytes();

			_bytes = new MemoryByte[numberOfBytes];
			int index = 0;
			
			if (address.intValue() + numberOfBytes > rawBytes.length)
			{
				IStatus status = new Status(IStatus.ERROR, "com.ibm.debug.memorymap", 
						0, 
						MemoryMapMessages.memory_map_error_insufficient_memory_allocation, null);
				DebugException de = new DebugException(status);
				throw de;					
			}
			
			for (int k = address.intValue(); k < (address.intValue() + numberOfBytes); k++)
			{					
	    		_bytes[index] = new MemoryByte(rawBytes[k], (byte) 2);	
	    		index++;
			}
		}
		else
		{
    		_bytes = ((IMemoryBlockExtension)memoryBlock).getBytesFromAddress(address, numberOfBytes);						
		}
	}
	catch(DebugException e)
	{
		throw e;
	}
	
	return _bytes;
}

/**
 * Search through the given addresses for every target map element
 * by walking through each layout.
 */
public ArrayList<MapElement> findElementsByAddresses(MemoryMapSelection[] addresses)
{
	// The same list is cleared and returned on every call, so a caller must copy it before calling
	// again. Results come in this order: child roots whose reference address is selected, then
	// this layout's elements, then each child's results.
	_elements.clear();
	/*
	 * Get the root elements of child layouts whose reference address is selected
	 */
	if (fChildLayouts.isEmpty() == false)
	{
		for (int i = 0; i < fChildLayouts.size(); i++)
		{
			for (int j = 0; j < addresses.length; j++)
			{
				if(fChildLayouts.get(i).isReferenceAddress(addresses[j]))
					_elements.add(fChildLayouts.get(i).getRootElement());
			}
		}
	}
	
	/*
	 * Get all mapelements in a selection when that selection is not
	 * in a child layout or across multiple layouts
	 */
	for(int i = 0; i < addresses.length; i++)
	{
		if (fRootElement.containsAddress(addresses[i]))
		{
			MapElement[] foundElements = findMapElements(fRootElement, addresses[i]);
			
			if (foundElements == null || foundElements.length == 0)
				continue;
			
			for (int j = 0; j < foundElements.length; j++)
				_elements.add(foundElements[j]);
		}
	}
	
	if (fChildLayouts.isEmpty() == false)
	{
		for (int i = 0; i < fChildLayouts.size(); i++)
		{
			_elements.addAll(fChildLayouts.get(i).findElementsByAddresses(addresses));
		}
	}
	
	return _elements;
}

/**
 * This function searches for elements within a given MemoryMapSelection, 
 * returning an array of elements when there is more than one element 
 * within a selection array.  This is for top level element searches.  
 * This does not search through references elements.
 */
private MapElement[] findMapElements(MapElement element, MemoryMapSelection selection)
{
	ArrayList<MapElement> retElements = new ArrayList<MapElement>();

	if (element.containsAddress(selection))
	{
		if(element.hasChildren() == false || element.getChildrenAsList().isEmpty())
		{
			retElements.add(element);
			return retElements.toArray(new MapElement[retElements.size()]);
		}
		
		if(selection.hasChildren())
		{
			// A parent is included only when the selection has children and starts exactly at the
			// parent's address.
			if(element.getAddress().equals(selection.getStartAddress()))
				retElements.add(element);
		}
		// A DebugException from reading children is ignored, and whatever was found so far is
		// returned.
		try
		{
			MapElement[] children = element.getChildren(false);

			for(int i = 0; i < children.length; i++)
			{
				MapElement[] child = findMapElements(children[i], selection);
				// This handles top-level elements
				if (child != null)
				{
					for(int j = 0; j < child.length; j++)
						retElements.add(child[j]);
				}
				else
					retElements.remove(element);
			}
		}
		catch(DebugException e)
		{
		}
		// Return the array because of multiple toplevel elements
		return retElements.toArray(new MapElement[retElements.size()]);
	}
	// Null, not an empty array, means the element does not contain the selection; callers test for
	// it.
	return null;
}

/**
 * Clear the changed state of all memory bytes.
 */
private void resetMemory()
{
	if (fMemoryBytes != null)
	{
		for (int i = 0; i < fMemoryBytes.length; i++)
			fMemoryBytes[i].setChanged(false);
	}
}

/**
 * Update the base address of this layout, either from the memory of the
 * referenced layout or from the memory block. Returns whether it changed.
 */
private boolean updateAddress() throws DebugException
{
	BigInteger backupAddress = fAddress;
	
	if(fReferenceLayout != null)
	{
		MemoryMapLayout layout = fReferenceLayout;
		// Bytes are read through the nearest enclosing MAP layout.
		while( !layout.getLayoutType().equals("MAP"))
			layout = layout.getRootElement().getParent().getLayout();
		
		// This marks the segments holding the pointer as needed, so copyBytes can load them.
		layout.findMatchingSegments(fReferenceAddress, fReferenceLength);
		MemoryByte[] layoutBytes = layout.copyBytes(fReferenceLength, fReferenceAddress);
		byte[] rawBytes = new byte[layoutBytes.length];
		for(int i = 0; i < layoutBytes.length; i++)
			rawBytes[i] = layoutBytes[i].getValue();

		// Mixed endianness is reported, but the address is still converted.
		if (MemoryMapUtils.isMixedEndianness(layoutBytes))
		{
			MemoryMapException e = new MemoryMapException("", NLS.bind(MemoryMapMessages.MemoryMapConstants_10, new String[] { fName, (new File(fMappingFile)).getName() }), fMappingFile, 3);
			fRendering.handleMapError(e);
		}

		// toByteArray is two's complement and can carry an extra leading sign byte, so a length
		// mismatch simply forces conversion.
		byte[] currentAddress = fAddress.toByteArray();
		// If the byte lengths aren't equal, then blindly assign address
		if(currentAddress.length != rawBytes.length)
			fAddress = convertMemoryToAddress(rawBytes, layoutBytes[0].isBigEndian());
		else
		{
			for(int i = 0; i < currentAddress.length; i++)
			{
				if(rawBytes[i] != currentAddress[i])
					fAddress = convertMemoryToAddress(rawBytes, layoutBytes[0].isBigEndian());
			}
		}
	}
	else
	{
		if (fMemoryBlock instanceof IMemoryBlockExtension)
			fAddress = ((IMemoryBlockExtension) fMemoryBlock).getBigBaseAddress();
		else
			fAddress = BigInteger.valueOf(fMemoryBlock.getStartAddress());
	}

	// A null base address restores the previous one and fails the refresh.
	if (fAddress == null)
	{
		fAddress = backupAddress;
		IStatus status = new Status(IStatus.ERROR, "com.ibm.debug.memorymap", 
				0,
				MemoryMapMessages.MemoryMapLayout_Unable_to_refresh_base_address, null);
		DebugException de = new DebugException(status);
		throw de;
	}

	// The first resolved address is also given to the root element.
	if (backupAddress == null)
		fRootElement.fAddress = fAddress;
	
	if(fAddress.equals(backupAddress) == false)
		return true;
	
	return false;
}

/**
 * Convert a byte array in memory to an address to be used by a memory block.
 * Endianness is taken into account.
 */
public BigInteger convertMemoryToAddress(byte[] bytes, boolean isBigEndian)
{
	byte[] input;
	if(isBigEndian == false)
	{
		input = new byte[bytes.length];
		int j = 0;
		for(int i = (bytes.length-1); i >= 0; i--)
		{
			input[j] = bytes[i];
			j++;
		}
	}
	else
		input = bytes;
	
	// Signum 1 keeps the result non-negative even when the top bit is set. Example: little-endian
	// {0x93, 0x06, 0x49, 0x1A} becomes 0x1A490693.
	BigInteger address = new BigInteger(1, input);
	
	return address;
}

/**
 * Redrive the layout refreshes for sub dependencies (on a
 * per-reference basis).
 */
private void refreshChildLayouts(boolean updateDelta) throws DebugException
{
	if (fChildLayouts.isEmpty() == false)
	{
		for (int i = 0; i < fChildLayouts.size(); i++)
		{
			// Ensure layout is not referencing another layout
			// that is being removed.
			if(fChildLayouts.get(i).fAddress != null)
			{
				// The reference address is recomputed from the new base of the enclosing MAP
				// layout before the child refreshes.
				fChildLayouts.get(i).updateAddressReference();
				fChildLayouts.get(i).refresh(updateDelta);
			}
		}
	}
}

/**
 * Write the given bytes to the memory block at the given address,
 * showing an error dialog if that fails.
 */
public void updateMemoryValue(BigInteger address, byte[] bytes)
{
	try
	{
		if (fMemoryBlock instanceof IMemoryBlockExtension)
		{
			IMemoryBlockExtension extendedMemoryBlock = (IMemoryBlockExtension)fMemoryBlock;
			// Without a base address no offset can be formed, so the edit is refused with an error
			// dialog.
			if (extendedMemoryBlock.getBigBaseAddress() == null)
			{
				ErrorDialog.openError(CommonUtils.getShell(), MemoryMapMessages.memory_map_error_edit, 
                        null, new Status(IStatus.ERROR, "com.ibm.debug.memorymap", 0, 
                            NLS.bind(MemoryMapMessages.MemoryMapLayout_Failed_to_edit_the_selected_field, ("")), null));				
				return;
			}
			else
			{
				// The block takes an offset from its base, not an absolute address. Example: base
				// 0x1000 and address 0x1010 write at offset 0x10.
				BigInteger offset = address.subtract(extendedMemoryBlock.getBigBaseAddress());
				extendedMemoryBlock.setValue(offset, bytes);
			}
		}
		else
		{
	    	long offset = address.longValue() - fMemoryBlock.getStartAddress();
			fMemoryBlock.setValue(offset, bytes);
		}
	}
	catch(DebugException e)
	{
		ErrorDialog.openError(CommonUtils.getShell(), MemoryMapMessages.memory_map_error_edit, 
                null, new Status(IStatus.ERROR, "com.ibm.debug.memorymap", 0, 
                    NLS.bind(MemoryMapMessages.MemoryMapLayout_Failed_to_edit_the_selected_field, e.getMessage()), null));	
	}
}

public MapElement getRootElement()
{
	return fRootElement;
}

public String getMappingFile()
{
	return fMappingFile;
}

public IMemoryBlock getMemoryBlock()
{
	return fMemoryBlock;
}

public BigInteger getAddress()
{
	return fAddress;
}

public String getAddressInHexString()
{
	if (fAddress == null) {
		return ""; //$NON-NLS-1$
	}
	
	return NLS.bind(MemoryMapLabels.hex_string_prefix, fAddress.toString(16).toUpperCase());
}

public int getLength()
{
	return fLength;
}

public void addChildLayout(MemoryMapLayout layout)
{
	fChildLayouts.add(layout);
}

public void removeChildLayout(MemoryMapLayout layout)
{
	fChildLayouts.remove(layout);
}

public boolean isReferenceAddress(MemoryMapSelection selection)
{
	if(fReferenceAddress == null)
		return false;
	
	// Only an exact match with the selection's start counts.
	if(selection.getStartAddress().compareTo(fReferenceAddress)  == 0)
		return true;
	
	return false;
}

protected MemoryByte[] getMemoryBytes(int offset, int length)  throws DebugException
{
	// The offset is relative to this layout's base address.
	BigInteger address = fAddress.add(BigInteger.valueOf(offset));
	return copyBytes(length, address);
}

public BigInteger getReferenceAddress()
{
	return fReferenceAddress;
}

public String getReferenceName()
{
	return fReferenceName;
}

public void setMapReference(MemoryMapLayout layout, String name, int offset, int length)
{
	// A negative offset or length is ignored, and the previous reference stays.
	if (offset >= 0 && length >= 0)
	{
		fReferenceLayout = layout;
		fReferenceName = name;
		fReferenceOffsetIndex = offset;
		fReferenceLength = length;
		
		MemoryMapLayout tempLayout = layout;
		while( !tempLayout.getLayoutType().equals("MAP"))
			tempLayout = tempLayout.getRootElement().getParent().getLayout();
		
		// Example: an enclosing MAP base of 0x1A490000 with offset 0x10 gives 0x1A490010.
		fReferenceAddress = tempLayout.getAddress().add(BigInteger.valueOf(offset));
	}
}

/**
 * Recalculate the reference address from the address of the nearest
 * enclosing MAP layout plus the reference offset. A STRUCTURE layout then
 * takes the reference address as its own address and shifts its segments.
 */
public void updateAddressReference()
{
	BigInteger oldAddress = fAddress;
	
	if(fReferenceAddress != null && fReferenceLayout != null && fReferenceLength >= 0)
	{
		MemoryMapLayout tempLayout = fReferenceLayout;
		// topmost layout has base address. continue looking for topmost layout.
		while( !tempLayout.getLayoutType().equals("MAP")) 
			tempLayout = tempLayout.getRootElement().getParent().getLayout(); // get parent's layout
		
		// Note: re-assign to layout address
		fReferenceAddress = tempLayout.getAddress().add(BigInteger.valueOf(fReferenceOffsetIndex));
	}
	if(fLayoutType.equals("STRUCTURE"))
	{
		// A STRUCTURE layout sits at its reference address, and its segments shift with it.
		fAddress = fReferenceAddress;
		shiftAddress(oldAddress);
	}
}

public String getName()
{
	return fName;
}

public int getReferenceOffsetIndex()
{
	return fReferenceOffsetIndex;
}

/**
 * Reset the deltas of this layout, then recursively reset its
 * children's deltas as well.
 */
public void resetDeltas()
{
	resetMemory();
	if (fChildLayouts.isEmpty() == false)
	{
		for (int i = 0; i < fChildLayouts.size(); i++)
			fChildLayouts.get(i).resetDeltas();
	}
}

public void setMonitored(boolean monitored)
{
	// Loaded bytes take historyKnown equal to the new state, and children follow the same state.
	fIsMonitored = monitored;
	
	// setMonitored needs to turn off historyknown bit
	if(fMemoryBytes != null )
		for(int i = 0; i < fMemoryBytes.length; i++)
			if(fMemoryBytes[i] != null)
				fMemoryBytes[i].setHistoryKnown(fIsMonitored);
	
	// Also set children to be monitored if memory is being monitored
	if (fChildLayouts.isEmpty() == false)
	{
		for (int i = 0; i < fChildLayouts.size(); i++)
			fChildLayouts.get(i).setMonitored(monitored);
	}
}

public boolean isMonitored()
{
	return fIsMonitored;
}

/**
 * Null until a refresh runs with bytes loaded.
 */
public MemoryByte[] getHistory()
{
	return fHistory;
}

public AbstractMemoryMapRendering getRendering()
{
	return fRendering;
}

public int getReferenceLength()
{
	return fReferenceLength;
}

public MemoryMapLayout[] getChildLayouts()
{
	return fChildLayouts.toArray(new MemoryMapLayout[fChildLayouts.size()]);
}

public String getLayoutType()
{
	return fLayoutType;
}

/**
 * The purpose of this function is to find child elements by their attributes
 * This is good for finding relocated bytes and restoring selections
 * Ex: find element with name "Start", type "char", length 4
 * Ex: find all elements with type "short" (pass a negative length and a name of null)
 * Ex: find element with length "3"
 */
public MapElement[] findElementsByAttributes(String childName, String childType, int childLength, int childOffset)
{
	ArrayList<MapElement> foundElements = new ArrayList<MapElement>();
	String name = null;

	// A nested MAP layout is matched by its reference name and length; a top-level layout or a
	// STRUCTURE is matched by its root element's name.
	if(!(fRootElement.getParent() instanceof MemoryMapParent) && !"STRUCTURE".equals(fLayoutType))
	{
		name = fRootElement.getLayout().getReferenceName();
	}
	
	// If the top level element is the one looking for parameters.
	else
	{
		name = fRootElement.getName();
	}
	
	if (
		(childName == null || childName.equals(name))
		&&
	    (childType == null || childType.equals( ((MemoryMap)fRootElement).getType()))
		&&
		(childLength < 0 || childLength == fRootElement.getLayout().getReferenceLength())
		&&
		(childOffset < 0 || childOffset == fRootElement.getOffset())
	)
	{
		foundElements.add(fRootElement);
	}
	try
	{
		MapElement[] children = fRootElement.getChildren(false);
		for (int i = 0; i < children.length; i++)
		{
			MapElement[] childFoundElements = findChildElementsByAttributes(children[i], childName, childType, childLength, childOffset);
			for (int j = 0; j < childFoundElements.length; j++)
				foundElements.add(childFoundElements[j]);
		}
	}
	catch(DebugException e)
	{
	}
	
	return foundElements.toArray(new MapElement[0]);
}

private MapElement[] findChildElementsByAttributes(MapElement parent, String childName, String childType, int childLength, int childOffset)
{
	ArrayList<MapElement> foundElements = new ArrayList<MapElement>();
	
	if (parent instanceof MemoryMap)
	{
		String type = ((MemoryMap)parent).getType();
		String name = null;
		int length;
					
		if(parent.isMap())
		{
			name = parent.getLayout().getReferenceName();
			length = parent.getLayout().getReferenceLength();
		}
		else
		{
			name = parent.getName();
			length = parent.getLength();
		}
		if (
			(childName == null || childName.equals(name))
			&&
		    (childType == null || childType.equals(type))
			&&
			(childLength < 0 || childLength == length)
			&&
			(childOffset < 0 || childOffset == parent.getOffset())
		)
		{
			foundElements.add(parent);
		}
	}
	// Need to take into account that an ErrorMapElement may be
	// the matching element we desire.
	else if (parent instanceof ErrorMapElement)
	{
		if (
			(childName == null || childName.equals(parent.getName()))
			&&
		    (childType == null || childType.equals(((ErrorMapElement)parent).getType()))
			&&
		    (childLength < 0 || childLength == parent.getLength())
		    &&
		    (childOffset < 0 || childOffset == parent.getOffset())
		)
		{
			foundElements.add(parent);
		}
	}
	
	// MAP-type children are matched but not searched further, and error elements are never
	// searched.
	if(parent instanceof MemoryMap && !(((MemoryMap)parent).getType().equals("MAP")))
	{
		try
		{
			MapElement[] children = parent.getChildren(false);
			for (int i = 0; i < children.length; i++)
			{
				MapElement[] childFoundElements = findChildElementsByAttributes(children[i], childName, childType, childLength, childOffset);
				for (int j = 0; j < childFoundElements.length; j++)
					foundElements.add(childFoundElements[j]);
			}
		}
		catch(DebugException e)
		{
		}
	}
	
	return foundElements.toArray(new MapElement[0]);
}

public Node getReferenceNode()
{
	return fReferenceNode;
}

public void setReferenceNode(Node referenceNode)
{
	fReferenceNode = referenceNode;
}

/**
 * Return a set containing all of this layout's MemoryBlockSegments.
 */
public HashSet<MemoryBlockSegment> getSegments()
{
	// A new set is built on each call; the segments themselves are shared.
	return new HashSet<MemoryBlockSegment>(Arrays.asList(fMemoryBlockSegments));
}
}
