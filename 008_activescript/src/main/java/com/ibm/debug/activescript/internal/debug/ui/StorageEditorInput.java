/*
 * Base editor input that wraps an IStorage and derives its name, tool tip, equality and hash code
 * from it, leaving exists to subclasses. It shows the JDT compilation-unit image and returns no
 * persistable element, so the workbench cannot restore this input in a later session.
 */
package com.ibm.debug.activescript.internal.debug.ui;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

public abstract class StorageEditorInput extends PlatformObject implements IStorageEditorInput
{
   private IStorage fStorage;
   
   public StorageEditorInput(IStorage storage)
   {
	  fStorage = storage;
   }
   
   /*
	* @see IStorageEditorInput#getStorage()
	*/
   public IStorage getStorage()
   {
	  return fStorage;
   }
   
   /*
	* @see IEditorInput#getImageDescriptor()
	*/
   public ImageDescriptor getImageDescriptor()
   {
	  return JavaUI.getSharedImages().getImageDescriptor("org.eclipse.jdt.ui.jcu_obj.gif");
   }
   
   /*
	* @see IEditorInput#getName()
	*/
   public String getName()
   {
	  return getStorage().getName();
   }
   
   /*
	* @see IEditorInput#getPersistable()
	*/
   public IPersistableElement getPersistable()
   {
	  return null;
   }
   
   /*
	* @see IEditorInput#getToolTipText()
	*/
   public String getToolTipText()
   {
	  return getStorage().getFullPath().toOSString();
   }
   
   /*
	* @see IEditorInput#exists()
	*/
   public abstract boolean exists();
   
   /*
	* @see Object#equals(Object)
	*/
   public boolean equals(Object o)
   {
	  // Two inputs are equal when their storages are equal, even if they are different subclasses;
	  // hashCode uses the same storage, so equality and hashing stay consistent.
	  if (!(o instanceof StorageEditorInput))
		 return false;
	  return getStorage().equals(((StorageEditorInput)o).getStorage());
   }
   
   /*
	* @see Object#hashCode()
	*/
   public int hashCode()
   {
	  return getStorage().hashCode();
   }
}
