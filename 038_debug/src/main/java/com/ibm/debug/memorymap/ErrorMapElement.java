package com.ibm.debug.memorymap;

import java.math.BigInteger;
import java.util.Set;

import org.w3c.dom.Node;

/**
 * Map element displaying an error
 */
public class ErrorMapElement extends MapElement
{
	/**
	 * Error message 
	 */
	private String fErrorMsg; 
	/**
	 * Element type 
	 */
	private String fType; 
	/**
	 * Original XML node 
	 */
	private Node fNode;

	/**
	 * Creates a new map element based on the given parameters
	 *  
	 * @param parentLayout the layout in which the element resides
	 * @param parent the parent element
	 * @param header element label
	 * @param errorMessage the error message
	 * @param address the address where the element is found
	 * @param offset offset from the parent 
	 * @param length length of this element
	 * @param type the element type
	 * @param groups groups this element belongs to
	 * @param element the XML element
	 */
	public ErrorMapElement(MemoryMapLayout parentLayout, MapElement parent, String header, String errorMessage, BigInteger address, int offset, int length, String type, Set<String> groups, Node element) 
	{
		// The superclass constructor takes no offset, so it is assigned here, after the path has
		// already been built from the header.
		super(parentLayout, parent, header, address, length, groups);
		fOffset = offset;			
		fErrorMsg = errorMessage;
		fType = type;
		fNode = element;
	}

	/**
	 * Returns this element's label which is its error message
	 * 
	 * @return the element name
	 */
	public String getLabel()
	{
		// The label is the error text, while the header passed to the constructor still names the
		// element in its path and export tag.
		return fErrorMsg;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.memorymap.MapElement#hasChanged()
	 */
	@Override
	public boolean hasChanged() 
	{
		// Always false, so an error element is never shown as changed.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.memorymap.MapElement#getOffset()
	 */
	@Override
	public int getOffset() 
	{
		if(fParent instanceof MemoryMap)
        {   	
        	MemoryMap parentMap = (MemoryMap)fParent;      	         

	        if("BIT".equals(fType)) //$NON-NLS-1$
	        {
	        	//Data is returned as byte[] and not bits so return byte offset instead of bit offset				
	        	if(parentMap.isBitmask())
	        	{
	        		// Inside a bitmask the stored offset counts bits. With a parent offset of 4
	        		// and a bit offset of 19, this returns 4 + 19/8 = 6; the bit within the byte
	        		// is dropped.
	        		return parentMap.getOffset() + (fOffset/8);
	        	}	        	
	        	
	        	// Outside a bitmask parent, the bit offset is returned unchanged.
	        	return fOffset;
	        }
	        else if(isPadding())
	        {
	        	if(parentMap.isBitmask())
	        	{
	        		return ((MemoryMap)fParent).getOffset() + (fOffset/8);
	        	}	        	
	        	
	        	return fOffset;
	        }             
        }
		
		// Elements whose parent is not a MemoryMap, and non-bit, non-padding elements, use the
		// stored offset directly.
		return fOffset;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.memorymap.MapElement#isEditable()
	 */
	@Override
	public boolean isEditable() 
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.memorymap.MapElement#getType()
	 */
	@Override
	public String getType() 
	{		
		return fType;
	}
	
	/**
	 * @see com.ibm.debug.memorymap.MapElement#getTagForExport(boolean)
	 */
	@Override
	public String getTagForExport(boolean absolutePath)
	{		
		StringBuffer mapElementDescription = new StringBuffer(super.getTagForExport(absolutePath));
		
		if(fNode != null)
		{
			// The superclass tag always ends in " >", so this index is the trailing space. Both
			// inserts use the same index, so offset_mode ends up before offset in the output.
			int index = mapElementDescription.lastIndexOf(">") - 1; //$NON-NLS-1$
			
			if(fNode.getAttributes().getNamedItem("offset") != null) //$NON-NLS-1$
			{
				mapElementDescription.insert(index, "  offset = \"" + fNode.getAttributes().getNamedItem("offset").getNodeValue() + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			
			if(fNode.getAttributes().getNamedItem("offset_mode") != null) //$NON-NLS-1$
			{
				mapElementDescription.insert(index, " offset_mode = \"" + fNode.getAttributes().getNamedItem("offset_mode").getNodeValue() + "\"");  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		
		return mapElementDescription.toString();
	}
}
