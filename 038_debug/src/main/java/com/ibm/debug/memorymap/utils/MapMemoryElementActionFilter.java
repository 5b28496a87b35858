/*
 * Answers whether a memory element can be shown through a memory map, and which map file to use,
 * separately for each debug engine. getFilter reads the engine label from the element's debug
 * target session, using the empty string when the target, session or label is missing, and returns
 * one cached filter per label. Each filter builds its class-to-map-file dictionary once, from the
 * registered mappings whose engine ID matches its label. testAttribute and getMappingFileName then
 * test the element against the dictionary's classes with isInstance.
 */
package com.ibm.debug.memorymap.utils;

import com.ibm.debug.pdt.core.IAddressable;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.IActionFilter;

public class MapMemoryElementActionFilter implements IActionFilter
{
    private String fEngineId;
    private Map<Class<?>, String> fMappingFileDictionary;

    public static final String IS_MAPPABLE = "isMappable"; //$NON-NLS-1$

    private static final String TRUE = "true"; //$NON-NLS-1$
    private static final String EMPTY = ""; //$NON-NLS-1$

    /**
     * Keyed by engine label; filters are added on first request and never removed, so each
     * dictionary is built at most once per label.
     */
    private static Map<String, MapMemoryElementActionFilter> filterCache = new HashMap<String, MapMemoryElementActionFilter>();

    /*
     * Filter for elements without an engine id; its mapping file dictionary is null.
     */
    static
    {
        // Seeded so that an element with no engine label gets a filter whose testAttribute returns
        // false and whose getMappingFileName returns null.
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
        return PDTCoreUtils.isEmpty(key) ? EMPTY : key;
    }

    private MapMemoryElementActionFilter(String engineId)
    {
        fEngineId = engineId;
        fMappingFileDictionary = createMappingFileDictionary();
    }

    private Map<Class<?>, String> createMappingFileDictionary()
    {
        // Returns null rather than an empty map; testAttribute and getMappingFileName both treat a
        // null dictionary as not mappable.
        if (PDTCoreUtils.isEmpty(fEngineId))
        {
            return null;
        }
        Map<Class<?>, String> mappingFileDictionary = new HashMap<Class<?>, String>();
        MemoryElementMapping[] extensionMappings = MemoryElementMapping.getMemoryElementMappings();
        if (extensionMappings != null)
        {
            for (MemoryElementMapping emap : extensionMappings)
            {
                // Engine IDs match ignoring case; if two mappings name the same class, put keeps
                // the map file of the later one.
                if (fEngineId.equalsIgnoreCase(emap.getEngineID()))
                {
                    mappingFileDictionary.put(emap.getMappedClass(), emap.getMapFile());
                }
            }
            return mappingFileDictionary;
        }
        else
        {
            return mappingFileDictionary;
        }
    }

    public boolean testAttribute(Object target, String name, String value)
    {
        if (!PDTCoreUtils.isEmpty(fEngineId) && IS_MAPPABLE.equals(name) && fMappingFileDictionary != null)
        {
            if (target instanceof IAddressable)
            {
                IAddressable element = (IAddressable) target;
                String elementEngineId = getEngineId(element);
                // This comparison is exact, so a filter answers only for elements whose engine
                // label equals its own.
                if (fEngineId.equals(elementEngineId))
                {
                    // True when mappability agrees with the requested value: a mappable element
                    // with value "true" gives true, an unmappable element with "false" gives true,
                    // and any mismatch gives false.
                    return !(isMappable(element) ^ TRUE.equals(value));
                }
            }
        }
        return false;
    }

    private boolean isMappable(IAddressable element)
    {
        if (fMappingFileDictionary == null)
        {
            return false;
        }
        for (Class<?> mappable : fMappingFileDictionary.keySet())
        {
            if (mappable.isInstance(element))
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
            // If the element is an instance of several registered classes, which file comes back
            // depends on HashMap iteration order.
            for (Map.Entry<Class<?>, String> entry : fMappingFileDictionary.entrySet())
            {
                if (entry.getKey().isInstance(element))
                {
                    return entry.getValue();
                }
            }
        }
        return null;
    }
}
