package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.debug.memorymap.utils.MemoryMapFileWriter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.MemoryByte;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Memory map element backed by a DOM node. The element type (map, structure,
 * union, bitmask, bit, padding or a data type) is given by its type string.
 */
public class MemoryMap extends MapElement
{

    public static final String PREFIX = "memory_map."; //$NON-NLS-1$

    public static final int PARTITION_LENGTH = 16;

    /**
     * String-like rows (HEX, ASCII, EBCDIC, CHARACTER) longer than this are split into
     * PARTITION_LENGTH pieces. A 17- or 18-byte row stays whole and editable, while a 19-byte row
     * is split into 16 + 3.
     */
    private static final int BREAKUP_LENGTH = 18;

    // String representation of element type:
    private String fType;

    // DOM node that defines this memory map element:
    protected Node fNode;

    // List of memory objects for this element
    // Will contain at least as many memory objects as bytes are occupied by 
    // the element. However, if this map element has siblings, the list might 
    // also contain memory bytes which are occupied by its siblings but which 
    // it does not insist on monitoring and refresh independent of its siblings.
    protected MemoryByte[] fMemory;

    // Has this element been built yet?
    protected boolean fIsBuilt;

    // to prevent infinite recursion while building the children
    protected boolean fBuildInProgress = false;

    // does this element contain one or more <ORG> elements as children? (If it does, these children
    // will appear out of order in fChildren, but will be in order in fOrgsToIndices.) 
    protected boolean fContainsORGElement = false;

    // map an index to a ORGParent object which indicates that a conditional segment of the map that
    // starts at the index; store in a TreeMap to display the node's children in order automatically
    protected TreeMap<Integer, ORGParent> fOrgsToIndices;

    private String fDisplayType = "DEFAULT"; //$NON-NLS-1$

    /*
     * collection of MemoryBlockSegments containing the complete range of memory used by the
     * map element; the collection starts out empty
     */
    protected HashSet<MemoryBlockSegment> fMemoryBlockSegments;

    private MemoryMapSelection fLastSelection;

    private boolean fContainedLastSelection;

    /**
 * 
 * Constructor for MemoryMap
 * 
 * @throws MemoryMapException 
 */
public MemoryMap(
	MemoryMapLayout layout,
	MapElement parent,
	String name,
	BigInteger address,
	int offset,
	int length,
	String type,
	Set<String> groups,
	Node node)
	throws MemoryMapException
{
    super(layout, parent, name, address, length, groups);
    fOffset = offset;
    fType = type;
    fNode = node;
    
    fIsBitmask = (fType.equals("BITMASK")); //$NON-NLS-1$
    fIsBit = (fType.equals("BIT")); //$NON-NLS-1$
    fIsStructure = (fType.equals("STRUCTURE")); //$NON-NLS-1$
    fIsUnion = (fType.equals("UNION")); //$NON-NLS-1$
    fIsMap = (fType.equals("MAP")); //$NON-NLS-1$
    fIsPadding = (fType.equals("PADDING")); //$NON-NLS-1$
    // fParent is dereferenced here, so every MemoryMap must be constructed with a parent.
    fIsExternalMapOrStructure =
	    ((fIsMap || fIsStructure) && fMapLayout != fParent.fMapLayout);

    // Bitmask children are built before setupDisplayType so that the BINARY display type
    // propagates to the bits.
    if (fIsBitmask)
    {
	buildChildrenAndAddGroups();
    }

    setupDisplayType();

    fMemoryBlockSegments = new HashSet<MemoryBlockSegment>();
}

	protected final void finalize()
	{
	}


	/**
	 * Make any necessary adjustments to the DisplayType
	 */
	public void setupDisplayType()
	{
		/*
		 * Assume the format given is the correct one; do any
		 * reformatting that is necessary...
		 */
		if (fType.equals("HEX") || fType.equals("16_BIT_HINT") || fType.equals("32_BIT_HINT")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{
			fDisplayType = "HEX"; //$NON-NLS-1$
		}
		else if (fType.equals("ASCII")) //$NON-NLS-1$
		{
			fDisplayType = "ASCII"; //$NON-NLS-1$
		}
		else if (fType.equals("EBCDIC")) //$NON-NLS-1$
		{
			fDisplayType = "EBCDIC"; //$NON-NLS-1$
		}

		else if (fType.equals("CHARACTER")) //$NON-NLS-1$
		{
			fDisplayType = "HEX"; //$NON-NLS-1$
		}

		else if (isBitmask())
		{
			fDisplayType = "BINARY"; //$NON-NLS-1$
		}
		else if (isPadding() || isBit() || isUnionMapOrStructure())
		{
			fDisplayType = "DEFAULT";
		}
		else
		{
			fDisplayType = "DECIMAL"; //$NON-NLS-1$
		}

		setDisplayType(fDisplayType);
	}

	/**
	 * setDisplayType
	 * @param displayType String
	 */
	public void setDisplayType(String displayType)
	{
		fDisplayType = displayType;
		if (hasChildren())
		{
			try
			{
				// Passing false never builds children; only children that already exist are
				// updated.
				MapElement[] children = getChildren(false);
				for (int i = 0; i < children.length; i++)
				{
					if (children[i] instanceof MemoryMap)
					{
						// DEFAULT makes each child derive its display type from its own type
						// string instead of inheriting the parent's.
						if ("DEFAULT".equals(displayType)) //$NON-NLS-1$
						{
							((MemoryMap) children[i]).setupDisplayType();
						}
						else
						{
							((MemoryMap) children[i]).setDisplayType(displayType);
						}
					}
				}
			}
			catch (DebugException ex)
			{
			}
		}
	}

	/**
	 * getDisplayType
	 * @return String
	 */
	public String getDisplayType()
	{
		// Maps, structures and zero-length fields start as UNKNOWN. They take the children's
		// display type only if every MemoryMap child agrees with the first one. The result is
		// stored in fDisplayType as well as returned.
		if (isMap() || isStructure() || isZeroLengthField())
		{
			fDisplayType = "UNKNOWN"; //$NON-NLS-1$
		}

		// Iterate through list; if any are different, return from here
		ListIterator<Object> iter = fChildren.listIterator();
		Object obj;

		// Bitmasks keep their own display type; bits do not vote on it.
		if (!isBitmask() && iter.hasNext())
		{
			obj = iter.next();
			if (obj instanceof MemoryMap)
			{
				MemoryMap mmn = (MemoryMap) obj;
				String displayType = mmn.getDisplayType();

				while (iter.hasNext())
				{
					obj = iter.next();
					if ((obj instanceof MemoryMap)
						&& !displayType.equals(((MemoryMap) obj).getDisplayType()))
					{
						fDisplayType = "UNKNOWN"; //$NON-NLS-1$
						return fDisplayType;
					}
				}

				fDisplayType = displayType;
			}
		}

		return fDisplayType;
	}

	/**
	 * Accessor method for the DOM node that defines this memory map element
	 */
	public Node getNode()
	{
		return fNode;
	}

	protected boolean memoryIsOutOfSync()
	{
		boolean outOfSync = false;

		// did the backing MemoryByte[] ever get initialized?
		if (fMemory == null || fMemoryBlockSegments.size() == 0)
		{
			outOfSync = true;
		}

		// is the backing MemoryByte[] out of sync with the memory block manager?
		Iterator<MemoryBlockSegment> iter = fMemoryBlockSegments.iterator();
		while (iter.hasNext())
		{
			MemoryBlockSegment segment = iter.next();

			if (fMapLayout.getSegmentRetrievalStatus(segment) != 0)
			{
				outOfSync = true;
				break;
			}
		}

		return outOfSync;
	}

	/**
	 * Accessor method for member 'fMemory'
	 *
	 *  If the backing bytes are out of sync, they are retrieved again: on the
	 *  first call the bytes are copied from the layout, afterwards the layout
	 *  bytes are refreshed. If retrieval fails, fMemory is set to null, the
	 *  exception is logged and rethrown.
	 */
	
	public MemoryByte[] getBytes() throws DebugException
	{
		if (memoryIsOutOfSync())
		{
			/*
			 * Bitmasks and their subfields share the same array of MemoryByte objects
			 */
			if (fParent.isBitmask() && isBit())
			{
				fMemory = ((MemoryMap) fParent).getBytes();
				fMemoryBlockSegments = ((MemoryMap) fParent).fMemoryBlockSegments;
			}

			/*
			 * Padding, unions, maps and structures are 'holders' and do not need
			 * to request memory of their own.
			 */
			else if (!isPadding() && !isUnionMapOrStructure())
			{
				/*
				 * check to see what segments exist for the this element's memory
				 */
				HashSet<MemoryBlockSegment> neededSegments =
					fMapLayout.findMatchingSegments(fAddress, fLength);

				/*
				 * If necessary, initialize the backing segments list
				 */
				if (fMemoryBlockSegments.size() == 0)
				{
					fMemoryBlockSegments = neededSegments;
				}

				try
				{
					/*
					 * If the backing bytes come out of sync then refresh the map's array, if it's the
					 * first time completely populate the array
					 */
					if (fMemory == null)
					{
						// Only the first retrieval copies bytes from the layout. Later calls
						// refresh the layout and keep the existing array.
						fMemory = fMapLayout.copyBytes(fLength, fAddress);
					}
					else
					{
						fMapLayout.refreshBytes();
					}

					// Segments are stamped with the current refresh index only after a successful
					// retrieval. This is what memoryIsOutOfSync checks.
					setAllAsRefreshed();
				}
				catch (DebugException ex)
				{
					// Clearing fMemory makes the next call copy again from scratch instead of
					// refreshing.
					fMemory = null;
					MemoryMapPlugin.logException(ex);
					throw ex;
				}
			}
		}
		return fMemory;
	}

	/**
	 * Set the current refresh index on all memory block segments of this element
	 * 
	 */
	protected void setAllAsRefreshed()
	{
			Iterator<MemoryBlockSegment> iter = fMemoryBlockSegments.iterator();
			while(iter.hasNext()){
				MemoryBlockSegment segment = iter.next();
				
				segment.setRefreshIndex(fMapLayout.getRefreshIndex());
			}
	}

    @Override
    public boolean isEditable()
    {
	if (isUnionMapOrStructure())
	{
	    // Unions, Structures, and Maps are not editable.
	    return false;
	}

	if (isBitmask())
	{
	    return false;
	}

	if (isPadding())
	{
	    // Padding cannot be modified.
	    return false;
	}

	if (!fType.equals("16_BIT_INT") //$NON-NLS-1$
		&& !fType.equals("16_BIT_UINT") //$NON-NLS-1$
		&& !fType.equals("16_BIT_HINT") //$NON-NLS-1$
		&& !fType.equals("32_BIT_INT") //$NON-NLS-1$
		&& !fType.equals("32_BIT_UINT") //$NON-NLS-1$
		&& !fType.equals("32_BIT_HINT") //$NON-NLS-1$
		&& !fType.equals("32_BIT_FLOAT") //$NON-NLS-1$
		&& !fType.equals("64_BIT_INT") //$NON-NLS-1$
		&& !fType.equals("64_BIT_FLOAT") //$NON-NLS-1$
		&& !fType.equals("CHARACTER") //$NON-NLS-1$
		&& !fType.equals("HEX") //$NON-NLS-1$
		&& !fType.equals("ASCII") //$NON-NLS-1$
		&& !fType.equals("EBCDIC") //$NON-NLS-1$
		&& !fType.equals("BIT")) //$NON-NLS-1$
	{
	    return false;
	}

	// These rows are shown through their partitions, which are the editable elements.
	if ((fType.equals("HEX") || fType.equals("ASCII") //$NON-NLS-1$ //$NON-NLS-2$
		|| fType.equals("EBCDIC") || fType.equals("CHARACTER")) //$NON-NLS-1$ //$NON-NLS-2$
		&& fLength > BREAKUP_LENGTH)
	{
	    /*
	     * If a row is too long, then it is broken up into child partitions
	     * and only those are edited
	    */
	    return false;
	}

	// If a row cannot be retrieved, then any editing is prohibited
	try
	{
	    // Called for its side effect of filling fMemory.
	    getBytes();
	}
	catch (DebugException ex)
	{
	    return false;
	}
	// A zero-length element is never editable, and a single read-only byte makes the whole element
	// read-only.
	if (fMemory == null || fLength == 0)
	{
	    return false;
	}

	for (int i = 0; i < fMemory.length; i++)
	{
	    if (!fMemory[i].isWritable())
	    {
		return false;
	    }
	}

	return true;
    }


	@Override
	public boolean hasChanged()
	{

		/*
		 * Elements with children (other than bitmasks) aggregate the change
		 * status of their children; other elements check their own memory.
		 */
		boolean hasChanged = false;

		// Bitmasks check their own memory because their bits share it. For other parents the first
		// changed child ends the search. Children without memory or children are skipped.
		if (hasChildren() && !isBitmask())
		{
			MapElement child;
			for (int i = 0; i < fChildren.size(); i++)
			{
				child = (MapElement) fChildren.get(i);

				if (child instanceof MemoryMap)
				{
					MemoryMap memoryMap = (MemoryMap) child;
					if (memoryMap.fMemory != null)
					{
						hasChanged = checkMemoryForChange(memoryMap.fMemory);
					}
					else
					{
						if (memoryMap.hasChildren())
						{
							hasChanged = child.hasChanged();
						}
					}

					if (hasChanged)
					{
						return hasChanged;
					}
				}
			}
		}

		else
		{
			try
			{
				getBytes();
			}
			catch (DebugException ex)
			{
				return false;
			}

			if (fMemory != null)
			{
				hasChanged = checkMemoryForChange(fMemory);
			}
		}

		return hasChanged;
	}
	/**
	 * Returns true if we have history for all known memory
	 */
	private boolean checkHistoryKnown(MemoryByte[] memory)
	{
		if(memory == null)
			return false;

		for (int i = 0; i < memory.length; i++)
		{
			if (!memory[i].isHistoryKnown())
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true if the value given has changed at any of the bytes of memory
	 */
	private boolean checkMemoryForChange(MemoryByte[] memory)
	{
		if(memory == null)
			return false;
		
		for (int i = 0; i < memory.length; i++)
		{
			// A byte with unknown history makes the result false, even if a later byte has
			// changed.
			if (!memory[i].isHistoryKnown())
			{
				return false;
			}
			else if (memory[i].isChanged())
			{
				// For a bit, a changed byte counts only if a bit inside this field's range
				// differs.
				if (isBit())
				{
					return isBitChanged(i);
				}
				else
				{
					return true;
				}
			}
		}
		return false;
	}

	//	------------------------------------------------------------------------
	//	Object accessor methods.
	//	------------------------------------------------------------------------
	/**
	 * Accessor method for member 'fChildren'
	 */

	public MapElement[] getChildren(boolean buildChildren) throws DebugException
	{
		// Children are built lazily and only on request. Any build failure is registered with the
		// rendering and rethrown as an ERROR DebugException; a null message becomes "".
		if (hasChildren() && !fIsBuilt && buildChildren)
		{
			try
			{
				getChildren();
			}
			catch (Exception ex)
			{
				String message = ex.getMessage();
				if (message == null)
				{
					message = ""; //$NON-NLS-1$
				}
				DebugException de =
					new DebugException(
						new Status(IStatus.ERROR, MemoryMapPlugin.PLUGIN_ID, 0, message, ex));
				fMapLayout.getRendering().registerDebugException(de);
				throw de;
			}
		}
		return super.getChildren(buildChildren);
	}

	/**
	 * Accessor method for member 'fChildren'
	 */

	public boolean hasChildren()
	{
		// The zero-length check comes first, so an empty union or structure has no children.
		if (fLength == 0)
		{
			// an array or string of length zero
			return false;
		}
		if (isUnionMapOrStructure() || isORGParent())
		{
			// no need to instantiate children
			return true;
		}
		// other elements have children only if they have been added or the element is too long
		if (!super.hasChildren() && !elementIsTooLong())
		{
			return false;
		}
		return true;
	}

	/**
	 * Accessor method for member 'fAddress'
	 */

	public BigInteger getAddress()
	{
		// Maps always follow the layout's address. Bits and bitmask padding derive theirs from the
		// parent, so bit offset 13 gives the parent address + 1. The result is cached in fAddress.
		if (isMap())
		{
		    fAddress = fMapLayout.getAddress();
			return fAddress;
		}
		if(isBit()){
			fAddress = fParent.getAddress().add(BigInteger.valueOf(fOffset/8));
			return fAddress;
		}
		if(isPadding() && fParent instanceof MemoryMap && fParent.isBitmask()){
			fAddress = fParent.getAddress().add(BigInteger.valueOf(fOffset/8));
			return fAddress;
		}
		
		
		return fAddress;
	}

	/**
	 * Accessor method for member 'fType'
	 */

	public String getType()
	{
		return fType;
	}

		public boolean isUnionMapOrStructure()
		{
			if (isMap() 
					|| isUnion() 
					|| isStructure())
			{
				return true;
			}
			return false;
		}

	/**
	 * Accessor method for member 'fOffset'
	 */
	public int getOffset()
	{
		if (isMap()
			|| (isStructure() && isExternalMapOrStructure()))
		{
		    return fMapLayout.getReferenceOffsetIndex();
		}
		
		/*
		 * These types do not have any memory of their own
		 */
		if(fParent instanceof MemoryMap)
		{
			// Bit offsets are in bits, so bit offset 13 maps to the parent offset + 1 byte.
			if(isBit() )
			{
				return ((MemoryMap) fParent).getOffset() + fOffset/8;
			}
			else if(isPadding() && fParent.isBitmask())
			{
				return ((MemoryMap) fParent).getOffset() + fOffset/8;
			}
		}
		
		return fOffset;
	}

	/**
	 * Returns the stored offset; for bits inside a bitmask this is the bit offset
	 * @return int
	 */
	public int getBitOffset()
	{
		return fOffset;
	}

	public int getOffsetInLayout()
	{
		return getOffset();
	}

	private boolean elementIsTooLong()
	{
		/*
		 * If length will not fit in standard-size block, we break elements into pieces.
		 * For formats that are allowed to be long, these children will be our
		 * editable children.  Optimization: only do this look if : (a) length is too long, 
		 * and (b) this element is one of the format types that can be long.
		 */
		if (fLength > BREAKUP_LENGTH
			&& (fType.equals("HEX") //$NON-NLS-1$
				|| fType.equals("ASCII") //$NON-NLS-1$
				|| fType.equals("EBCDIC") //$NON-NLS-1$
				|| fType.equals("CHARACTER"))) //$NON-NLS-1$
		{
			return true;
		}
		return false;
	}

	/**
	 * Builds the children of this element, partitioning it if it is too long
	 */
	private void getChildren() throws MemoryMapException, DebugException
	{
		// The in-progress flag stops re-entrant builds and is cleared on both the success and the
		// failure path.
		if(fIsBuilt || fBuildInProgress)
			return;
		
			fBuildInProgress = true;
			if (elementIsTooLong())
			{
				partitionElements();
				fIsBuilt = true;
			}
			else
			{
				try
				{
					buildChildrenAndAddGroups();
				}
				catch (MemoryMapException ex)
				{
					// set children to be an empty list
					fChildren = Collections.emptyList();
					fBuildInProgress = false;
					throw ex;
				}
			}
			fBuildInProgress = false;
	}

	private void buildChildrenAndAddGroups() throws MemoryMapException
    {
	// unions and structures might contain child elements
	fChildren = new ArrayList<Object>();

	int startOffset = getOffset();
	if (isMap() || isBitmask())
	{
	    // Map and bitmask children get offsets relative to the element itself. Other children get
	    // offsets continuing from this element's offset.
	    startOffset = 0;
	}

	MemoryMapBuilder builder = fMapLayout.getRendering()
		.getMapBuilder(this, fAddress, fNode, startOffset);
	builder.buildChildren();

	// Maps neither push groups down nor report them upward, so groups stop at a map boundary.
	if (!isMap())
	{
	    addGroupsToChildren(this);

	    addGroupsToParent(builder.getAddedGroups());
	}

	fIsBuilt = true;
    }

	/**
	 * partitionElements
	 * @throws MemoryMapException
	 */
	private void partitionElements() throws MemoryMapException
	{
		// Already partitioned children are kept, so repeated builds never add duplicate
		// partitions.
		if (fChildren.size() > 0)
		{
			return;
		}

		int i;
		// The strict '<' keeps the last piece between 1 and 16 bytes. Length 40 gives 0/16, 16/16,
		// 32/8, and length 32 gives 0/16, 16/16.
		for (i = 0; i + PARTITION_LENGTH < fLength; i += PARTITION_LENGTH)
		{
			createAndAddPartition(i, PARTITION_LENGTH);
		}
		if (i < fLength)
		{
			int length = fLength - i;
			createAndAddPartition(i, length);
		}
	}


	/**
	 * createAndAddPartition
	 * @param offset int
	 * @param length int
	 * @throws MemoryMapException
	 */
	private void createAndAddPartition(int offset, int length)
		throws MemoryMapException
	{
		// Each partition keeps the parent's type, node and explicit groups and gets its own
		// address and offset.
		MemoryMapPartitionElement map =
		    new MemoryMapPartitionElement(
				fMapLayout,
				this,
				fAddress.add(BigInteger.valueOf(offset)),
				fOffset + offset,
				length,
				fType,
				fExplicitGroups,
				fNode);
		addChild(map);
	}

	/**
	 * isMonitored
	 * @return boolean
	 */
	public boolean isMonitored()
	{

		/*
		 * Elements with children aggregate the monitor status of their
		 * built children; other elements check their own memory.
		 */
		boolean isMonitored = false;

		if (hasChildren())
		{
			/*
			 * If we only have a parent/blueprint and it isn't built yet
			 * we cannot be monitored
			 */
			if (!fIsBuilt)
			{
				return false;
			}

			MapElement child;
			for (int i = 0; i < fChildren.size(); i++)
			{
				child = (MapElement) fChildren.get(i);

				if (child instanceof MemoryMap)
				{
					MemoryMap memoryMap = (MemoryMap) child;
					if (memoryMap.fMemory != null)
					{

						isMonitored = checkHistoryKnown(memoryMap.fMemory);
						if (!isMonitored)
						{
							return false;
						}
					}
					else
					{
						if (memoryMap.hasChildren())
						{
							if (memoryMap.isBuilt())
							{
								isMonitored = memoryMap.isMonitored();
								if (!isMonitored)
								{
									return false;
								}
							}
						}
					}
				}
			}

		}

		else
		{
			try
			{
				getBytes();
			}
			catch (DebugException ex)
			{
				return false;
			}

			if (fMemory == null || fLength == 0)
			{
				return false;
			}

			return checkHistoryKnown(fMemory);
		}

		return true;
	}

	/**
	 * addGroupsToChildren
	 * @param element MapElement
	 */
	protected void addGroupsToChildren(MapElement element)
	{
		ListIterator<Object> iterator = element.fChildren.listIterator();
		MapElement child;

		while (iterator.hasNext())
		{
			child = (MapElement) iterator.next();
			// This element's own groups, not the intermediate child's, are added at every depth of
			// the subtree.
			child.fExplicitGroups.addAll(fExplicitGroups);
			if (child.hasChildren())
			{
				addGroupsToChildren(child);
			}
		}
	}

	/**
	 * addGroupsToParent
	 * @param groups Set
	 */
	protected void addGroupsToParent(Set<String> groups)
	{
		// Implicit groups bubble up through every MemoryMap ancestor.
		fImplicitGroups.addAll(groups);
		if (fParent != null && fParent instanceof MemoryMap)
		{
			((MemoryMap) fParent).addGroupsToParent(groups);
		}
	}

	/**
	 * isBuilt
	 * @return boolean
	 */
	public boolean isBuilt()
	{
		return fIsBuilt;
	}

	/**
	 * exportFromXML
	 * 
	 * @param writer
	 * @param numTabs
	 */
	public void exportFromXML(MemoryMapFileWriter writer, int numTabs)
	{
		exportSingleNode(writer, fNode, numTabs + 1);
	}

	private void exportSingleNode(
		MemoryMapFileWriter writer,
		Node node,
		int numTabs)
	{
		// Only element nodes are written, with attributes as name = "value" and CRLF line endings.
		// Nested elements are indented one tab deeper.
		NodeList children = node.getChildNodes();
		StringBuffer nodeBuffer = new StringBuffer();
		String closingTag;
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				boolean hasChildren;
				NamedNodeMap attributes = child.getAttributes();
				nodeBuffer.append("<"); //$NON-NLS-1$
				nodeBuffer.append(child.getNodeName()).append(" "); //$NON-NLS-1$
				for (int k = 0; k < attributes.getLength(); k++)
				{
					Node attribute = attributes.item(k);
					nodeBuffer.append(attribute.getNodeName()).append(" = \""); //$NON-NLS-1$
					nodeBuffer.append(escapeAttribute(attribute.getNodeValue())).append("\" "); //$NON-NLS-1$
				}
				hasChildren = (child.getChildNodes().getLength() > 0);
				if (hasChildren)
				{
					nodeBuffer.append(">\r\n");
					writer.append(numTabs, nodeBuffer.toString());
					exportSingleNode(writer, child, numTabs + 1);
					closingTag =
						new StringBuffer("</") //$NON-NLS-1$
							.append(child.getNodeName())
							.append(">\r\n")
						.toString();
					writer.append(numTabs, closingTag);
				}

				else
				{
					nodeBuffer.append("/>\r\n");
					writer.append(numTabs, nodeBuffer.toString());
				}
				nodeBuffer = new StringBuffer();
			}
		}
	}

	/**
	 * containsAddress
	 * @param selection MemoryMapSelection
	 * @return boolean
	 */
	public boolean containsAddress(MemoryMapSelection selection)
	{
		// Only the most recent selection is cached, and it is matched by identity.
		if (selection == fLastSelection)
		{
			return fContainedLastSelection;
		}

		boolean containsAddress = super.containsAddress(selection);

		if (!containsAddress)
		{
			for (int i = 0; i < fChildren.size(); i++)
			{
				MapElement child = (MapElement) fChildren.get(i);
				containsAddress = (child.containsAddress(selection));
				if (containsAddress)
				{
					break;
				}
			}
		}

		fContainedLastSelection = containsAddress;
		fLastSelection = selection;
		return containsAddress;
	}

	/**
	 * toString
	 * @return String
	 */
	public String toString()
	{
		return fName + "  " + fOffset; //$NON-NLS-1$
	}

	/**
	 * Overridden in order add 'offset' to tag.
	 * 
	 * @param preserveDirectoryStructure boolean
	 * @return String
	 */
	public String getTagForExport(boolean preserveDirectoryStructure)
	{
		StringBuffer buffer =
			new StringBuffer(super.getTagForExport(preserveDirectoryStructure));
		// The position is one before the last '>'. For a tag ending in "/>", the inserted text
		// lands before the '/'.
		int index = buffer.lastIndexOf(">") - 1; //$NON-NLS-1$

		Node node = null;
		if (isExternalMapOrStructure())
		{
			node = this.fMapLayout.getReferenceNode();
		}
		if (node == null)
		{
			node = fNode;
		}

		if (node.getAttributes().getNamedItem("offset") != null) //$NON-NLS-1$
		{
			buffer.insert(
				index,
				"  offset = \"" //$NON-NLS-1$
					+ node
						.getAttributes()
						.getNamedItem("offset") //$NON-NLS-1$
						.getNodeValue()
					+ "\""); //$NON-NLS-1$
		}

		// if there is an offset_mode specified add it to the string
		if (node.getAttributes().getNamedItem("offset_mode") != null) //$NON-NLS-1$
		{
			// Because this uses the same index, offset_mode ends up in front of offset.
			buffer.insert(
				index,
				" offset_mode = \"" //$NON-NLS-1$
					+ node
						.getAttributes()
						.getNamedItem("offset_mode") //$NON-NLS-1$
						.getNodeValue()
					+ "\""); //$NON-NLS-1$
		}

		return buffer.toString();
	}

	/**
	 * 
	 * Check if bit is changed
	 * @param i byte index of the bit
	 */
	protected boolean isBitChanged(int i)
	{
		// History is indexed by layout offset. For a bit, that is the parent's offset plus
		// bitOffset/8.
		int locateByte = getOffsetInLayout();
	    MemoryByte[] history = fMapLayout.getHistory();
	
		if (history != null && fMemory != null &&
				history.length != 0 && locateByte < history.length)
		{
			int oldValue = history[locateByte].getValue();
			int newValue = fMemory[getBitOffset() / 8].getValue();
	
			/*
			 * Create binary representations of the value -- pad if necessary
			 * to get 8 bit length.
			 */
			String oldBits = Integer.toBinaryString(oldValue);
			if (oldBits.length() < 8)
			{
				// Pads to exactly 8 digits. Value 5 gives "101", substring(1, 6) adds five zeros,
				// and the result is "00000101".
				oldBits = "00000000".substring(1, 9 - oldBits.length()) + oldBits; //$NON-NLS-1$
			}
			if (oldBits.length() > 8)
			{
				// A negative byte value is sign-extended to a 32-digit string, so only the low 8
				// digits are kept.
				oldBits = oldBits.substring(oldBits.length() - 8);
			}
			String newBits = Integer.toBinaryString(newValue);
			if (newBits.length() < 8)
			{
				newBits = "00000000".substring(1, 9 - newBits.length()) + newBits; //$NON-NLS-1$
			}
			if (newBits.length() > 8)
			{
				newBits = newBits.substring(newBits.length() - 8);
			}
	
			int offset = getBitOffset() % 8;
			// Within the byte, bit offset 0 is the leftmost (most significant) character. Offset 2 with length 3
			// compares characters 2 to 4. The loop never runs past the byte, even if the length
			// would.
			for (int j = 0; j < fLength && (offset + j) < newBits.length(); j++)
			{
				if (newBits.charAt(offset + j) != oldBits.charAt(offset + j))
				{
					return true;
				}
			}
		}
		return false;
	}

    // ORG element support

    // an element contains an ORG element when at least one of its direct children are of type
    // ORGParent

    /**
     * Returns a boolean
     * 
     * @return boolean
     */
    public boolean containsORGElement()
    {
	return fContainsORGElement;
    }

    /**
     * Gets the ORGParent child registered at the given index, or null if there
     * are no ORG children
     * 
     * @return ORGParent
     */
    public ORGParent getORGChild(int i)
    {
	if (fOrgsToIndices != null)
	{
	    return fOrgsToIndices.get(i);
	}
	else
	{
	    return null;
	}
    }

    /**
     * Adds a integer for an index and a ORGParent object to a collection
     * 
     * @param org
     */
    public void addORGChild(ORGParent org)
    {
	// The key is the child count when the ORG child is added, so the TreeMap orders ORG children
	// by their position among the other children.
	int index = fChildren.size();

	// NOTE: when operating with sizable elements the value of index is bogus since fChildren
	// stores an arbitrary amount of real memory elements and it may or may not be reflected in
	// the value of index, also the order which fChildren store the real elements is also bogus
	Integer key = index;

	/*
	 * if this is the first ORG child, then this attribute changes from
	 * false to true
	 */
	if (fContainsORGElement)
	{
	    // If that position is taken, the key moves up to the next free one. Two ORG children added
	    // at count 3 get keys 3 and 4.
	    while (fOrgsToIndices.containsKey(key))
	    // slightly incorrect to do, BUT makes a map element behave decent when it contains a
	    // sizable and non-sizable element as direct children
	    {
		key++;
	    }
	}

	fContainsORGElement = true;

	if (fOrgsToIndices == null)
	{
	    fOrgsToIndices = new TreeMap<Integer, ORGParent>();
	}
	fOrgsToIndices.put(key, org);
    }

    /**
     * Returns the ORG children in index order as an ArrayList.
     * 
     * @return ArrayList
     */
    public ArrayList<ORGParent> getExternalOrgChildren()
    {
	ArrayList<ORGParent> list = new ArrayList<ORGParent>();
	if (fOrgsToIndices != null)
	{
	    // Every recorded entry is returned, in order of its index.
	    list.addAll(fOrgsToIndices.values());
	}
	return list;
    }

    /**
     * Set the fMemoryBlockSegments; if value passed in is null or empty keeps the
     * existing value
     */
    public void setMemoryBlockSegments(
	    HashSet<MemoryBlockSegment> memoryBlockSegments)
    {
	// A null or empty set keeps the existing segments.
	if (memoryBlockSegments != null && memoryBlockSegments.size() > 0)
	{
	    fMemoryBlockSegments = memoryBlockSegments;
	}
    }
}
