package com.ibm.debug.pdt.internal.core.model;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A representation the debug engine can show values in (hexadecimal, decimal, string, ...). The
 * engine names its representations when the session starts; each is known by its 1-based index
 * into that list (see EPDC_EngineSession.getRepNames).
 */
public class Representation implements Serializable
{
	private static final long serialVersionUID = 20050314L;

	private static final Representation[] EMPTYREPS = new Representation[0];

	/** The representations of each engine, built once from the names the engine gave */
	private static final Map<DebugEngine, Representation[]> fRepsByEngine = new WeakHashMap<DebugEngine, Representation[]>();

	private String _name;
	private short _index;
	/** Weak, as the cached representations would otherwise keep their engine in fRepsByEngine */
	private transient WeakReference<DebugEngine> _debugEngine;

	Representation(String name, short index, DebugEngine debugEngine)
	{
		_name = name;
		_index = index;
		_debugEngine = new WeakReference<DebugEngine>(debugEngine);
	}

	/**
	 * @return the representations of the engine, in the order the engine named them; the same
	 * objects on every call
	 */
	static Representation[] getRepresentations(DebugEngine engine)
	{
		Representation[] all = getAll(engine);
		int count = 0;
		for (Representation rep : all)
		{
			if (rep != null)
				count++;
		}
		Representation[] reps = new Representation[count];
		count = 0;
		for (Representation rep : all)
		{
			if (rep != null)
				reps[count++] = rep;
		}
		return reps;
	}

	/**
	 * @return the representation of the engine with the given (1-based) index, or null when the
	 * engine named none with that index
	 */
	static Representation getRepresentation(DebugEngine engine, int index)
	{
		Representation[] all = getAll(engine);
		return (index > 0 && index < all.length) ? all[index] : null;
	}

	/**
	 * Slot i holds the representation of index i; slot 0 is empty, as the engine counts from 1.
	 */
	private static Representation[] getAll(DebugEngine engine)
	{
		synchronized (fRepsByEngine)
		{
			Representation[] all = fRepsByEngine.get(engine);
			if (all == null)
			{
				String[] names = engine.getEngineSession().getRepNames();
				if (names == null || names.length == 0)
				{
					// not known before the engine is initialized: ask again later
					return EMPTYREPS;
				}
				all = new Representation[names.length];
				for (int i = 1; i < names.length; i++)
				{
					if (names[i] != null)
						all[i] = new Representation(names[i], (short) i, engine);
				}
				fRepsByEngine.put(engine, all);
			}
			return all;
		}
	}

	public short getIndex()
	{
		return _index;
	}

	public String getName()
	{
		return _name;
	}

	public DebugEngine getDebugEngine()
	{
		return _debugEngine == null ? null : _debugEngine.get();
	}

	/**
	 * Two representations are the same when they have the same index.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Representation)
		{
			return ((Representation)obj).getIndex() == getIndex();
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return _index;
	}

	@Override
	public String toString()
	{
		return _name;
	}
}
