package com.ibm.etools.iseries.remotebuild;

import java.util.Iterator;
import java.util.Vector;

/**
 * A CL command is its name followed by its parameters, separated by single blanks. Parameters keep
 * insertion order, and a command may never end up inside one of its own parameters.
 */
public class CLCommand extends CLValue
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

	private Vector parameters = new Vector(5);
	private String name;

	/**
	 * Constructor.
	 * @param name command name
	 */
	public CLCommand(String name)
	{
		this.name = name;
	}

	/**
	 * Add a parameter to this command.
	 * If one with same name is already in this command, it is replaced.
	 * @param parameter parameter to add
	 * @return this command, so this method may be cascaded
	 */
	public CLCommand add(CLParameter parameter)
	{
		// Prevent nesting of commands
		if (parameter.contains(this))
			throw new IllegalArgumentException();
		// Replace previous parameter with this name, if any
		String keyword = parameter.getName();
		// A replaced parameter keeps its original slot. For example, adding A, B, then A again
		// renders as "CMD A' B".
		int i = indexOf(keyword);
		if (i >= 0)
			parameters.setElementAt(parameter, i);
		else
			parameters.addElement(parameter);
		return this;
	}

	/**
	 * Add a parameter to this command.
	 * If one with same name is already in this command, it is replaced.
	 * @param keyword name of command parameter
	 * @param val1 value of command parameter
	 * @return this command, so this method may be cascaded
	 */
	public CLCommand add(String keyword, CLValue val1)
	{
		CLParameter p = new CLParameter(keyword);
		p.add(val1);
		add(p);
		return this;
	}

	/**
	 * Returns the command name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Converts this CLValue to a string
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer(100);
		buf.append(name);
		for (int i = 0; i < parameters.size(); i++)
		{
			buf.append(" "); //$NON-NLS-1$
			buf.append(parameterAt(i).toString());
		}
		return buf.toString();
	}

	/**
	 * Returns the index of the parameter with the given name
	 * @param name parameter name
	 * @return index of parameter with that name, or -1 if not found
	 */
	private int indexOf(String name)
	{
		for (int i = 0; i < parameters.size(); i++)
		{
			// Matching is whatever CLParameter.isNamed decides.
			if (parameterAt(i).isNamed(name))
				return i;
		}
		return -1;
	}

	/**
	 * Returns the parameter at a given index
	 * @param i index
	 * @return parameter
	 */
	private CLParameter parameterAt(int i)
	{
		return (CLParameter)parameters.elementAt(i);
	}

	/**
	 * Returns whether this value contains a given child value
	 * @param child value possibly contained in this value
	 * @return true if 'this' == 'child', or if a parameter recursively contains 'child'
	 */
	protected boolean contains(CLValue child)
	{
		// If we are the child, then return true
		if (this == child)
			return true;
		// If any parameter contains this, then return true
		for (Iterator iterator = parameters.iterator(); iterator.hasNext();)
		{
			// Walking every parameter makes the nesting check in add catch indirect
			// self-containment.
			CLParameter parameter = (CLParameter)iterator.next();
			if (parameter.contains(child))
				return true;
		}
		// Return false
		return false;
	}
}
