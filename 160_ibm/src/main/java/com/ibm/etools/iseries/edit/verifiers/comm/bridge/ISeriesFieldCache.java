package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import com.ibm.etools.iseries.comm.interfaces.IISeriesHostDatabaseField;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The field lists of database record formats fetched during one conversation with the native
 * verifier (one output stream), so that a record asked for again is not fetched again.
 * Names are compared ignoring case.
 */
public class ISeriesFieldCache
{
	private static final Map<JavaToCOutputStream, ISeriesFieldCache> _caches = new WeakHashMap<JavaToCOutputStream, ISeriesFieldCache>();

	private final Map<String, IISeriesHostDatabaseField[]> _fields = new HashMap<String, IISeriesHostDatabaseField[]>();

	/**
	 * @return the cache of the conversation that writes to the stream
	 */
	public static synchronized ISeriesFieldCache getInstance(JavaToCOutputStream out)
	{
		ISeriesFieldCache cache = _caches.get(out);
		if (cache == null)
		{
			cache = new ISeriesFieldCache();
			_caches.put(out, cache);
		}
		return cache;
	}

	/**
	 * @return the fields kept for LIBRARY/FILE record, or null
	 */
	public synchronized IISeriesHostDatabaseField[] findFieldList(String library, String file, String record)
	{
		return _fields.get(key(library, file, record));
	}

	public synchronized void add(IISeriesHostDatabaseField[] fields, String library, String file, String record)
	{
		_fields.put(key(library, file, record), fields);
	}

	private static String key(String library, String file, String record)
	{
		return (library + "/" + file + "(" + record + ")").toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
