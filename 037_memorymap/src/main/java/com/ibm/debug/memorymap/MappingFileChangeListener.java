/*
 * Callback interface signalled, without arguments, when a mapping file changes.
 */
package com.ibm.debug.memorymap;

public interface MappingFileChangeListener
{
	public void mappingFileChanged();
}
