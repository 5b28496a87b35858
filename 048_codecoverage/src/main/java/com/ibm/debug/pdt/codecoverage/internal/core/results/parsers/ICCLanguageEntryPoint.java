package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

import java.util.List;

/**
 * The interface for a specific launguage entry point type.
 */
public interface ICCLanguageEntryPoint
{
	/**
	 * Set the name of the entrypoint.
	 * 
	 * @param entryPoint Name of entrypoint.
	 */
	public void setEntryPoint(String entryPoint);
	
	/**
	 * Return the name of the entrypoint.
	 *   
	 * @param fullyQualified If true, use tree structure to prepend parent entrypoints
	 * to produce a fully qualified name.
	 * @param upperCase If true, the name is returned in upper case.
	 * 
	 * @return The name of the entrypoint. If not qualified this is identical to getEntryPoint()
	 */
	public String getEntryPoint(boolean fullyQualified, boolean upperCase);
	
	/**
	 * Return the name of the entrypoint.
	 *   
	 * @return The unqualified name of the entrypoint.
	 */
	public String getEntryPoint();
	
	/**
	 * Return the starting line on this entrypoint.
	 * 
	 * @return Starting line.
	 */
	public int getLine();
	
	/**
	 * Return the ending line on this entrypoint.
	 * 
	 * @return Ending line.
	 */
	public int getLastLine();
	
	/**
	 * Set the ending line on this entrypoint.
	 * 
	 * @param line Ending line.
	 */
	public void setLastLine(int line);
	
	
	/**
	 * Set the parent for this object
	 * 
	 * @param parent The parent entrypoint
	 */
	public void setParent(ICCLanguageEntryPoint parent);
	
	/**
	 * Return the parent of this object
	 * 
	 * @return The parent entrypoint
	 */
	public ICCLanguageEntryPoint getParent();
	
	/**
	 * Return all children of this object.
	 * 
	 * @param nested Include children of children.
	 * 
	 * @return All children of this entrypoint.
	 */
	public List<ICCLanguageEntryPoint> getChildren(boolean nested);
	
	/**
	 * Extract a child at the specified index.
	 * 
	 * @param index Index.
	 * 
	 * @return The child at the specified position.
	 */
	public ICCLanguageEntryPoint getChild(int index);
	
	/**
	 * Return the index of provided entrypoint or -1
	 * 
	 * @param entrypoint entrypoint
	 * 
	 * @return index or -1 if not found.
	 */
	public int getChildIndex(ICCLanguageEntryPoint entrypoint);
	
	/**
	 * Return the same level entrypoint or null .
	 * 
	 * @return same level entrypoint or null.
	 */
	public ICCLanguageEntryPoint getNext();
	
	/**
	 * Add the specified entrypoint as a child to this entrypoint
	 * 
	 * @param childNode The entrypoint to be added.
	 */
	public void addChild(ICCLanguageEntryPoint childNode);
	
	/**
	 * Delete the specified entrypoint from this entrypoint's children.
	 * 
	 * @param childNode The entrypoint to be deleted.
	 * 
	 * @return True if successful.
	 */
	public boolean removeChild(ICCLanguageEntryPoint childNode);
		
	/**
	 * Return the qualifying character to be used when able to link child nodes to their parent.
	 * 
	 * @return The qualifying character.
	 */
	public String getQualifier();

	
	/**
	 * Return the type of the entrypoint.
	 * 
	 * @return The type of the entrypoint.
	 */
	public byte getType();
}
