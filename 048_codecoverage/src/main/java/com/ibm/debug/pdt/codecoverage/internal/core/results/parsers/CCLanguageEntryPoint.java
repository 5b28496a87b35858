package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The default implementation of an entry point
 */
public abstract class CCLanguageEntryPoint implements ICCLanguageEntryPoint
{
	protected String                    fEntryPoint;			/* The entry point name */
	protected int                       fFirstLine;				/* The EP start line */
	/**
	 * -1 means not yet known; getLastLine derives the value on first call and caches it.
	 */
	protected int                       fLastLine = -1;			/* The last line */
	protected List<ICCLanguageEntryPoint>         fChildren;				/* The child EPs */
	protected ICCLanguageEntryPoint      fParent;				/* The parent EP */
	
	
	/**
	 * Create a EntryPoint.
	 * 
	 * @param entryPoint Name of entrypoint.
	 * @param firstLine Starting line.
	 */
	public CCLanguageEntryPoint(String entryPoint, int firstLine)
	{
		// Passing -1 defers the last line to getLastLine, which works it out from the next sibling
		// or the parent.
		this(entryPoint, firstLine, -1);
	}
	
	/**
	 * Create a EntryPoint.
	 * 
	 * @param entryPoint Name of entrypoint.
	 * @param firstLine Starting line.
	 * @param lastLine Ending line.
	 */
	public CCLanguageEntryPoint(String entryPoint, int firstLine, int lastLine)
	{
	    fEntryPoint = entryPoint;
	    fFirstLine = firstLine;
	    fLastLine = lastLine;
	    fChildren = new ArrayList<>();
	    fParent = null;
	}
	
	
	/**
	 * Set the name of the entrypoint.
	 * 
	 * @param name Name of entrypoint.
	 */
	@Override
	public void setEntryPoint(String name)
	{
	    fEntryPoint = name;
	}

	/**
	 * Return the name of the entrypoint.
	 *   
	 * @param qualified If true, use tree structure to prepend parent entrypoints
	 * to produce a fully qualified name.
	 * @param upperCase If true, the name is returned in upper case.
	 * 
	 * @return The name of the entrypoint. If not qualified this is identical to getEntryPoint()
	 */
	@Override
	public String getEntryPoint(boolean qualified, boolean upperCase)
	{
	    String returnValue = fEntryPoint;
	    if (upperCase)
	    {
	    	// A fixed Locale.ENGLISH keeps upper-casing independent of the default locale, which
	    	// could otherwise map letters such as "i" differently.
	    	returnValue = returnValue.toUpperCase(Locale.ENGLISH);
	    }
	    if (qualified)
	    {
	    	// Recurses up the parent chain. With qualifier "." a parent named MAIN and a child
	    	// named PARA1 give "MAIN.PARA1". A parent whose qualified name is empty adds no
	    	// separator.
	    	String parentName = (getParent() != null) ? getParent().getEntryPoint(true, upperCase) : "";
	    	if (parentName.isEmpty())
	    	{
	    		return returnValue;
	    	}
	    	return parentName + getQualifier() + returnValue;
	    }
	    
	    return returnValue;
	}
	
	/**
	 * Return the qualifying character to be used when able to link child nodes to their parent.
	 * 
	 * @return The qualifying character.
	 */
	@Override
	public abstract String getQualifier();
	
	/**
	 * Return the name of the entrypoint.
	 *   
	 * @return The unqualified name of the entrypoint.
	 */
	@Override
	public String getEntryPoint()
	{
		return getEntryPoint(false, false);
	}
	
	
	/**
	 * Return the starting line on this entrypoint.
	 * 
	 * @return Starting line.
	 */
	@Override
	public int getLine()
	{
	    return fFirstLine;
	}

	/**
	 * Return the ending line on this entrypoint.
	 * 
	 * @return Ending line.
	 */
	@Override
	public int getLastLine()
	{
		// Worked out once and cached. It is the line before the next sibling starts, or else the
		// parent's last line. Example: a next sibling on line 50 gives 49. A node with no sibling
		// and no parent must have its last line set beforehand, because getParent() is
		// dereferenced.
		if (fLastLine == -1)
		{
			ICCLanguageEntryPoint sibling = getNext();
			if (sibling != null)
			{
				fLastLine = sibling.getLine() - 1;
			}
			else
			{
				fLastLine = getParent().getLastLine();
			}
		}
		return fLastLine;
	}
	
	/**
	 * Set the ending line on this entrypoint.
	 * 
	 * @param line Ending line.
	 */
	@Override
	public void setLastLine(int line)
	{
		fLastLine = line;
	}

	
	/**
	 * Set the parent for this object
	 * 
	 * @param parent The parent entrypoint
	 */
	@Override
	public void setParent(ICCLanguageEntryPoint parent)
	{
	    fParent = parent;
	}

	
	/**
	 * Return the parent of this object
	 * 
	 * @return The parent entrypoint
	 */
	@Override
	public ICCLanguageEntryPoint getParent()
	{
	    return fParent;
	}

	
	/**
	 * Return all children of this object.
	 * 
	 * @param nested Include children of children.
	 * 
	 * @return All children of this entrypoint.
	 */
	@Override
	public List<ICCLanguageEntryPoint> getChildren(boolean nested)
	{
		// The nested result is a new pre-order list, each child followed by its descendants. The
		// non-nested result is the live internal list, so changing it changes the tree.
		if (nested)
		{
		    ArrayList<ICCLanguageEntryPoint> nodes = new ArrayList<>();
		    for (ICCLanguageEntryPoint child : fChildren)
		    {
		    	nodes.add(child);
		    	nodes.addAll(child.getChildren(true));
		    }
		    return nodes;
		}
		return fChildren;
	}

	
	/**
	 * Extract a child at the specified index.
	 * 
	 * @param index Index.
	 * 
	 * @return The child at the specified position.
	 */
	@Override
	public ICCLanguageEntryPoint getChild(int index)
	{
		// An index past the end gives null instead of throwing; getNext relies on this to report
		// the last sibling.
		if (index < fChildren.size())
		{
	    	return fChildren.get(index);
		}
	    return null;
	}

	
	/**
	 * Return the index of provided entrypoint or -1
	 * 
	 * @param child entrypoint
	 * 
	 * @return index or -1 if not found.
	 */
	@Override
	public int getChildIndex(ICCLanguageEntryPoint child)
	{
	    return fChildren.indexOf(child);
	}

	/**
	 * Return the same level entrypoint or null .
	 * 
	 * @return same level entrypoint or null.
	 */
	@Override
	public ICCLanguageEntryPoint getNext()
	{
		if (fParent != null)
		{
		   int myIndex = fParent.getChildIndex(this);
		   return fParent.getChild(myIndex + 1);
		}
		return null;
	}

	
	/**
	 * Add the specified entrypoint to this entrypoint's children.
	 * 
	 * @param childNode The entrypoint to be added.
	 */
	@Override
	public void addChild(ICCLanguageEntryPoint childNode)
	{
	    // Sets the back-link that getNext and qualified names depend on.
	    fChildren.add(childNode);
	    childNode.setParent(this);
	}

	
	/**
	 * Delete the specified entrypoint from this entrypoint's children.
	 * 
	 * @param childNode The entrypoint to be deleted.
	 * 
	 * @return True if successful.
	 */
	@Override
	public boolean removeChild(ICCLanguageEntryPoint childNode)
	{
	    // Only the list entry is removed; the child's parent link is left as it is.
	    return fChildren.remove(childNode);
	}
}
