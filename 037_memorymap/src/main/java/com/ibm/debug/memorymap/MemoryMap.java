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
 * This class represents an element parsed out of the memory map xml file
 */

public class MemoryMap extends MapElement
{
	public static final String PREFIX = "memory_map."; //$NON-NLS-1$
	public static final int PARTITION_LENGTH = 16;
	/**
	 * With PARTITION_LENGTH at 16 this is 16 + 2 = 18 bytes. HEX, ASCII, EBCDIC and CHARACTER
	 * fields longer than 18 bytes are split into 16-byte partitions and are not edited as a whole.
	 */
	private static final int BREAKUP_LENGTH = PARTITION_LENGTH + (PARTITION_LENGTH / 8);	// hex values longer than this will be broken into partitions
	private String fType;									// type of element (ie ASCII, HEX, BIT, etc.)
	protected Node fNode;									// XML node associated with this element
	protected MemoryByte[] fMemory;							// actual bytes of memory
	protected boolean fIsBuilt;							// whether we have built the list of children for this element
	protected boolean fBuildInProgress = false;				// whether we are currently building the children of this element
	protected boolean fContainsORGElement = false;			// whether or not this element has an ORG in its children

	// Map from integer indexes to ORG parents whose indexes are where they should be inserted in the
	// current list of children.
	protected TreeMap<Integer, ORGParent> fOrgsToIndices;
	private String fDisplayType = "DEFAULT";				// display type associated
	protected HashSet<MemoryBlockSegment> fMemoryBlockSegments;	// a list of all memory block segments necessary for this element
	private MemoryMapSelection fLastSelection;				// the last selection containsAddress is called on
	private boolean fContainedLastSelection;				// whether or not there is an intersection with the last selection

	/**
	 * Creates a new memory map element based on the XML node provided
	 * @param layout The layout this element is being built from
	 * @param parent The parent of this element in the tree
	 * @param name The name of the element from the XML file
	 * @param address The address of the element
	 * @param offset The offset of the element from the start of the layout or external map
	 * @param length The length of the element
	 * @param type The type of this element as a string
	 * @param groups A set of the groups the element belongs to
	 * @param node The XML node that this element is based on
	 * @throws MemoryMapException If there is a problem building the element
	 */

	public MemoryMap(MemoryMapLayout layout, MapElement parent, String name, BigInteger address, int offset, int length, String type, Set<String> groups, Node node) throws MemoryMapException
	{
		super(layout, parent, name, address, length, groups);
		this.fOffset = offset;
		this.fType = type;
		this.fNode = node;

		// Each flag is an exact, case-sensitive match on the type attribute.
		this.fIsBitmask = this.fType.equals("BITMASK"); //$NON-NLS-1$
		this.fIsBit = this.fType.equals("BIT"); //$NON-NLS-1$
		this.fIsStructure = this.fType.equals("STRUCTURE"); //$NON-NLS-1$
		this.fIsUnion = this.fType.equals("UNION"); //$NON-NLS-1$
		this.fIsMap = this.fType.equals("MAP"); //$NON-NLS-1$
		this.fIsPadding = this.fType.equals("PADDING"); //$NON-NLS-1$


		// The parent is dereferenced here, so every element must be created with a non-null
		// parent. A map or structure counts as external when its layout differs from its parent's.
		this.fIsExternalMapOrStructure = (fIsMap || fIsStructure) && (this.fMapLayout != this.fParent.fMapLayout);

		// Bitmasks build their bits at construction time, before setupDisplayType. This lets the
		// BINARY display type set below reach the bits too.
		if (this.fIsBitmask)
		{
			this.buildChildrenAndAddGroups();
		}

		setupDisplayType();
		// The segment set is created only after the bitmask build above, so it is still null while
		// the bits are built.
		this.fMemoryBlockSegments = new HashSet<MemoryBlockSegment>();
	}

	/**
	 * Given the current type of the element, puts the display type of this
	 * element in its correct form. Types without a specific display type
	 * are displayed as decimal.
	 */

	public void setupDisplayType()
	{
		// The 16 and 32 bit hint types display as hex, like HEX itself; any type not listed falls
		// back to DECIMAL.
		if (fType.equals("HEX") || fType.equals("16_BIT_HINT") || fType.equals("32_BIT_HINT")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			fDisplayType = "HEX"; //$NON-NLS-1$
		else if (fType.equals("ASCII")) //$NON-NLS-1$
			fDisplayType = "ASCII"; //$NON-NLS-1$
		else if (fType.equals("EBCDIC")) //$NON-NLS-1$
			fDisplayType = "EBCDIC"; //$NON-NLS-1$
		else if (fType.equals("CHARACTER")) //$NON-NLS-1$
			fDisplayType = "HEX"; //$NON-NLS-1$
		else if (isBitmask())
			fDisplayType = "BINARY"; //$NON-NLS-1$
		else if (isPadding() || isBit() || isUnionMapOrStructure())
			fDisplayType = "DEFAULT"; //$NON-NLS-1$
		else
			fDisplayType = "DECIMAL"; //$NON-NLS-1$

		setDisplayType(fDisplayType);
	}

	/**
	 * Sets the display type of this element to the given type. If there are
	 * children for this element, they are set to the same display type. If that
	 * display type is the default, then their respective setupDisplayType calls
	 * get reset to the default.
	 *
	 * @param displayType
	 *            The new display type for this element
	 */

	public void setDisplayType(String displayType)
	{
		this.fDisplayType = displayType;

		if (hasChildren())
		{
			try
			{
				// Children that are not yet built are not built here. If listing them fails, they
				// keep their current display types.
				MapElement[] children = this.getChildren(false);

				for (int i = 0; i < children.length; i++)
				{
					if (children[i] instanceof MemoryMap)
					{
						// "DEFAULT" makes each child recompute its type from its own XML type
						// instead of copying this one.
						if ("DEFAULT".equals(displayType)) //$NON-NLS-1$
							((MemoryMap)children[i]).setupDisplayType();
						else
							((MemoryMap)children[i]).setDisplayType(displayType);
					}
				}
			}
			catch (DebugException e)
			{
			}
		}
	}

	/**
	 * Returns the current display type of this element. In general, this is the
	 * type the actual element is as determined by its XML type attribute. If
	 * the element has children who have a different display type, all children
	 * will be considered to be of type "Unknown" and this will be returned as
	 * the type of this element. However, if ALL children have the same type,
	 * then their type is taken as the type of this element and returned
	 * liniarly up the tree until is can get back to the root.
	 * 
	 * @return The actual display type of this element.
	 */

	public String getDisplayType()
	{
		// Maps, structures and zero-length fields start as UNKNOWN; agreement among the children
		// below overrides that.
		if ((isMap() || isStructure()) || isZeroLengthField())
			this.fDisplayType = "UNKNOWN"; //$NON-NLS-1$

		ListIterator<Object> iter = this.fChildren.listIterator();

		// A bitmask keeps its own type. Otherwise the type comes from the children only when the
		// first child is a MemoryMap and every MemoryMap child reports the same type; other
		// children are skipped. The result is stored in fDisplayType.
		if (!isBitmask() && iter.hasNext())
		{
			Object child = iter.next();

			if (child instanceof MemoryMap)
			{
				String displayType = ((MemoryMap)child).getDisplayType();

				while (iter.hasNext())
				{
					child = iter.next();

					if (child instanceof MemoryMap)
					{
						String childType = ((MemoryMap)child).getDisplayType();

						if (!displayType.equals(childType))
						{
							this.fDisplayType = "UNKNOWN"; //$NON-NLS-1$
							return this.fDisplayType;
						}
					}
				}

				this.fDisplayType = displayType;
			}
		}

		return this.fDisplayType;
	}

	/**
	 * Returns this element's XML node
	 * 
	 * @return This element's XML node
	 */

	public Node getNode()
	{
		return this.fNode;
	}

	/**
	 * Checks whether the memory of this element has not been retrieved yet,
	 * has no memory block segments, or whether any of its memory block
	 * segments is no longer up to date.
	 *
	 * @return True if the memory of this element needs to be refreshed
	 */

	protected boolean memoryIsOutOfSync()
	{
		// An element with no memory or no recorded segments always counts as out of sync.
		// Otherwise, a single segment whose retrieval status isn't 0 is enough.
		boolean outOfSync = fMemory == null || fMemoryBlockSegments.size() == 0;

		Iterator<MemoryBlockSegment> iter = this.fMemoryBlockSegments.iterator();

		while (iter.hasNext())	// check to see if the memory in this map element is in sync... only needs to check once though..
		{
			MemoryBlockSegment segment = iter.next();

			if (this.fMapLayout.getSegmentRetrievalStatus(segment) != 0)
			{
				outOfSync = true;
				break;
			}
		}

		return outOfSync;
	}

	/**
	 * Returns the bytes associated with this element, refreshing them if
	 * necessary. If the refresh fails, the stored bytes are cleared, the
	 * exception is logged and rethrown.
	 * 
	 * @return The memory bytes in this map element
	 */

	public MemoryByte[] getBytes() throws DebugException
	{
		if (memoryIsOutOfSync())
		{
			if (fParent.isBitmask() && isBit()) 	// If it is a bit in a bitmask, delegate to parent
			{
				// The bit shares the parent's byte array and segment set rather than fetching its
				// own range.
				this.fMemory = ((MemoryMap)this.fParent).getBytes();
				this.fMemoryBlockSegments = ((MemoryMap)this.fParent).fMemoryBlockSegments;
				return this.fMemory;
			}
			
			// For these, fMemory is returned as it stands, which is null unless it was set
			// elsewhere.
			if (this.isPadding() || isUnionMapOrStructure())	// padding in the middle of layout/bitmask has no data
				return this.fMemory;

			HashSet<MemoryBlockSegment> neededSegments = this.fMapLayout.findMatchingSegments(this.fAddress, this.fLength);

			// The matching segments are recorded only the first time; later calls keep the first
			// set.
			if (this.fMemoryBlockSegments.size() == 0)
				this.fMemoryBlockSegments = neededSegments;

			try
			{
				// Bytes are copied once. After that only the layout is refreshed, and fMemory
				// keeps the same array.
				if (this.fMemory == null)
					this.fMemory = this.fMapLayout.copyBytes(this.fLength, this.fAddress);
				else
					this.fMapLayout.refreshBytes();

				setAllAsRefreshed();
			}
			catch (DebugException ex)
			{
				// Clearing fMemory makes the next call copy the bytes again instead of refreshing
				// them.
				this.fMemory = null;
				MemoryMapPlugin.logException(ex);
				throw ex;
			}
		}

		return this.fMemory;
	}

	/**
	 * For each of the memory block segments that store data for this element,
	 * goes through and makes sure that each has been marked with the most
	 * recent refresh index.
	 */

	protected void setAllAsRefreshed()
	{
		Iterator<MemoryBlockSegment> iter = this.fMemoryBlockSegments.iterator();

		while (iter.hasNext())
		{
			MemoryBlockSegment segment = iter.next();
			// Every segment is stamped with the layout's current refresh index.
			segment.setRefreshIndex(this.fMapLayout.getRefreshIndex());
		}
	}

	/**
	 * Checks the type of this map element to determine if it can be edited.
	 * Additionally, checks the memory and makes sure that the MemoryByte the
	 * refresh collection is storing allows for write access.
	 *
	 * @return Whether or not this element can be editted
	 */

	@Override
	public boolean isEditable()
	{
		// Containers, bitmasks and padding can't be edited
		if (isUnionMapOrStructure() || isBitmask() || isPadding())
			return false;

		if (!this.fType.equals("16_BIT_INT") && //$NON-NLS-1$
				!this.fType.equals("16_BIT_UINT") && //$NON-NLS-1$
				!this.fType.equals("16_BIT_HINT") && //$NON-NLS-1$
				!this.fType.equals("32_BIT_INT") && //$NON-NLS-1$
				!this.fType.equals("32_BIT_UINT") && //$NON-NLS-1$
				!this.fType.equals("32_BIT_HINT") && //$NON-NLS-1$
				!this.fType.equals("32_BIT_FLOAT") && //$NON-NLS-1$
				!this.fType.equals("64_BIT_INT") && //$NON-NLS-1$
				!this.fType.equals("64_BIT_FLOAT") && //$NON-NLS-1$
				!this.fType.equals("CHARACTER") && //$NON-NLS-1$
				!this.fType.equals("HEX") && //$NON-NLS-1$
				!this.fType.equals("ASCII") && //$NON-NLS-1$
				!this.fType.equals("EBCDIC") && //$NON-NLS-1$
				!this.fType.equals("BIT")) //$NON-NLS-1$
		{
			return false;
		}

		// Long text and hex fields are shown as partitions, and only the partitions are edited.
		if ((this.fType.equals("HEX") || this.fType.equals("ASCII") ||  //$NON-NLS-1$ //$NON-NLS-2$
				this.fType.equals("EBCDIC") || //$NON-NLS-1$
				this.fType.equals("CHARACTER")) && this.fLength > BREAKUP_LENGTH) //$NON-NLS-1$
		{
			return false;
		}

		try
		{
			// Bytes must be fetched before their write access can be checked, and a fetch failure
			// makes the element read-only.
			getBytes();
		}
		catch (DebugException ex)
		{
			return false;
		}

		// If we made it this far we know the type is editable, but there still
		// may not be memory stored...
		if (fMemory != null && fLength != 0)
		{
			// An element with no memory or zero length is not editable.
			for (int i = 0; i < fMemory.length; i++)
			{
				if (!fMemory[i].isWritable())		// check each byte to make sure it's writeable
					return false;
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Checks the history bytes on any of the memory bytes that are a part of
	 * this element. Specifically, checks to see whether each byte has changed
	 * since it was last retrieved.
	 *
	 * @return True if this element (or any of its children) contain memory
	 *         bytes that have changed since they were retrieved form the
	 *         processor
	 */

	@Override
	public boolean hasChanged()
	{
		boolean hasChanged = false;

		if (hasChildren() && !isBitmask())
		{
			for (int i = 0; i < this.fChildren.size(); i++)
			{
				MapElement child = (MapElement)this.fChildren.get(i);

				if (child instanceof MemoryMap)
				{
					MemoryMap memoryMap = (MemoryMap)child;

					// Children holding bytes are checked directly and the others recursively;
					// children with neither contribute nothing. The first change found ends the
					// scan.
					if (memoryMap.fMemory != null)
						hasChanged =  checkMemoryForChange(memoryMap.fMemory);
					else if (memoryMap.hasChildren())
						hasChanged = child.hasChanged();

					if (hasChanged == true)
						return hasChanged;
				}
			}
		}
		else
		{
			try
			{
				// Leaves and bitmasks fetch and compare their own bytes, and a fetch failure
				// counts as unchanged.
				getBytes();
			}
			catch (DebugException ex)
			{ return false; }

			if (fMemory != null)
				hasChanged = checkMemoryForChange(fMemory);
		}

		return hasChanged;
	}

	/**
	 * Checks the given array of memory for bytes whose history is unknown.
	 *
	 * @param memory
	 *            A list of memory bytes to check for unknown history
	 * @return True if the bytes are known, false otherwise
	 */

	private boolean checkHistoryKnown(MemoryByte[] memory)
	{
		if (memory == null)
			return false;

		for (int i = 0; i < memory.length; i++)
		{
			if (!memory[i].isHistoryKnown())
				return false;
		}

		return true;
	}

	/**
	 * Checks the given memory to see whether any of the bytes held in it have
	 * changed since the last refresh call.
	 *
	 * @param memory
	 *            Bytes of memory to check history of
	 * @return True if any of the bytes passed in have changed, false otherwise
	 */

	private boolean checkMemoryForChange(MemoryByte[] memory)
	{
		if (memory == null)
			return false;

		for (int i = 0; i < memory.length; i++)
		{
			// One of the bytes has an unknown history. We can't rely on this one to tell us
			// if we should be marked as changed or not and so must report that we don't know...

			if (!memory[i].isHistoryKnown())
				return false;

			if (memory[i].isChanged())
			{
				// Only some bits in the byte may have changed, so check the bits of this element.
				if (isBit())
					return isBitChanged(i);
				else
					return true;
			}
		}

		return false;
	}

	/**
	 * If this map element doesn't yet contain the list of its children, but has
	 * the information to be able to build it's children then this method will
	 * build the internal list of children and return it.
	 *
	 * @param buildChildren
	 *            Whether the children of this element should be built
	 * @return A list of children for this map element
	 */
	@Override
	public MapElement[] getChildren(boolean buildChildren) throws DebugException
	{
		// Children are built on demand, only once. Any failure is wrapped in a DebugException with
		// this plugin id, handed to the rendering and rethrown.
		if (hasChildren() && !this.fIsBuilt && buildChildren)
		{
			try
			{
				getChildren();
			}
			catch (Exception ex)
			{
				String message = ex.getMessage();
				// A null message becomes an empty string.
				if (message == null)
					message = ""; //$NON-NLS-1$
				DebugException debugException = new DebugException(new Status(IStatus.ERROR,
																	   	 	 "com.ibm.debug.memorymap", //$NON-NLS-1$
																	   	 	 IStatus.OK,
																	   	 	 message,
																	   	 	 ex));

				this.fMapLayout.getRendering().registerDebugException(debugException);
				throw debugException;
			}
		}

		return super.getChildren(buildChildren);
	}

	/**
	 * If this element has a non-zero length and is a union, structure, or ORG
	 * parent, then this method returns true. Otherwise, this method takes a
	 * look at the children of this map element to see if they exist or not. If
	 * there are children, or this map element's length is too long, then true
	 * is returned otherwise false. However, this method does not check if the
	 * children contain any bytes of data that need to be refreshed.
	 * 
	 * @return False if this map element has no children or a length of zero,
	 *         true otherwise.
	 */
	@Override
	public boolean hasChildren()
	{
		// A zero-length element never has children, not even a container.
		if (this.fLength == 0)
			return false;

		if (this.isUnionMapOrStructure() || this.isORGParent())
			return true;

		// Long text and hex fields report children before they are split, because the partitions
		// are made on the first build.
		if (!super.hasChildren() && !elementIsTooLong())
			return false;

		return true;
	}

	/**
	 * Returns the actual, absolute address where this map element exists in the
	 * processor's memory. If this is a bit (or padding) within a bitmask, then
	 * the parent's address plus the byte part of the bit offset is returned. If
	 * the address is for a map element, the address of the layout is returned.
	 * 
	 * @return An address in the processor's memory
	 */

	@Override
	public BigInteger getAddress()
	{
		if (isMap())
		{
			this.fAddress = this.fMapLayout.getAddress();
			return this.fAddress;
		}

		if (isBit())
		{
			// Bit offsets count from the parent bitmask's address, and integer division keeps only
			// the byte part, so bit offset 13 lands on the parent address plus 1. The result is
			// cached in fAddress.
			this.fAddress = this.fParent.getAddress().add(BigInteger.valueOf(this.fOffset / 8));
			return this.fAddress;
		}

		if (isPadding() && fParent instanceof MemoryMap && fParent.isBitmask())
		{
			this.fAddress = this.fParent.getAddress().add(BigInteger.valueOf(this.fOffset / 8));
			return this.fAddress;
		}

		return this.fAddress;
	}

	/**
	 * Returns the type of this element as it was parsed in from the XML file
	 * 
	 * @return The type parsed from the "type" attribute of the XML file when
	 *         this map element was created
	 */

	@Override
	public String getType()
	{
		return this.fType;
	}

	/**
	 * Whether or not this element represents a union, map, or structure.
	 * 
	 * @return True if this element is a map, structure, or union, false if this
	 *         element represents anything else
	 */

	public boolean isUnionMapOrStructure()
	{
		if (this.isMap() || this.isUnion() || this.isStructure())
			return true;

		return false;
	}

	/**
	 * If the element is a map or an external structure, the offset returned is
	 * the reference offset. Otherwise, the element either contains an absolute
	 * offset or a relative offset. In which case the offset is returned. If
	 * this element is a bit in a bitmask, then the offset is calculated as the
	 * absolute offset of the parent plus this element's offset (converted to
	 * bytes). If it is a padding, also within a bitmask, the parent's offset is
	 * taken just like with bits.
	 * 
	 * @return The calculated offset for this particular element. When the
	 *         element is a bitmask bit, an offset in bytes is returned and
	 *         getBitOffset should be used to figure out which bit inside of
	 *         that byte.
	 */

	@Override
	public int getOffset()
	{
		if (isMap() || (isStructure() && isExternalMapOrStructure()))
			return fMapLayout.getReferenceOffsetIndex();

		if ((this.fParent instanceof MemoryMap) && isBit())
		{
			// This returns a byte offset: a bit at bit offset 13 in a bitmask at offset 4 yields
			// 5, while getBitOffset still returns 13.
			return ((MemoryMap)this.fParent).getOffset() + (this.fOffset / 8);
		}

		if ((fParent instanceof MemoryMap) && isPadding() && fParent.isBitmask())
		{
			return ((MemoryMap)this.fParent).getOffset() + (this.fOffset / 8);
		}

		return this.fOffset;
	}

	/**
	 * Returns the raw offset stored for this element. For a bit in a bitmask
	 * this is the bit offset.
	 * 
	 * @return The stored offset of this element
	 */

	public int getBitOffset()
	{
		return this.fOffset;
	}

	/**
	 * Returns the byte index from the start of the layout for this element,
	 * as calculated by getOffset.
	 * 
	 * @return The byte index from the start of the layout for this element
	 */
	public int getOffsetInLayout()
	{
		return this.getOffset();
	}

	/**
	 * Checks to see if this element should be represented by several memory
	 * map elements linked together. This should only ever be true for HEX,
	 * ASCII, EBCDIC, or CHARACTER fields, and only if the length of the field
	 * is greater than the constant BREAKUP_LENGTH.
	 * 
	 * @return True if this element contains one of the type strings specified
	 *         above, and is greater than the maximum length, false otherwise
	 */

	private boolean elementIsTooLong()
	{
		if (this.fLength > BREAKUP_LENGTH &&
				(this.fType.equals("HEX") || this.fType.equals("ASCII") || this.fType.equals("EBCDIC") || this.fType.equals("CHARACTER"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return true;

		return false;
	}

	/**
	 * Creates the children associated with this map element if any and adds
	 * them to its internal list. Elements that are too long are split into
	 * partitions instead.
	 */

	private void getChildren() throws MemoryMapException, DebugException
	{
		// fBuildInProgress guards against reentry while the builder is still creating this
		// element's children; a nested call returns without building.
		if (this.fIsBuilt || this.fBuildInProgress) return;

		this.fBuildInProgress = true;

		if (elementIsTooLong())
		{
			partitionElements();
			this.fIsBuilt = true;
		}
		else
		{
			try
			{
				buildChildrenAndAddGroups();
			}
			catch (MemoryMapException ex)
			{
				// On failure the children are left empty and fIsBuilt stays false, so a later call
				// tries the build again.
				fChildren = Collections.emptyList();
				this.fBuildInProgress = false;
				throw ex;
			}
		}

		this.fBuildInProgress = false;
	}

	private void buildChildrenAndAddGroups() throws MemoryMapException
	{
		this.fChildren = new ArrayList<Object>();

		int startOffset = getOffset();

		// Maps and bitmasks start their children at offset 0. Children of a bitmask therefore
		// carry offsets relative to it, and getOffset and getAddress add those to the parent's
		// values.
		if (this.isMap() || this.isBitmask())
			startOffset = 0;

		MemoryMapBuilder builder = this.fMapLayout.getRendering().getMapBuilder(this, this.fAddress, this.fNode, startOffset);
		builder.buildChildren();

		if (!this.isMap()) // maps don't pass their groups on
		{
			// Explicit groups go down to every descendant, and the groups the builder found go up
			// through every MemoryMap ancestor.
			addGroupsToChildren(this);
			addGroupsToParent(builder.getAddedGroups());
		}

		this.fIsBuilt = true;
	}

	/**
	 * When map elements are too long to handle as one single element, they get
	 * parsed here into several pieces which each are added as children to this element
	 */

	private void partitionElements() throws MemoryMapException
	{
		int i;

		// Partitions are added only once; a second call on an element that already has children
		// adds nothing.
		if (this.fChildren.size() > 0)
			return;

		// The strict comparison leaves the last piece, full or short, to the tail step below, so
		// no empty partition is ever made. A 40-byte field gives 16-byte pieces at 0 and 16 and an
		// 8-byte piece at 32; a 32-byte field gives two 16-byte pieces.
		for (i = 0; (i + PARTITION_LENGTH) < this.fLength; i += PARTITION_LENGTH)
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
	 * Creates a new MemoryMapPartitionElement based on the information provided
	 * and adds it to the list of children for this element
	 *
	 * @param offset
	 *            The offset of this partition from the base address for this
	 *            element
	 * @param length
	 *            The length of the partition that is to be created
	 */

	private void createAndAddPartition(int offset, int length) throws MemoryMapException
	{
		// Each partition keeps this element's type, explicit groups and XML node, and both its
		// address and offset move by the partition offset. A piece at 16 of an element at offset
		// 100 gets offset 116.
		MemoryMapPartitionElement map = new MemoryMapPartitionElement(this.fMapLayout,
																	 this,
																	 this.fAddress.add(BigInteger.valueOf(offset)),
																	 this.fOffset + offset,
																	 length,
																	 this.fType,
																	 this.fExplicitGroups,
																	 this.fNode);

		addChild(map);
	}

	/**
	 * Returns whether or not this memory map contains valid memory in the fields
	 * displayed on the SVE screen.
	 *
	 * @return True if the memory in the fields this map includes is valid, false
	 *         otherwise
	 */

	public boolean isMonitored()
	{
		boolean isMonitored = false;

		if (hasChildren())
		{
			// An unbuilt container reports false without building. Only children holding memory or
			// built subtrees are checked.
			if (!this.fIsBuilt)
				return false;

			for (int i = 0; i < this.fChildren.size(); i++)
			{
				MapElement child = (MapElement)this.fChildren.get(i);
				if (child instanceof MemoryMap)
				{
					MemoryMap memoryMap = (MemoryMap)child;
					if (memoryMap.fMemory != null)
					{
						isMonitored = checkHistoryKnown(memoryMap.fMemory);

						if (isMonitored == false)
							return false;
					}
					else if (memoryMap.hasChildren() && memoryMap.isBuilt())
					{
						isMonitored = memoryMap.isMonitored();

						if (isMonitored == false)
							return false;
					}
				}
			}
		}
		else
		{
			try
			{
				// A leaf fetches its bytes first; a failed fetch, no memory or zero length all
				// count as not monitored.
				getBytes();
			}
			catch (DebugException ex)
			{ return false; }

			if (fMemory != null && fLength != 0)
				return checkHistoryKnown(fMemory);
			else
				return false;
		}

		return true;
	}

	/**
	 * Adds the explicit groups of this element to all children of the given
	 * element, recursively.
	 *
	 * @param element
	 *            A map element whose children receive the groups
	 */

	protected void addGroupsToChildren(MapElement element)
	{
		ListIterator<Object> iterator = element.fChildren.listIterator();

		while (iterator.hasNext())
		{
			MapElement child = (MapElement)iterator.next();

			// At every depth the groups added are this element's, not the intermediate child's.
			child.fExplicitGroups.addAll(this.fExplicitGroups);

			if (child.hasChildren())
			{
				addGroupsToChildren(child);
			}
		}
	}

	protected void addGroupsToParent(Set<String> groups)
	{
		this.fImplicitGroups.addAll(groups);

		// The walk stops at the first parent that isn't a MemoryMap.
		if ((this.fParent != null) && (this.fParent instanceof MemoryMap))
			((MemoryMap)this.fParent).addGroupsToParent(groups);
	}

	public boolean isBuilt()
	{
		return this.fIsBuilt;
	}

	public void exportFromXML(MemoryMapFileWriter writer, int numTabs)
	{
		// Only the element children of this node are written, one tab level deeper; the node's own
		// tag is not.
		exportSingleNode(writer, this.fNode, numTabs + 1);
	}

	private void exportSingleNode(MemoryMapFileWriter writer, Node node, int numTabs)
	{
		Node child, attribute;
		NodeList children;
		NamedNodeMap attributes;
		StringBuffer nodeBuffer;
		boolean hasChildren = false;

		children = node.getChildNodes();
		nodeBuffer = new StringBuffer();

		for (int i = 0; i < children.getLength(); i++)
		{
			child = children.item(i);

			// Text and comment nodes are skipped.
			if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				attributes = child.getAttributes();

				nodeBuffer.append("<").append(child.getNodeName()).append(" "); //$NON-NLS-1$ //$NON-NLS-2$

				for (int k = 0; k < attributes.getLength(); k++)
				{
					attribute = attributes.item(k);
					nodeBuffer.append(attribute.getNodeName()).append(" = \""); //$NON-NLS-1$
					nodeBuffer.append(escapeAttribute(attribute.getNodeValue())).append("\" "); //$NON-NLS-1$
				}

				// Any child node counts, so an element holding only whitespace text gets an
				// opening and a closing tag rather than a self-closing one.
				hasChildren = child.getChildNodes().getLength() > 0;

				if (hasChildren)
				{
					// Lines end with CRLF.
					nodeBuffer.append(">\r\n"); //$NON-NLS-1$
					writer.append(numTabs, nodeBuffer.toString());
					exportSingleNode(writer, child, numTabs+1);

					String closingTag = new StringBuffer("</").append(child.getNodeName()).append(">\r\n").toString(); //$NON-NLS-1$ //$NON-NLS-2$
					writer.append(numTabs, closingTag);
				}
				else
				{
					nodeBuffer.append("/>\r\n"); //$NON-NLS-1$
					writer.append(numTabs, nodeBuffer.toString());
				}

				nodeBuffer = new StringBuffer();
			}
		}
	}

	/**
	 * Checks this map element and all of its children to see whether each
	 * contains the address that is passed in. Instead of the address being
	 * passed in as an absolute address, a selection is actually being passed in
	 * which contains an intersection with each of the address ranges that are
	 * potentially visible in the SVE.
	 *
	 * @param selection
	 *            An intersection between actual in memory addresses on the page
	 *            and addresses that this map element may specify
	 * @return True if this map element contains the address, false otherwise
	 */

	@Override
	public boolean containsAddress(MemoryMapSelection selection)
	{
		// The result is cached by selection identity, so the same selection object returns the
		// cached answer without checking the children again.
		if (selection == this.fLastSelection)
			return this.fContainedLastSelection;

		boolean containsAddress = super.containsAddress(selection);

		if (containsAddress == false)
		{
			// Children are searched only when this element itself doesn't contain the selection,
			// and the search stops at the first hit.
			for (int i = 0; i < this.fChildren.size(); i++)
			{
				MapElement child = (MapElement)this.fChildren.get(i);

				containsAddress = child.containsAddress(selection);

				if (containsAddress == true)
					break;
			}
		}

		this.fContainedLastSelection = containsAddress;
		this.fLastSelection = selection;

		return containsAddress;
	}

	@Override
	public String toString()
	{
		// The name and raw offset are separated by two spaces.
		return new StringBuilder(String.valueOf(this.fName)).append("  ").append(this.fOffset).toString(); //$NON-NLS-1$
	}

	@Override
	public String getTagForExport(boolean preserveDirectoryStructure)
	{
		StringBuffer buffer = new StringBuffer(super.getTagForExport(preserveDirectoryStructure));
		// The insertion point is one character before the last '>', which for a self-closing "/>"
		// is just before the '/'.
		int index = buffer.lastIndexOf(">") - 1; //$NON-NLS-1$
		Node node = null;

		if (this.isExternalMapOrStructure())
		{
			node = this.fMapLayout.getReferenceNode();
		}

		if (node == null)
			node = this.fNode;

		// Both attributes are copied from the reference node of an external map or structure,
		// otherwise from this element's own node.
		if (node.getAttributes().getNamedItem("offset") != null) //$NON-NLS-1$
		{
			buffer.insert(index, new StringBuilder("  offset = \""). //$NON-NLS-1$
								 append(node.getAttributes().getNamedItem("offset").getNodeValue()).append("\"").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// This is inserted at the same index as offset, so offset_mode ends up before offset in
		// the tag.
		if ((node.getAttributes().getNamedItem("offset_mode") != null)) //$NON-NLS-1$
		{
			buffer.insert(index, new StringBuilder(" offset_mode = \""). //$NON-NLS-1$
					 			 append(node.getAttributes().getNamedItem("offset_mode").getNodeValue()).append("\"").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return buffer.toString();
	}

	protected boolean isBitChanged(int i)
	{
		int locateByte = getOffsetInLayout();

		MemoryByte[] history = this.fMapLayout.getHistory();

		if ((history == null) || (fMemory == null))
			return false;

		if ((history.length == 0) || (locateByte >= history.length))
		{
			return false;	// no history to compare against
		}
		else
		{
			// The old value is read from the layout history at this element's byte index in the
			// layout, while the new value is the byte holding this bit in the bitmask's memory.
			int oldValue = history[locateByte].getValue();
			int newValue = fMemory[getBitOffset() / 8].getValue();

			String oldBits = Integer.toBinaryString(oldValue);

			// Integer.toBinaryString drops leading zeros, so the string is left-padded to 8
			// characters. Value 5 gives "101", and "00000000".substring(1, 6) supplies the five
			// missing zeros to make "00000101".
			if (oldBits.length() < 8)
				oldBits = new StringBuilder(String.valueOf("00000000".substring(1, (8 - oldBits.length()) + 1))).append(oldBits).toString(); //$NON-NLS-1$

			// A negative byte value is sign-extended to 32 binary digits, so only the last 8 are
			// kept; -1 becomes "11111111".
			if (oldBits.length() > 8)
				oldBits = oldBits.substring(oldBits.length() - 8);

			String newBits = Integer.toBinaryString(newValue);

			if (newBits.length() < 8)
				newBits = new StringBuilder(String.valueOf("00000000".substring(1, (8 - newBits.length()) + 1))).append(newBits).toString(); //$NON-NLS-1$

			if (newBits.length() > 8)
				newBits = newBits.substring(newBits.length() - 8);

			int offset = getBitOffset() % 8;

			// Bit positions within the byte count from the left of the 8-character string, so position 0 is the
			// most significant bit. A 3-bit field at bit offset 2 compares characters 2, 3 and 4,
			// and the scan stops at the end of the byte.
			for (int j = 0; j < this.fLength; j++)
			{
				if ((offset+j) >= (newBits.length()))
					break;

				if (newBits.charAt(offset + j) != oldBits.charAt(offset + j))
					return true;
			}

			return false;
		}
	}

	public boolean containsORGElement()
	{
		return this.fContainsORGElement;
	}

	public ORGParent getORGChild(int i)
	{
		Object value;
		ORGParent org = null;

		// Returns null when no ORG was recorded at index i.
		if (fOrgsToIndices != null)
		{
			value = fOrgsToIndices.get(new Integer(i));

			if (value instanceof ORGParent)
				org = (ORGParent)value;
		}

		return org;
	}

	public void addORGChild(ORGParent org)
	{
		// The key is the current child count, the position the ORG belongs at; if that key is
		// taken, the next free one is used. With 3 children and keys 3 and 4 in use, the key
		// becomes 5.
		int index = this.fChildren.size();
		Integer key = new Integer(index);

		if (this.fContainsORGElement)
		{
			while (this.fOrgsToIndices.containsKey(key))
			{
				key = new Integer(key.intValue() + 1);
			}
		}

		this.fContainsORGElement = true;

		if (fOrgsToIndices == null)
			fOrgsToIndices = new TreeMap<Integer, ORGParent>();

		fOrgsToIndices.put(key, org);
	}

	public ArrayList<ORGParent> getExternalOrgChildren()
	{
		Iterator<Integer> iter;
		ArrayList<ORGParent> list = new ArrayList<ORGParent>();

		if (fOrgsToIndices != null)
		{
			iter = fOrgsToIndices.keySet().iterator();

			// Every recorded entry is returned, in order of its index.
			while (iter.hasNext())
				list.add(fOrgsToIndices.get(iter.next()));
		}

		return list;
	}

	public void setMemoryBlockSegments(HashSet<MemoryBlockSegment> memoryBlockSegments)
	{
		// A null or empty set is ignored, and the current segments are kept.
		if (memoryBlockSegments != null && memoryBlockSegments.size() > 0)
			fMemoryBlockSegments = memoryBlockSegments;
	}
}
