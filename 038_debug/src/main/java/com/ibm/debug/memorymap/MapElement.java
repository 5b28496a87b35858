package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.utils.CachedMapElement;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapProperty;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugException;
import org.eclipse.osgi.util.NLS;

/**
 * A node in the map tree. Each element keeps its own address, length and offset. Group membership
 * is split into explicit groups, which are exported and cached, and implicit groups, which are
 * inherited from descendants.
 */
public abstract class MapElement
{
	/**
	 * A shared immutable list marks "no children yet". addChild checks for it by identity and
	 * replaces it before adding anything, because adding to it would throw.
	 */
	private static final List<Object> EMPTY_LIST= Collections.emptyList();
		
	protected MapElement fParent;	
	protected List<Object> fChildren;	// List of MapElements
	
	protected BigInteger fAddress;
	protected int fLength;
	protected int fOffset;
	
	protected  MemoryMapLayout fMapLayout; //Make sure this gets set. Must be set before calling getId
	 
	protected String fName;
	protected String fPath;
	protected Set<String> fExplicitGroups;
	protected Set<String> fImplicitGroups;
	protected String fDescription;
	
	protected boolean fIsExternalMapOrStructure;
	protected boolean fIsBit;
	protected boolean fIsBitmask;
	protected boolean fIsPadding;
	protected boolean fIsMap;
	protected boolean fIsUnion;
	protected boolean fIsStructure;
	
	/**
	 * Create a new Map Element
	 * @param name element name
	 * @param length the length of the element
	 */
	public MapElement(MemoryMapLayout mapLayout, MapElement parent, String name, BigInteger address, int length, Set<String> groups)
	{			
		fMapLayout = mapLayout;
		fParent = parent;
		fChildren = EMPTY_LIST;
		fLength = length;
		fExplicitGroups = groups;
		fImplicitGroups = new HashSet<String>();
		fName = name;
		fAddress = address;
		
		// This must run after fParent and fName are set, because the path is built from both.
		setPath();
	}
	
	private void setPath()
	{
		if(fParent != null)
		{
			// The root path "/" gets no extra separator. A parent "/" with a child "A" gives "/A",
			// and "/A" with "B" gives "/A/B".
			StringBuffer buf = new StringBuffer(fParent.getPath());
			
			if(!fParent.getPath().equals("/")) //$NON-NLS-1$
			{
				buf.append("/"); //$NON-NLS-1$
			}
			
			buf.append(fName);
			
			fPath = buf.toString();
		}
		
		// A MemoryMapParent is always "/", whatever its parent. Any other element without a parent
		// keeps a null path.
		if(this instanceof MemoryMapParent)
		{
			fPath = "/"; //$NON-NLS-1$
		}
	}
	
	/**
	 * Get sub elements of this element
	 * @param buildTree not used by this implementation
	 * @return an array of sub-elements
	 * @throws DebugException 
	 */	
	public MapElement[] getChildren(boolean buildTree) throws DebugException
	{
		List<Object> returnChildren = getChildrenAsList();		
		return returnChildren.toArray(new MapElement[returnChildren.size()]);
	}
	
	/**
	 * Get sub elements of this element that belong to the current group
	 * @return a list of sub-elements
	 */
	public List<Object> getChildrenAsList()
	{
		List<Object> returnChildren = null;

		if(fChildren == null)
		{
			returnChildren = Collections.emptyList();
		}
		else
		{			
			// Filtering works on a copy, so fChildren is never changed by a group filter.
			returnChildren = new ArrayList<Object>(fChildren); 
			
			if(fMapLayout != null)
			{
				String currentGroup = fMapLayout.getRendering().getCurrentGroup();
				
				if(currentGroup != null)
				{
					ListIterator<Object> iter = returnChildren.listIterator();
					
					while(iter.hasNext())
					{
						Object next = iter.next();
						
						// A child is kept if it is in "ALL" or in the current group.
						// Non-MapElement entries and children with null groups are never filtered
						// out.
						if((next instanceof MapElement) && 
							(((MapElement)next).getGroups() != null) && 
							(!((MapElement)next).getGroups().contains("ALL")) &&  //$NON-NLS-1$
							(!((MapElement)next).getGroups().contains(currentGroup)))
						{					
							iter.remove();
						}
					}
				}
			}
		}
		
		return returnChildren;
	}
	
	/**
	 * Adds the specified child to this MapElement
	 * @param child
	 */
	public void addChild(MapElement child)
	{
		// Duplicates, by equals, are ignored once the list is real.
		if(fChildren == EMPTY_LIST)
		{
			fChildren = new ArrayList<Object>();
			fChildren.add(child);
		}
		else
		{
			if(!fChildren.contains(child))
			{
				fChildren.add(child);				
			}
		}		
	}
	
	/**
	 * Set a new display name for the node.
	 */
	public void setName(String newName)
	{
		fName = newName;
	}
	
	/**
	 * Remove the given child
	 * @param child
	 */
	public void removeChild(MapElement child)
	{
		fChildren.remove(child);
	}
	
	/**
	 * Get the parent of this element
	 * @return parent or null if top level
	 */
	public MapElement getParent()
	{
		return fParent;
	}

	/**
	 * Does this element have children?
	 * @return true if there are children
	 */
	public boolean hasChildren()
	{
		return !fChildren.isEmpty();
	}
	
	/**
	 * @return true if data has changed since last refresh
	 */
	public abstract boolean hasChanged();
	
	/**
	 * @return the address of the field
	 */
	public BigInteger getAddress()
	{
		// A missing address reads as zero, but updateAddress still needs a non-null fAddress.
		if(fAddress == null)
		{
			return BigInteger.valueOf(0);
		}
		
		return fAddress;
	}

	/**
	 * Updates the address of the element by the given offset.
	 * @param offset
	 */
	protected void updateAddress(BigInteger offset)
	{
		fAddress = fAddress.add(offset);
		
		for (int i = 0; i < fChildren.size(); i++)
		{
			MapElement next = (MapElement)fChildren.get(i);
			// Only children in the same layout move with this element. Children from a nested
			// layout keep their addresses.
			if(next.getLayout() == fMapLayout)
			{
				next.updateAddress(offset);
			}
		}
	}
	
	/**
	 * @return the name of the field
	 */
	public String getName()
	{	
		return fName;
	}
	
	public String getPath()
	{
		return fPath;
	}
	
	 /**
	 * @return the length of the field
	 */
	public int getLength()
	{
		return fLength;
	}
	
	/**
	 * @return description for this element
	 */
	public String getDescription()
	{
		return (fDescription == null)? "" : fDescription; //$NON-NLS-1$
	}
	
	/**
	 * Sets the description of the node
	 * @param newDesc
	 */
	public void setDescription(String newDesc)
	{
		fDescription = newDesc;
		cacheElementProperties();
	}

	/**
	 * Creates a string to write the MM in XML format
	 * 
	 * @param topLevel true to write mapping files of nested layouts relative to their parent's mapping file
	 */
	public String getTagForExport(boolean topLevel)
	{		
		StringBuffer mapElementDescription = new StringBuffer("<"); //$NON-NLS-1$
		
		//Always write FIELD as the element tag
		String elementType = "FIELD"; //$NON-NLS-1$
		int elementLength = 0;
		String elementName = "";  //$NON-NLS-1$
		
		mapElementDescription.append(elementType).append(" "); //$NON-NLS-1$
		
		elementLength = fLength;
		elementName = fName; 
		
		if(isMap())
		{
			// A map exports its layout's reference name and length instead of its own.
			elementLength = fMapLayout.getReferenceLength();
			elementName = fMapLayout.getReferenceName();
		}
					
		mapElementDescription.append(" "); //$NON-NLS-1$
		mapElementDescription.append("Header").append(" = ").append("\"").append(escapeAttribute(String.valueOf(elementName))).append("\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		mapElementDescription.append(" "); //$NON-NLS-1$
		mapElementDescription.append("length").append(" = ").append("\"").append(elementLength).append("\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		mapElementDescription.append(" "); //$NON-NLS-1$
		mapElementDescription.append("Type").append(" = ").append("\"").append(getType()).append("\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		mapElementDescription.append(" "); //$NON-NLS-1$
		
		if(getDescription().length() > 0)
		{
			mapElementDescription.append("description").append(" = ").append("\"").append(escapeAttribute(fDescription)).append("\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			mapElementDescription.append(" "); //$NON-NLS-1$
		}

		if(!(fExplicitGroups.isEmpty()))
		{
			// Set.toString gives "[a, b]". Stripping the brackets leaves "a, b". Any bracket
			// inside a group name is removed too.
			String groupString = fExplicitGroups.toString();
			//Need to remove all brackets from the string
			groupString = groupString.replaceAll("[\\]\\[]", ""); //$NON-NLS-1$ //$NON-NLS-2$					
			
			mapElementDescription.append("Groups").append(" = ").append("\"").append(escapeAttribute(groupString)).append("\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			mapElementDescription.append(" "); //$NON-NLS-1$
		}

		if(isExternalMapOrStructure())
		{
			if(getType().equals("MAP")) //$NON-NLS-1$
			{				
				mapElementDescription.append("layout"); //$NON-NLS-1$
			}
			else
			{
				mapElementDescription.append("filename"); //$NON-NLS-1$
			}
			
			mapElementDescription.append(" = ").append("\"").append(escapeAttribute(String.valueOf(getMappingFile(topLevel)))).append("\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			mapElementDescription.append(" "); //$NON-NLS-1$
		}
		
		// ErrorMapElement inserts attributes just before the final space, so the tag must keep
		// ending in " >".
		mapElementDescription.append(">"); //$NON-NLS-1$
		
		return mapElementDescription.toString();
	}

	/**
	 * Escapes characters that are not allowed verbatim in an XML attribute value.
	 */
	public static String escapeAttribute(String value)
	{
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}

	/**
	 * @return the offset of the element from its parent
	 */
	public abstract int getOffset();

	/**
	 * Returns whether or not the element is editable.
	 * 
	 * @return true is data in this field is editable, false otherwise
	 */
	public abstract boolean isEditable();

	/**
	 * Gets the reproducible type of the element, based on the source mapping file.
	 * 
	 * @return the element type
	 */
	public abstract String getType();
	
	/**
	 * Determines if the byte range fits within this field.
	 * 
	 * @param selection specifies the selection bounds
	 * @return true if the selection does fit
	 */
	public boolean containsAddress(MemoryMapSelection selection)
	{
	    if(selection == null || selection.getStartAddress() == null)
		{
			return false;
		} 

		// This is true for any overlap: the selection starts inside, ends inside, or spans the
		// element. For an element [100,108), a selection at 96 of length 8 matches, but a
		// selection at 108 does not. A zero-length element only matches through the third case.
		if(((selection.getStartAddress().compareTo(getAddress()) >= 0) && (selection.getStartAddress().compareTo(getAddress().add(BigInteger.valueOf(fLength)))<0)) || 
		   ((selection.getStartAddress().add(BigInteger.valueOf(selection.getLength())).compareTo(getAddress()) > 0) && (selection.getStartAddress().add(BigInteger.valueOf(selection.getLength())).compareTo(getAddress().add(BigInteger.valueOf(fLength)))<=0)) ||
		   ((selection.getStartAddress().compareTo(getAddress()) < 0 && (selection.getStartAddress().add(BigInteger.valueOf(selection.getLength())).compareTo(getAddress().add(BigInteger.valueOf(fLength)))>0))))
		{
			return true;
		}	
		
		return false;
	}
	
	/**
	 * 
	 * @return layout for this element or null if it is not contained in one
	 */
	public MemoryMapLayout getLayout()
	{
		return fMapLayout;
	}
	
	/**
	 * @return the address of this element in a hex string
	 */
	public String getAddressInHexString()
	{
		return NLS.bind(MemoryMapLabels.hex_string_prefix, getAddress().toString(16).toUpperCase()); 
	}
	
	/**
	 * Gets groups to which this Map Element belongs
	 * @return the explicit and implicit groups of this element
	 */
	public Set<String> getGroups()
	{
		HashSet<String> combinedGroups = new HashSet<String>(fExplicitGroups);
		combinedGroups.addAll(fImplicitGroups);
				
		// "ALL" overrides every other group. The result is then just {"ALL"}, and it is always a
		// fresh set.
		if(combinedGroups.contains("ALL")) //$NON-NLS-1$
		{
			combinedGroups = new HashSet<String>();
			combinedGroups.add("ALL"); //$NON-NLS-1$
		}
		
		return combinedGroups;
	}
	
	/**
	 * Adds the specified group to this element, creating it if necessary.
	 * @param group the name of the group
	 * @param addToAncestors whether or not to add the group to implicit groups lists of ancestor elements
	 */
	public void addGroup(String group, boolean addToAncestors) 
	{
		if ("ALL".equals(group)) //$NON-NLS-1$
        {
        	// Joining "ALL" discards all other memberships. Joining any other group instead drops
        	// "ALL" here and, where no sibling subtree still holds it, from ancestors.
        	clearExplicitGroups();
        	clearImplicitGroups();
        }
		else
		{
			removeFromExplicitGroups("ALL"); //$NON-NLS-1$
            removeFromImplicitGroups("ALL"); //$NON-NLS-1$
            removeFromAncestors("ALL"); //$NON-NLS-1$
		}
		
		if (!getGroups().contains("ALL")) //$NON-NLS-1$
		{
			addToExplicitGroups(group);
		}
	
		// A map's groups are not propagated to its ancestors or to its children.
		if(this instanceof MemoryMap && ((MemoryMap)this).isMap())
		{
			// If this is a map, don't add it to the implicit group list				
			return; 
		}
			
		if(addToAncestors)
		{		
	        // add to implicit group of ancestor elements
	        MapElement current = fParent;
	
	        // The walk stops at the root or at a MAP element. Every ancestor before that must be a
	        // MemoryMap, or the cast throws.
	        while (!(current instanceof MemoryMapParent) && 
	               !"MAP".equals(((MemoryMap)current).getType())) //$NON-NLS-1$
	        {
	            // Ancestors already in "ALL" are left alone, since "ALL" covers every group.
	            if (!current.getGroups().contains("ALL")) //$NON-NLS-1$
	            {
	            	 if("ALL".equals(group)) //$NON-NLS-1$
	                 {
	                 	current.clearImplicitGroups();
	                 }
	                 
	            	 current.addToImplicitGroups(group);
	            }
	            
	            current = current.fParent;                
	        }
        }
        
		// add to children
        ListIterator<Object> iter=fChildren.listIterator();		
		
        while(iter.hasNext())
        {
            ((MapElement)iter.next()).addGroup(group, false);                    
        }
	}
	
	/**
	 * Removes this element and its children from the specified group.
	 * @param group the name of the group
	 */ 
	public void removeGroup(String group)
	{
		removeFromExplicitGroups(group);
        removeFromImplicitGroups(group);
				 
		ListIterator<Object> childrenIterator = fChildren.listIterator();
		
        // Children are cleared before the ancestors are checked. removeFromAncestors treats any
        // descendant still holding the group as a reason to keep it.
        while(childrenIterator.hasNext())
        {
            ((MapElement)(childrenIterator.next())).removeGroup(group);
        }
        
        if(this instanceof MemoryMap && ((MemoryMap)this).isMap())
		{
			//If this is a map, don't remove it from the implicit group list
			return; 
		}
		
        removeFromAncestors(group);   
        
        
        // Need to re-add all groups to ancestors from which they may have been removed unnecessarily 
        if ("ALL".equals(group)) //$NON-NLS-1$
        {
        	// Removing "ALL" may have cleared implicit groups that this subtree still uses. Each
        	// rendering group still contained is added back to this element's and its ancestors' implicit sets.
        	Iterator<String> groupNames = fMapLayout.getRendering().getGroups();
        	while (groupNames.hasNext())
        	{
        		String nextGroup = groupNames.next();
        		if (containsGroup(nextGroup))
        		{
        			addToImplicitGroups(nextGroup);
        		}
        		MapElement current = fParent;
        		while (!(current instanceof MemoryMapParent) && 
        			   !"MAP".equals(((MemoryMap)current).getType())) //$NON-NLS-1$
        		{
        			if (!current.getGroups().contains("ALL") && current.containsGroup(nextGroup)) //$NON-NLS-1$
        			{
        				current.addToImplicitGroups(nextGroup);
        			}
        			current = current.fParent;
        		}
        	}
        }
	}

	public boolean isZeroLengthField()
	{
		if(fLength == 0) 
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Query whether this element is contained in a XML map
	 * @return <CODE>true</CODE> if this element is contained in a XML map, otherwise
	 *         <CODE>false</CODE>
	 */
	public boolean isORGParent()
	{
		return false;
	}

	/**
	 * Removes an element from its parents' implicit groups lists.
	 * The element will only be removed if there are no other elements in the parent which
	 * belong to this group. 
	 * @param group the name of the group
	 */
	private void removeFromAncestors(String group)
	{	
		 // Remove the group from all ancestors that don't have an alternative group reference.
        MapElement current = fParent;

        // The walk requires the parent chain to reach a MemoryMapParent, because a null parent
        // would throw. Each ancestor keeps the group if any of its children's subtrees still
        // contains it.
        while (!(current instanceof MemoryMapParent))
        {
            boolean removed = false;

         
            // Keeps looking for an alternative reference to the group.
				ListIterator<Object> iter=current.fChildren.listIterator();
	        	
	        	while(!removed && iter.hasNext())
	        	{
	        		MapElement next = (MapElement)iter.next();
	            
	                if (next.containsGroup(group))
	                {
	                    removed = true;
	                }
	        	}	                
	   
            // There were no occurrences of the group, so delete it.
            if (!removed)
            {
                current.removeFromImplicitGroups(group);
            }
            
            current = current.fParent;
        }
	}
	
	/**
     * This method is called to see if the MapElement or any child
     * MapElements belong to the given group.
     * @param group
     * @return true if this element or a descendant belongs to the group
     */
	private boolean containsGroup(String group)
	{
		// Because getGroups collapses to {"ALL"}, an element in "ALL" matches only "ALL", not
		// named groups.
		if(getGroups().contains(group))
		{
		    return true;
		}
		
		ListIterator<Object> iter = fChildren.listIterator();
		
		while(iter.hasNext())
		{
			if (((MapElement) iter.next()).containsGroup(group))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns a copy of this element's explicit XML groups mappings
	 * @return a set of groups
	 */
	public Set<String> getExplicitGroups()
	{
		return new HashSet<String>(fExplicitGroups);
	}
	
	private void addToExplicitGroups(String group)
	{
		fExplicitGroups.add(group);
		// Only explicit groups and the description are cached. Implicit group changes never
		// trigger caching.
		cacheElementProperties();
	}

	private void removeFromExplicitGroups(String group)
	{
		fExplicitGroups.remove(group);
		cacheElementProperties();
	}
	
	private void clearExplicitGroups()
	{
		fExplicitGroups.clear();		
		cacheElementProperties();
	}
	
	private void addToImplicitGroups(String group)
	{
		fImplicitGroups.add(group);
	}

	private void removeFromImplicitGroups(String group)
	{
		fImplicitGroups.remove(group);
	}
	
	private void clearImplicitGroups()
	{
		fImplicitGroups.clear();
	}
	
	/**
	 * Cache values that are stored in the propertiesFile
	 */
	private void cacheElementProperties()
	{
		boolean doExport = MemoryMapPlugin.getInstance().getPreferenceStore().getBoolean("com.ibm.debug.memorymap.do_export"); //$NON-NLS-1$
		
		//Cache properties if not exporting to save computation.
		if(!doExport && fMapLayout.getRendering().supportsCaching())
		{
			MemoryMapProperty elementProperties = new MemoryMapProperty();	
			elementProperties.addToCache("description", getDescription()); //$NON-NLS-1$
			elementProperties.addToCache("Groups", fExplicitGroups); //$NON-NLS-1$
			
			fMapLayout.getRendering().addToCache(getId(), elementProperties);
		}
	}
	
	/**
	 * Get the id object for this MemoryMapElement
	 * @return the element id
	 */
	protected CachedMapElement getId()	
	{
		// The cache key combines name, type, length, offset and mapping file. Changing any of them
		// after caching makes later lookups use a different key.
		CachedMapElement id = new CachedMapElement(fName, getType(), fLength, getOffset(), new Path(fMapLayout.getMappingFile()));
		
		return id;
	}
	
	/**
	 * @param preserveStructure
	 * @return the map location
	 */
	private String getMappingFile(boolean preserveStructure)
	{
		IPath fullPath = Path.fromOSString(fMapLayout.getMappingFile());
		
		//If the element comes from a different mapping file than its parent, export it as a path relative to the parent's file
		if(preserveStructure && (fParent.fMapLayout !=  fMapLayout))
		{	
			return MemoryMapUtils.makeRelative(fullPath, Path.fromOSString(fParent.getLayout().getMappingFile()));
		}
		
		//Otherwise use just the file name
		return fullPath.lastSegment();		
	}

	public boolean isBit()
	{
		return fIsBit;
	}
	
	public boolean isBitmask()
	{
		return fIsBitmask;
	}

	public boolean isExternalMapOrStructure()
	{
		return fIsExternalMapOrStructure;
	}

	public boolean isMap()
	{
		return fIsMap;		
	}
	
	public boolean isPadding()
	{
		return fIsPadding;
	}

	public boolean isStructure()
	{
		return fIsStructure;
	}
	
	public boolean isUnion()
	{
		return fIsUnion;
	}
}
