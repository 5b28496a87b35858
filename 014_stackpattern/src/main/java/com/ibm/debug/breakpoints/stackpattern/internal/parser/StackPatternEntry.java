package com.ibm.debug.breakpoints.stackpattern.internal.parser;

import com.ibm.debug.breakpoints.stackpattern.StackPatternRoot;
import com.ibm.debug.xmlui.api.XUIAttribute;
import com.ibm.debug.xmlui.api.XUIAttributeList;

/**
 * One entry of a stack pattern. It holds a name, a negate flag and attributes, and asks its root
 * for its position.
 */
public class StackPatternEntry
{
	private String fName;
	private XUIAttributeList fAttributes;
	private boolean fIsNegate = false;
	private StackPatternRoot fRoot;
	
	/**
	 * Get the name for this stack pattern.
	 * 
	 * @return The name for this stack pattern.
	 */
	public String getName()
	{
		return fName;
	}
	
	/**
	 * Set the name for this stack pattern.
	 * 
	 * @param name The name for this stack pattern.
	 */
	public void setName(String name)
	{
		fName = name;
	}
	
	/**
	 * Set the negate value of this pattern.
	 * 
	 * @param isNegate The negate value.
	 */
	public void setNegate(boolean isNegate)
	{
		fIsNegate = isNegate;
	}
	
	/**
	 * Returns whether this pattern entry is negated.
	 * 
	 * @return true if this pattern entry is negated, false otherwise.
	 */
	public boolean isNegate()
	{
		return fIsNegate;
	}
	
	/**
	 * Adds the specified attribute under this stack pattern.
	 * 
	 * @param attr The specified attribute.
	 */
	public void addAttribute(XUIAttribute attr) 
	{
		fAttributes.addAttribute(attr);
	}
	
	/**
	 * Get the attributes under this stack pattern.
	 * 
	 * @return The attributes under this stack pattern.
	 */
	public XUIAttributeList getAttributes()
	{
		return fAttributes;
	}
	
	/**
	 * Replace this patter's attributes with the specified attributes.
	 * 
	 * @param attributes The specified attributes.
	 */
	public void setAttributes(XUIAttributeList attributes)
	{
		fAttributes = attributes;
		// This also overwrites the name with a label built by the root's language adapter, so an
		// earlier setName value is lost. The root and its adapter must already be set.
		fName = fRoot.getLanguageAdapter().getStackFrameImporter().getPatternLabel(attributes);
	}
	
	/**
	 * Create a new stack pattern with the specified name and stack pattern root.
	 * 
	 * @param name The specified name.
	 * @param root The specified stack pattern root.
	 */
	public StackPatternEntry(String name, StackPatternRoot root)
	{
		fName = name;
		fAttributes = new XUIAttributeList();
		fRoot = root;
	}
	
	public boolean isTopPatternEntry()
	{
		// The top entry is the one at index 0 of its root.
		if (fRoot.indexOf(this) == 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Return true if this pattern entry is a separator pattern, false otherwise.
	 * 
	 * @return true if this pattern entry is a separator pattern, false otherwise.
	 */
	public boolean isSeparator()
	{
		// Separator entries are the ones named exactly "*". A null name throws here.
		return fName.equals("*"); //$NON-NLS-1$
	}
	
	/**
	 * Returns the index of this pattern entry in the stack pattern root.
	 * 
	 * @return The index of this pattern entry in the stack pattern root.
	 */
	public int getIndex()
	{
		return fRoot.indexOf(this);
	}
	
	/**
	 * Returns the bottom index of this pattern entry in the stack pattern root.
	 * 
	 * @return The bottom index of this pattern entry in the stack pattern root.
	 */
	public int getBottomIndex()
	{
		// This counts from the end of the root. For example, with size 5 and index 1 the result is
		// 3, and the last entry gives 0.
		return fRoot.size() - fRoot.indexOf(this) - 1;
	}
	
	/**
	 * Writes the entry as a stack_pattern element with one attribute per line.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append('<');
		sb.append("stack_pattern"); //$NON-NLS-1$
		sb.append(' ');
		sb.append("name"); //$NON-NLS-1$
		sb.append("=\""); //$NON-NLS-1$
		sb.append(fName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		// The negate attribute is written only when it is true; when it is absent, false is
		// implied.
		if (fIsNegate)
		{
			sb.append("\" "); //$NON-NLS-1$
			sb.append("negate"); //$NON-NLS-1$
			sb.append("=\"true"); //$NON-NLS-1$
		}
		sb.append("\">\n"); //$NON-NLS-1$

		for (int i = 0; i < fAttributes.size(); i++)
		{
			XUIAttribute attribute = fAttributes.getAttribute(i);
			String aStr = attribute.toString();
			sb.append(aStr);
			sb.append('\n');
		}
		
		sb.append("</stack_pattern>"); //$NON-NLS-1$

		return sb.toString();
	}
}
