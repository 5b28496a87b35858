package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.utils.MemoryMapException;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Node;

/**
 * Map element for an ORG group. Its length is zero at construction, and its children exist only
 * after build() runs.
 */
public class ORGParent extends MemoryMap {

	private MapElement fORGedElement; // The MapElement that this ORG is applied to.


	public ORGParent(MemoryMapLayout mapLayout, MapElement parent, String name, BigInteger address, 
			int offset, Node node, Set<String> groups) throws MemoryMapException {
		super(mapLayout, parent, name, address, offset, 0, "ORG", groups, node); //$NON-NLS-1$

		/* The length of this object will not be determined until some time after construction.
		 * Because of this, the value is set to zero. 
		 */
	}

	public void build() throws MemoryMapException {
		// If building fails, children are reset to an empty list rather than left partial, and
		// fIsBuilt stays false.
		fChildren = new ArrayList<>();
		AbstractMemoryMapRendering rendering = fMapLayout.getRendering();
		MemoryMapBuilder builder = rendering.getMapBuilder(this, fAddress, fNode, fOffset);
		try {
			builder.buildChildren();
		}
		catch (MemoryMapException e) {
			fChildren = Collections.emptyList();
			throw e;
		}
		fIsBuilt = true;
		if (fParent instanceof MemoryMap && ((MemoryMap)fParent).isBuilt()) {
			// Display.getCurrent() is non-null only on a UI thread. Off that thread the refresh is
			// skipped. The parent is refreshed only when it was already built.
			if (Display.getCurrent() != null) {
				if (rendering instanceof MemoryMapRendering) {
					((MemoryMapRendering)rendering).refreshElement(fParent);
				}
				else {
					rendering.refresh();	
				}
			}
		}
		
		// Inherit any child groups added to the parent MapElement
		addGroupsToChildren( this );
		
		// Report any changes to the group list 
		addGroupsToParent( builder.getAddedGroups() );
	}
	
	public boolean hasChildren() {
		return ( fChildren.isEmpty() ? false : true );
	}

	public MapElement getORGedToElement( ) {
		return fORGedElement;
	}

	protected void setORGedElement( MapElement m ) {
		// The first non-null element wins. Later calls are ignored.
		if( fORGedElement == null && m != null )
		{
			fORGedElement = m;
		}
	}

	public String getORGField()
	{
		return MemoryMapBuilder.getAttribute( fNode.getAttributes(), "FIELD" ); //$NON-NLS-1$
	}

	/**
	 * End offset of the last child, recursing into a nested ORG group. For example, a last child
	 * at offset 8 with length 4 gives 12. The result is 0 when not built or empty.
	 */
	public int getLastOffset()
	{
		int offset = 0;
		if( fIsBuilt && !fChildren.isEmpty() )
		{
			MapElement lastChild = (MapElement) fChildren.get( fChildren.size() - 1 );

			if( lastChild.isORGParent() )
			{
				offset = ((ORGParent)lastChild).getLastOffset();
			}
			else
			{	// Grab the last element offset
				offset = lastChild.getOffset() + lastChild.getLength();
			}
		}
		return offset;
	}

	@Override
	public MemoryByte[] getBytes() throws DebugException {
		return null;
	}

	@Override
	public int getOffset()
	{
		return fOffset;
	}

	@Override
	public boolean isORGParent() 
	{
		return true;
	}

	@Override
	public String getType() 
	{
		return "ORG"; //$NON-NLS-1$
	}

	@Override
	public boolean isEditable()
	{
		return false;
	}

	@Override
	public String getTagForExport( boolean preserveDirectoryStructure ) {
		StringBuffer tag = new StringBuffer("<"); //$NON-NLS-1$
		tag.append( "ORG_GROUP" ).append(" "); //$NON-NLS-1$ //$NON-NLS-2$
		tag.append( "FIELD" ).append(" = ").append("\"").append( this.getORGField() ).append("\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		tag.append(" ");  //$NON-NLS-1$
		tag.append( "Header" ).append(" = ").append("\"").append( this.fName ).append("\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		tag.append(" ");  //$NON-NLS-1$
		
		if( !fExplicitGroups.isEmpty() )
		{
			String groups = fExplicitGroups.toString();
			// Strips the brackets from the set's toString: [a, b] becomes "a, b".
			groups =  groups.replaceAll( "[\\]\\[]", "" ); //$NON-NLS-1$ //$NON-NLS-2$
			tag.append( "Groups" ).append(" = ").append("\"").append( groups ).append("\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			tag.append(" ");  //$NON-NLS-1$
		}
		
		tag.append(">"); //$NON-NLS-1$
		return tag.toString();
	}

}
