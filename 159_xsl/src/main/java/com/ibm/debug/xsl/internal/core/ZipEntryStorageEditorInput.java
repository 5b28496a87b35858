package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.activescript.internal.debug.ui.StorageEditorInput;

import org.eclipse.debug.core.sourcelookup.containers.ZipEntryStorage;

/**
 * Editor input over a ZipEntryStorage. Everything except exists comes from StorageEditorInput.
 */
public class ZipEntryStorageEditorInput extends StorageEditorInput
{
	public ZipEntryStorageEditorInput(ZipEntryStorage storage)
	{
		super(storage);
	}
	
	public boolean exists()
	{
		// zip entry storage is always treated as existing
		return true;
	}
}
