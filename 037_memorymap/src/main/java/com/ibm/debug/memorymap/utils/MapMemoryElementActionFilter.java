/*
 * Answers the workbench filter test isMappable, which asks whether a debugger element has a
 * contributed memory map for its debug engine. Filters are cached per engine label, and getFilter
 * derives that label from the element's debug target session. Each filter builds a table once,
 * from mapped class to map file, out of the MemoryElementMapping contributions for its engine.
 * testAttribute and getMappingFileName match an element against this table using isInstance.
 */
package com.ibm.debug.memorymap.utils;

import com.ibm.debug.pdt.core.IAddressable;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.ui.IActionFilter;

public class MapMemoryElementActionFilter implements IActionFilter
{
	private String fEngineId;
	private Map<Class<?>, String> fMappingFileDictionary;

	public final static String IS_MAPPABLE = "isMappable";
	private final static String TRUE = "true";
	private final static String EMPTY = "";

	/**
	 * Entries are never removed. The empty key is seeded with a filter whose table is null, so
	 * that filter rejects every test.
	 */
	private static Map<String, MapMemoryElementActionFilter> filterCache = new HashMap<String, MapMemoryElementActionFilter>();

	static
	{
		filterCache.put(EMPTY, new MapMemoryElementActionFilter(EMPTY));
	}

	public static MapMemoryElementActionFilter getFilter(IAddressable element)
	{
		String engineId = getEngineId(element);

		MapMemoryElementActionFilter filter = filterCache.get(engineId);

		if (filter == null)
		{
			filter = new MapMemoryElementActionFilter(engineId);
			filterCache.put(engineId, filter);
		}

		return filter;
	}

	/**
	 * Returns the empty label when there is no target, no session or no label, which routes the
	 * element to the seeded empty filter.
	 */
	private static String getEngineId(IAddressable element)
	{
		PICLDebugTarget target = (PICLDebugTarget) element.getDebugTarget();

		if (target == null)
		{
			return EMPTY;
		}

		EPDC_EngineSession session = target.getEngineSession();

		if (session == null)
		{
			return EMPTY;
		}

		String key = session.getEngineLabel();

		if (PDTCoreUtils.isEmpty(key))
			return EMPTY;
		else
			return key;
	}

	private MapMemoryElementActionFilter(String engineId)
	{
		fEngineId = engineId;
		fMappingFileDictionary = createMappingFileDictionary();
	}

	private Map<Class<?>, String> createMappingFileDictionary()
	{
		if (PDTCoreUtils.isEmpty(fEngineId))
			return null;

		Map<Class<?>,String> mappingFileDictionary = new HashMap<Class<?>, String>();

		MemoryElementMapping[] extensionMappings = MemoryElementMapping.getMemoryElementMappings();

		if (extensionMappings != null)
		{
			for (MemoryElementMapping emap : extensionMappings)
			{
				// Engine ids are compared ignoring case. If two matching contributions name the
				// same class, the later one overwrites the earlier.
				if (fEngineId.equalsIgnoreCase(emap.getEngineID()))
				{
					mappingFileDictionary.put(emap.getMappedClass(), emap.getMapFile());
				}
			}

			return mappingFileDictionary;
		}
		else
			return mappingFileDictionary;
	}

	public boolean testAttribute(Object target, String name, String value)
	{
		if (PDTCoreUtils.isEmpty(fEngineId) || !IS_MAPPABLE.equals(name) || fMappingFileDictionary == null)
			return false;

		if (target instanceof IAddressable)
		{
			IAddressable element = (IAddressable) target;
			// Returns true exactly when mappability agrees with the value being the literal
			// "true". A mappable element with "true" gives !(true ^ true) = true, and with "false"
			// gives !(true ^ false) = false.
			if(fEngineId.equals(getEngineId(element)))
				return !(isMappable(element) ^ TRUE.equals(value));
		}

		return false;
	}

	private boolean isMappable(IAddressable element)
	{
		if (fMappingFileDictionary == null)
			return false;

		Iterator<Class<?>> iterator = fMappingFileDictionary.keySet().iterator();
		Class<?> mappable;
		while (iterator.hasNext())
		{
			// isInstance also accepts subclasses and implementers of a mapped class.
			if ((mappable = iterator.next()).isInstance(element))
			{
				return true;
			}
		}

		return false;
	}

	public String getMappingFileName(IAddressable element)
	{
		if (fEngineId.equals(getEngineId(element)) && fMappingFileDictionary != null)
		{
			Iterator<Class<?>> iterator = fMappingFileDictionary.keySet().iterator();
			Class<?> mappable;
			while (iterator.hasNext())
			{
				// When an element is an instance of several mapped classes, which file is returned
				// depends on HashMap iteration order.
				if ((mappable = iterator.next()).isInstance(element))
				{
					return fMappingFileDictionary.get(mappable);
				}
			}
		}

		return null;
	}
}
