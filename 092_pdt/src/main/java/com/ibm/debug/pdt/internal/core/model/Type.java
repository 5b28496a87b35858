package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ERepTypesAndRepsGetNext;
import com.ibm.debug.pdt.internal.epdc.EReqRepForTypeSet;

import java.io.Serializable;

/**
 * A type of a language (see Language.getType) with the representations its values can be shown in
 * and the default one. The type index and the default representation index are what a saved
 * profile keeps: restore sets the saved default again in another engine.
 */
public class Type implements Serializable
{
	private static final long serialVersionUID = 20050124L;

	private int _typeIndex;
	private int _defaultRepIndex;
	private transient String _name;
	private transient int[] _reps;
	private transient int _languageID;
	private transient DebugEngine _debugEngine;

	Type(ERepTypesAndRepsGetNext type, DebugEngine debugEngine, int languageID)
	{
		_typeIndex = type.getTypeIndex();
		_defaultRepIndex = type.getDefaultRep();
		_name = type.getTypeName();
		_reps = type.getReps();
		_languageID = languageID;
		_debugEngine = debugEngine;
	}

	/**
	 * A type known only by its indexes, as read from a saved profile: see restore.
	 */
	Type(int typeIndex, int defaultRepIndex)
	{
		_typeIndex = typeIndex;
		_defaultRepIndex = defaultRepIndex;
	}

	public int getTypeIndex()
	{
		return _typeIndex;
	}

	public String getName()
	{
		return _name;
	}

	public int getLanguageID()
	{
		return _languageID;
	}

	int getDefaultRepIndex()
	{
		return _defaultRepIndex;
	}

	/**
	 * @return the representation values of this type are shown in unless the user picks another,
	 * or null when the engine does not know the index
	 */
	public Representation getDefaultRepresentation()
	{
		return _debugEngine == null ? null : Representation.getRepresentation(_debugEngine, _defaultRepIndex);
	}

	/**
	 * @return the representations values of this type can be shown in
	 */
	public Representation[] getRepresentations()
	{
		if (_reps == null || _debugEngine == null)
		{
			return new Representation[0];
		}
		Representation[] reps = new Representation[_reps.length];
		for (int i = 0; i < _reps.length; i++)
		{
			reps[i] = Representation.getRepresentation(_debugEngine, _reps[i]);
		}
		return reps;
	}

	/**
	 * Makes the given representation the default of this type in the engine; values of this type
	 * monitored from now on are shown in it.
	 */
	public void setDefaultRepresentation(Representation rep) throws EngineRequestException
	{
		setDefaultRepIndex(rep.getIndex());
	}

	private void setDefaultRepIndex(int repIndex) throws EngineRequestException
	{
		_debugEngine.processRequest(new EReqRepForTypeSet(_languageID, _typeIndex, repIndex, _debugEngine.getEngineSession()));
		_defaultRepIndex = repIndex;
	}

	/**
	 * Sets the default representation saved in this type for the type with the same index of the
	 * given language (of another engine). Nothing is sent when that language has no such type or
	 * its default is already the saved one.
	 */
	void restore(Language targetLanguage) throws EngineRequestException
	{
		Type target = targetLanguage.getType(_typeIndex);
		if (target == null || target._defaultRepIndex == _defaultRepIndex)
		{
			return;
		}
		target.setDefaultRepIndex(_defaultRepIndex);
	}
}
