package com.ibm.debug.internal.pdt.model;

import java.io.Serializable;

/**
 * This class is responsible for storing the type index and the default
 * representation.
 */
public class Type implements Serializable
{
	private static final long serialVersionUID = 20050124L;

	private int _typeIndex;
	private int _defaultRepIndex;
	private Language _owningLanguage;
	
	/**
	 * Language.restore reads both indexes to rebuild the type in the engine.
	 */
	int getTypeIndex()
	{
		return _typeIndex;
	}
	
	int getDefaultRepIndex()
	{
		return _defaultRepIndex;
	}
}
