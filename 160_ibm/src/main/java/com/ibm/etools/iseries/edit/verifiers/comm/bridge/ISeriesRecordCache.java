package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The record formats of display and printer files fetched during one conversation with the
 * native verifier (one output stream), so that a file asked for again is not listed again.
 * Names are compared ignoring case.
 */
public class ISeriesRecordCache
{
	private static final Map<JavaToCOutputStream, ISeriesRecordCache> _caches = new WeakHashMap<JavaToCOutputStream, ISeriesRecordCache>();

	private final Map<String, IQSYSFileRecordFormat[]> _records = new HashMap<String, IQSYSFileRecordFormat[]>();

	/**
	 * @return the cache of the conversation that writes to the stream
	 */
	public static synchronized ISeriesRecordCache getInstance(JavaToCOutputStream out)
	{
		ISeriesRecordCache cache = _caches.get(out);
		if (cache == null)
		{
			cache = new ISeriesRecordCache();
			_caches.put(out, cache);
		}
		return cache;
	}

	/**
	 * @return the record formats kept for LIBRARY/FILE, or null
	 */
	public synchronized IQSYSFileRecordFormat[] findRecordList(String library, String file)
	{
		return _records.get(key(library, file));
	}

	public synchronized void add(IQSYSFileRecordFormat[] records, String library, String file)
	{
		_records.put(key(library, file), records);
	}

	private static String key(String library, String file)
	{
		return (library + "/" + file).toUpperCase(); //$NON-NLS-1$
	}
}
