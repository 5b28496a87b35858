/*
 * Editor input for a file held in a LocalFileStorage; it counts as existing only while that file
 * is present on disk.
 */
package com.ibm.debug.activescript.internal.debug.ui;

import java.io.File;

import org.eclipse.jdt.launching.sourcelookup.LocalFileStorage;

public class LocalFileStorageEditorInput extends StorageEditorInput
{
   public LocalFileStorageEditorInput(LocalFileStorage source)
   {
	  super(source);
   }
   
   public boolean exists()
   {
	 File tempFile = ((LocalFileStorage)getStorage()).getFile();
	 return tempFile.exists();
   }
}
