/*
 * Keeps report data in memory for the report library in two maps, one keyed by number and one by
 * string. open does nothing, and close empties both maps.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf;

import com.sysalto.report.util.PersistenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("nls")
public class PersistenceStore implements PersistenceUtil {
	private HashMap<Long, byte[]> longEntries = new HashMap<>();
	private HashMap<String, byte[]> stringEntries = new HashMap<>();

	@Override
	public void close() {
		longEntries.clear();
		stringEntries.clear();
	}

	@Override
	public List<Long> getAllKeys() {
		// Only the numeric keys are listed, sorted ascending, and string keys are left out.
		List<Long> result = new ArrayList<Long>();

		result.addAll(longEntries.keySet());

		Collections.sort(result);

		return result;
	}

	@Override
	public void open() {

	}

	@Override
	public byte[] readObject(long index) {
		// Reading an absent key returns null.
		return longEntries.get(index);

	}

	@Override
	public void writeObject(long index, byte[] object) {
		// Writing an existing key replaces its bytes.
		longEntries.put(index, object);
	}

	@Override
	public byte[] readObject(String index) {
		return stringEntries.get(index);

	}

	@Override
	public void writeObject(String index, byte[] object) {
		stringEntries.put(index, object);
	}
}
