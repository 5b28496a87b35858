package com.ibm.debug.pdt.internal.ui;

import com.ibm.debug.pdt.internal.core.engine.EngineIdentifier;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.epdc.IEPDCConstants;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Class to handle mapped editors
 * 
 *
 */
public class EditorMapping
{
	/**
	 * One mapping from a default editor id to a wrapper editor id, optionally limited to engine
	 * identifiers. Ordering, equality and hash use only fDefaultEditorId, so mappings differing
	 * only in engine affinity are equal.
	 */
	private static class EditorMap implements Comparable<EditorMap>
	{
		private static final EngineIdentifier[] NO_SPECIFICATION = new EngineIdentifier[0];
		String fDefaultEditorId;
		String fWrappedEditorId;
		boolean fCreateLocalCopy = true;
		EngineIdentifier[] fEngineAffinities = NO_SPECIFICATION;
		String fDebugEngineId = null;
				
		EditorMap(IConfigurationElement mappedEditorConfig)
		{
			fDefaultEditorId = mappedEditorConfig.getAttribute("defaultEditorId"); //$NON-NLS-1$
			fWrappedEditorId = mappedEditorConfig.getAttribute("wrapperEditorId"); //$NON-NLS-1$
			String copyLocal = mappedEditorConfig.getAttribute("createLocalCopy"); //$NON-NLS-1$
			// Any value other than "false", in any case, or no attribute at all, keeps local
			// copying on.
			if (copyLocal != null && copyLocal.equalsIgnoreCase("false")) //$NON-NLS-1$
			{
				fCreateLocalCopy = false;
			}
			
			IConfigurationElement[] platformSpecializations = mappedEditorConfig.getChildren("platformSpecialization"); //$NON-NLS-1$
			if (platformSpecializations.length > 0)
			{
				fEngineAffinities = new EngineIdentifier[platformSpecializations.length];
				for (int i = 0; i < platformSpecializations.length; ++i)
				{
					short type = Short.parseShort(platformSpecializations[i].getAttribute("type")); //$NON-NLS-1$
					short os = Short.parseShort(platformSpecializations[i].getAttribute("os")); //$NON-NLS-1$
					short hardware = Short.parseShort(platformSpecializations[i].getAttribute("hw")); //$NON-NLS-1$
				
					fEngineAffinities[i] = new EngineIdentifier(type, os, hardware);
				}
			}
			
		}
		
		/**
		 * Query-only mapping used for lookups; with a key, its single affinity is the decoded
		 * engine identifier.
		 */
		EditorMap(String engineId, String engineKey)
		{
			fDefaultEditorId = engineId;
			if (engineKey != null)
			{
				fEngineAffinities = new EngineIdentifier[1];
				fEngineAffinities[0] = getEngineIdentifier(engineKey);
				fDebugEngineId = engineKey;
			}
		}
		
		/**
		 * Decodes a three-character key: char 0 is the OS, char 1 the engine type, char 2 the
		 * hardware, each as its index in the matching IEPDCConstants table. A character found in
		 * no table yields 0.
		 */
		private EngineIdentifier getEngineIdentifier(String engineKey)
		{
			short engineType = 0;
			short platformOS = 0;
			short platformHW = 0;
			
			char[] c = engineKey.toCharArray();
			// Only checked when assertions are enabled.
			assert (c.length == 3);
			
			for (short i = 0; i < IEPDCConstants.PLATFORM_OS_CHAR.length; ++i)
			{
				if (IEPDCConstants.PLATFORM_OS_CHAR[i] == c[0])
				{
					platformOS = i;
					break;
				}
			}
			for (short i = 0; i < IEPDCConstants.ENGINE_TYPE_CHAR.length; ++i)
			{
				if (IEPDCConstants.ENGINE_TYPE_CHAR[i] == c[1])
				{
					engineType = i;
					break;
				}
			}
			for (short i = 0; i < IEPDCConstants.PLATFORM_HDW_CHAR.length; ++i)
			{
				if (IEPDCConstants.PLATFORM_HDW_CHAR[i] == c[2])
				{
					platformHW = i;
					break;
				}
			}
			return new EngineIdentifier(engineType, platformOS, platformHW);
			
		}
		
		boolean isSpecialized()
		{
			// Compared by identity, so only the shared empty sentinel counts as unspecialized; any
			// array built from children or an engine key counts as specialized.
			if (fEngineAffinities != NO_SPECIFICATION)
			{
				return true;
			}
			return false;
		}
		
		boolean isApplicableToEngine(EngineIdentifier activeEngineIdentifier)
		{
			// If not specified, promise the mapping is applicable
			if (!isSpecialized())
			{
				return true;
			}
			
			for (EngineIdentifier specialization : fEngineAffinities)
			{
				if (specialization.equals(activeEngineIdentifier))
				{
					return true;
				}
			}
			return false;
		}
		
		public int compareTo(EditorMap other)
		{
			return fDefaultEditorId.compareTo(other.fDefaultEditorId);
		}

		@Override
		public boolean equals(Object obj)
		{
			if (obj instanceof EditorMap)
			{
				return (compareTo((EditorMap) obj) == 0);
			}
			return false;
		}
		
		@Override
		public int hashCode()
		{
			return fDefaultEditorId.hashCode();
		}
	}

	private static boolean fgEditorMappingsRead = false;
	/**
	 * Kept sorted by default editor id, so all mappings for one editor sit next to each other,
	 * which the indexOf and lastIndexOf range in getMatchingMap relies on.
	 */
	private static List<EditorMap> fgEditorMappings = new LinkedList<EditorMap>();
	private static EditorMap fgLastEditorMapMatch = null;
	
	private static void initialize()
	{
		// Set before reading, so initialize runs at most once even if reading the registry throws.
		fgEditorMappingsRead = true;
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		for (IConfigurationElement configurationElement : registry.getConfigurationElementsFor("com.ibm.debug.pdt.ui.defaulteditor")) //$NON-NLS-1$
		{
			fgEditorMappings.add(new EditorMap(configurationElement));
		}
		
		Collections.sort(fgEditorMappings);
	}
	
	/**
	 * Callers are synchronized on the class, which guards the static list and the cached match.
	 */
	private static EditorMap getMatchingMap(String editorId, String engineKey)
	{
		if (!fgEditorMappingsRead)
		{
			initialize();
		}

		// Reuses the last result only when both the editor id and the engine key it was resolved
		// for match.
		if ((fgLastEditorMapMatch != null) && (fgLastEditorMapMatch.fDefaultEditorId.equals(editorId)) && (engineKey == null ? fgLastEditorMapMatch.fDebugEngineId == null : engineKey.equals(fgLastEditorMapMatch.fDebugEngineId)))
		{
			return fgLastEditorMapMatch;
		}
		
		EditorMap finalMatch = null;		
		EditorMap editorQuery = new EditorMap(editorId, engineKey);
		int firstResult = fgEditorMappings.indexOf(editorQuery);
		
		if (firstResult >= 0)
		{
			// There are potentially multiple results, resolve to the one most specific to the query
			int lastResult = fgEditorMappings.lastIndexOf(editorQuery);
			for (EditorMap matched : fgEditorMappings.subList(firstResult, lastResult + 1))
			{
				if (matched.isApplicableToEngine(editorQuery.fEngineAffinities.length > 0 ? editorQuery.fEngineAffinities[0] : null))
				{
					// The first applicable mapping wins unless a later one is specialized and the
					// current one is not; among several specialized matches the first is kept.
					if (finalMatch == null ||
						matched.isSpecialized() && !finalMatch.isSpecialized())
					{
						finalMatch = matched;
					}
				}
			}
			
			if (finalMatch != null) setLastEditorMapMatch(finalMatch, engineKey);
		}
		
		return finalMatch;
	}
	
	/**
	 * Only the cached mapping carries an engine key, so the previous one is cleared before the new
	 * key is recorded.
	 */
	private static void setLastEditorMapMatch(EditorMap match, String engineKey)
	{
		if (fgLastEditorMapMatch != null) fgLastEditorMapMatch.fDebugEngineId = null;
		match.fDebugEngineId = engineKey;
		fgLastEditorMapMatch = match;
	}
	
	/**
	 * Check for the mapped editor existence.
	 * @return true if mapped editor exists.
	 */
	public static synchronized boolean isEnabled()
	{
		if (!fgEditorMappingsRead)
		{
			initialize();
		}
		// True when any mapping is registered, regardless of editor id or engine.
		return !fgEditorMappings.isEmpty();
	}
	
	/**
	 * Given an editor ID and a active debug engine, return the mapped editor ID.
	 * 
	 * @param editorId
	 * @param activeEngine
	 * @return A mapped editor ID if a match is found, or the original editor ID if no match is found.
	 */
	public static synchronized String getMappedEditorId(String editorId, DebugEngine activeEngine)
	{
		return getMappedEditorId(editorId, activeEngine.getUniqueEngineKey());
	}
	
	/**
	 * Given an editor ID and a debug engine key, return the mapped editor ID.
	 * 
	 * @param editorId
	 * @param engineKey
	 * @return A mapped editor ID if a match is found, or the original editor ID if no match is found.
	 */
	public static synchronized String getMappedEditorId(String editorId, String engineKey)
	{
		EditorMap match = getMatchingMap(editorId, engineKey);
		
		if (match != null)
		{
			return match.fWrappedEditorId;
		}
		return editorId;
	}

	/**
	 * Given an editor ID and a active debug engine, return if a local copy is required if the ID matches.
	 * 
	 * @param editorId
	 * @param activeEngine
	 * @return True if a local copy is requested, or false if a local copy mapping is not in effect.
	 */
	public static synchronized boolean isCopyLocalRequired(String editorId, DebugEngine activeEngine)
	{
		EditorMap match = getMatchingMap(editorId, activeEngine.getUniqueEngineKey());
		
		if (match != null)
		{
			return match.fCreateLocalCopy;
		}
		// With no mapping for the editor and engine, a local copy is still required.
		return true;
	}
	
	/**
	 * 
	 * @param editorId
	 * @param activeEngine
	 * @return A boolean
	 */
	public static synchronized boolean isMapped(String editorId, DebugEngine activeEngine)
	{
		return isMapped(editorId, activeEngine.getUniqueEngineKey());
	}
	
	/**
	 * 
	 * @param editorId
	 * @param engineKey
	 * @return A boolean
	 */
	public static synchronized boolean isMapped(String editorId, String engineKey)
	{
		EditorMap match = getMatchingMap(editorId, engineKey);
		
		if (match != null)
		{
			return true;
		}
		return false;
	}
}
