/*
 * Editor input over a local file storage that reports whether it exists by checking the disk.
 */
package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.activescript.internal.debug.ui.StorageEditorInput;

import java.io.File;

import org.eclipse.debug.core.sourcelookup.containers.LocalFileStorage;

public class LocalFileStorageEditorInput extends StorageEditorInput
{
	public LocalFileStorageEditorInput(LocalFileStorage storage)
	{
		super(storage);
	}
	
	public boolean exists()
	{		
		// can only exist if containing a 'real' file
		File localFile = ((LocalFileStorage)getStorage()).getFile();
		// Returns true only when the storage holds a file that is currently on disk. A null file,
		// or a file that has been deleted, gives false.
		if (localFile != null && localFile.exists())
			return true;

		return false;
	}

}
