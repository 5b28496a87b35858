package com.ibm.debug.memorymap.utils;

import com.ibm.debug.memorymap.MappingFileChangeListener;
import com.ibm.debug.memorymap.MemoryMapLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A static class that provides a hash mapping of layout mapping files to sets
 * of memory map renderings.
 */
public class MemoryMapRenderingMgr {
	
	/**
	 * key - String path to layout mapping file
	 * value - HashSet of all the listeners that reference the mapping file
	 */
	private static HashMap<String, HashSet<MappingFileChangeListener>> fLayoutsToRenderings = new HashMap<String, HashSet<MappingFileChangeListener>>();
	
	/**
	 * Associate the given rendering with the given layout mapping file
	 * 
	 * @param layoutPath - the path to the layout mapping file
	 * @param rendering - object that implements MappingFileChangeListener
	 */
	public static void addRendering(String layoutPath, MappingFileChangeListener rendering) {
		// A null rendering drops every listener registered for this path, not just one.
		if(rendering == null) { //remove
			fLayoutsToRenderings.remove(layoutPath);
			return;
		}
		
		HashSet<MappingFileChangeListener> renderings = fLayoutsToRenderings.get(layoutPath);
		if(renderings == null) {
			renderings = new HashSet<MappingFileChangeListener>();
		}
		// The set ignores duplicates, so registering the same listener twice leaves one entry.
		renderings.add(rendering);
		
		fLayoutsToRenderings.put(layoutPath, renderings);
	}
	
	/**
	 * Returns the renderings referencing a given layout mapping file
	 * 
	 * @param layoutPath - String path to layout mapping file
	 * @return the set of renderings, or null if none are registered
	 */
	public static HashSet<MappingFileChangeListener> getRenderingsByFile(String layoutPath) {
		return fLayoutsToRenderings.get(layoutPath);
	}
	
	/**
	 * Remove the specified rendering from the specified layout mapping file
	 * key
	 * @param layoutPath - String path to the layout
	 * @param rendering - listener to be deleted from the hash map
	 */
	public static void removeRendering(String layoutPath, MappingFileChangeListener rendering) {
		HashSet<MappingFileChangeListener> renderings = fLayoutsToRenderings.get(layoutPath);
		
		// The path entry is removed only when this call took out the last listener, so no empty
		// set is left in the map.
		if(renderings != null && renderings.remove(rendering) && renderings.size() == 0) //always remove if empty
			fLayoutsToRenderings.remove(layoutPath);
	}

	/**
	 * A layout has been edited and all the renderings referencing it
	 * are notified once each.
	 * 
	 * @param changedLayouts The layouts that have been built, and changed
	 */
	public static void fireChangeEvent(MemoryMapLayout[] changedLayouts) {
		// A listener reached through several layouts or mapping files is notified only once per
		// call.
		HashSet<MappingFileChangeListener> alreadyBuilt = new HashSet<MappingFileChangeListener>(); //already (re)built these renderings
		
		for(int i = 0; i < changedLayouts.length; i++) {
			MemoryMapLayout layout = changedLayouts[i];
			// This must be the same string passed as layoutPath when registering, or the layout
			// matches no renderings.
			HashSet<MappingFileChangeListener> similarRenderings = fLayoutsToRenderings.get(layout.getMappingFile());
			if(similarRenderings == null)
				continue;
			
			Iterator<MappingFileChangeListener> iter = similarRenderings.iterator();
			while(iter.hasNext()) {
				MappingFileChangeListener listener = iter.next();
				if(!alreadyBuilt.contains(listener)) {
					// The callback runs while this set is being iterated, so it must not add or
					// remove renderings for this path.
					listener.mappingFileChanged();
					alreadyBuilt.add(listener);
				}
			}
		}
	}
	
}
