package com.ibm.etools.iseries.perspective.internal.model.impl;

import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeLibrary;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.IISeriesResourceFactory;
import com.ibm.etools.iseries.perspective.model.util.ISeriesNativeObjectUtil;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;
import com.ibm.etools.iseries.util.NlsUtil;
import com.ibm.icu.text.MessageFormat;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Container representation of an SEU library.
 * The model has the optional association between us and a base AS400 library.
 */
public class ISeriesNativeLibrary extends AbstractISeriesNativeLibrary
{

	public static final String COPYRIGHT =
		"\u00A9 Copyright IBM Corp. 2002, 2006.  All Rights Reserved.";
	private ISeriesNativeLibraryModelValidator modelValidator = null;

	private IISeriesResourceFactory iSeriesResourceFactory = ISeriesResourceFactory.getInstance();
	//The hashtable for local resources.
	private Hashtable<String, AbstractISeriesNativeObject> localResourcesHashtable = null;

	/**
	 * Constructor
	 * 
	 * @param iContainer the <code>IContainer</code> object that associates with this library.
	 */
	public ISeriesNativeLibrary(IContainer iContainer)
	{
		super(iContainer);
		super.setIsLocal(true);
		super.setIsNative(true);
		modelValidator = new ISeriesNativeLibraryModelValidator();
	}

	/**
	 * @return the model's validator.
	 */
	public ISeriesNativeLibraryModelValidator getModelValidator()
	{
		return modelValidator;
	}

	//Override to return the parent project.
	public AbstractISeriesResource getParent()
	{
		return super.getParentRoot();
	}

	/**
	 * Override. Returns the belonged iSeries project.
	 * @return the iSeries project.
	 */
	public AbstractISeriesProject getISeriesProject()
	{
		if (getParent() == null)
		{
			return null;
		}
		return getParent().getISeriesProject();
	}

	/**
	 * Rebuilds the children from the local container and, if included, the remote library.
	 */
	public synchronized void synchronize()
	{
		// Returns at once when already synchronized; callers must clear the synchronized flag to
		// make the children rebuild. One thread at a time (the navigator's refresh, the download job
		// and the builders come at once): two passes that both cleared the list would each add every child.
		if (super.getIsSynchronized())
		{
			return;
		}

		//Clear out our old cached members belonging to this library.
		nativeObjects.clear();
		// Old children are cleared first. Local children are loaded before remote ones because the
		// lookup table used for merging is built from them.
		try
		{ //Get local objects first.

			// This must run before initializeLocalResourcesHashtable, which reads the native
			// objects added here.
			getLocalChildren();

			//Get host objects next.
			if (getRemoteIncluded())
			{
				// The table is rebuilt on every remote pass, so it only holds the local objects
				// loaded just above.
				initializeLocalResourcesHashtable();				
				getRemoteChildren();
			}

			// Set only when nothing was thrown. After a failure the library stays unsynchronized
			// and getChildren returns null.
			super.setIsSynchronized(true);
		}
		catch (Exception e)
		{
			// Logged, not rethrown. Any children added before the failure stay in the list.
			Util.logInternalError(e, null);
		}
	}

	/**
	 * Builds the lookup of local objects keyed by their upper-case name.
	 */
	private void initializeLocalResourcesHashtable()
	{
		// A later object whose upper-cased name equals an earlier key replaces it in the table.
		localResourcesHashtable = new Hashtable();	

		//Add all local objects (source database files and save files) to hashtable.
		Iterator<AbstractISeriesNativeObject> localChildren = super.getNativeObjects();
		while (localChildren.hasNext())
		{
			AbstractISeriesNativeObject object = localChildren.next();
			IResource resource = object.getBaseIResource();
			String resourceName = resource.getName();

			//Strip off the .OAR if it is a binary object
			if (resource instanceof IFile)
			{
				IFile file = (IFile) resource;
				if (ISeriesNativeObjectUtil.isBinaryObjectLocalResourceFile(file))
				{
					resourceName = ISeriesNativeObjectUtil.getBinaryObjectFileNameNoOAR(file);
				}
			}

			// Keys are upper case, so lookups only match upper-case names. For a binary object the
			// key is the file name without its .OAR suffix.
			String key = NlsUtil.toUpperCase(resourceName);
			localResourcesHashtable.put(key, object);
		}
	}

	/**
	 * Obtain the children under <b> iContainer</b>.
	 */
	private void getLocalChildren() throws CoreException
	{
		// Throws CoreException when the container is not accessible; synchronize catches and logs
		// it.
		IResource[] resources = baseIContainer.members();

		for (int i = 0; i < resources.length; i++)
		{
			addResource(resources[i], true);
		}
	}

	/**
	 * Add a local resource to the library
	 * 
	 * @param member the <code>IResource</code>.
	 * @param local <code>boolean</code>.
	 */
	public void addResource(IResource member, boolean local)
	{
		// The factory returns null for resources it does not model; those are skipped.
		ISeriesNativeObject iseriesObject = (ISeriesNativeObject) iSeriesResourceFactory.createNativeISeriesObject(member);
		if (iseriesObject != null)
		{
			iseriesObject.setIsLocal(local);
			iseriesObject.setRemoteIncluded(super.getRemoteIncluded());
			iseriesObject.setParentLibrary(this);
			addNativeObject(iseriesObject);
			// The child is attached and given its parent before it synchronizes.
			iseriesObject.synchronize();
		}
	}

	/**
	 * Remove a resource from the library
	 * 
	 * @param child <code>AbstractISeriesResource</code>
	 * @param deleteIResource <code>boolean</code>.
	 */
	public void removeResource(AbstractISeriesResource child, boolean deleteIResource)
	{
		if (child instanceof AbstractISeriesNativeObject)
		{
			// Removed from the model even if deleting the workspace resource later fails.
			super.removeNativeObject((AbstractISeriesNativeObject) child);

			//Delete corresponding resources under workspace if asked.
			if (deleteIResource && child.getBaseIResource() != null && child.getBaseIResource().exists())
			{
				try
				{
					// force is true, so the delete also goes ahead when the resource is out of
					// sync with the file system.
					child.getBaseIResource().delete(true, null);
				}
				catch (CoreException e)
				{
					DialogUtil.showInternalError(null, e);
				}
			}
		}
	}

	/**
	 * Get a list of all objects in this SEU library and all local resources.
	 */
	private void getRemoteChildren()
	{
		//If we know the current library already, query its contents.
		if (cachedRemoteObjects != null)
		{
			//Filtering again for internal refresh.
			refilterCachedRemoteObjects();
			return;
		}

		// The cache is created before the host lookup. Later syncs reuse it and never list the
		// host again, even when this pass fails.
		cachedRemoteObjects = new Vector();
		// Requires a parent root; a null parent throws here.
		IQSYSLibrary as400Library = AS400Util.getAssociatedLibrary(super.getParentRoot().getProject());
		if (as400Library == null)
		{
			//We do not pop up error dialog, but it means we cannot refresh the contents.
			super.setRemoteIncluded(false);
			return;
		}

		//if already synchronized wouldn't get here.
		IQSYSObject[] as400Children = null;
		try
		{
			as400Children = as400Library.listObjects(null);
		}
		catch (SystemMessageException se)
		{
			//If failed to read from the remote.
			DialogUtil.showMessage(null, se.getSystemMessage());
			super.setRemoteIncluded(false);
			return;
		}
		catch (Exception e)
		{
			DialogUtil.showInternalError(
				null,
				"IPSP3009",
				IPSmessages.E_FAILED_GET_REMOTE_OBJECTS,
				IPSmessages.E_FAILED_GET_REMOTE_OBJECTS_DETAILS,
				4,
				new Object[] { as400Library.getName()},
				e);
			super.setRemoteIncluded(false);
			return;
		}

		if (as400Children == null)
		{
			return;
		}

		for (int i = 0; i < as400Children.length; i++)
		{
			cachedRemoteObjects.add(as400Children[i]);
			// Every remote object is cached, merged or not, so refilterCachedRemoteObjects can
			// repeat the merge against fresh local children.
			boolean isAlreadyLocal = filterResource(as400Children[i]);
			if (!isAlreadyLocal)
			{
				addRemoteResource(as400Children[i], false);
			}
		}

		// The base library is recorded only after a listing succeeded and was not null.
		super.setBaseISeriesLibrary(as400Library);
	}

	/**
	 * This function is to determine if a specific remote object should be merged to 
	 * the corresponding local resource.
	 * 
	 * @param as400Object The remote AS400 object.
	 * 
	 * @return true if corresponding local resource(s) were found, false if no such resources.
	 */
	private boolean filterResource(IQSYSObject as400Object)
	{
		String as400ObjectName = as400Object.getName();
		boolean result = false;

		// An exact-name match that is not a source file returns false without trying the SAVF or
		// type/subtype checks, so that object gets its own remote entry.
		if (localResourcesHashtable.containsKey(IBMiProjectResourceNameUtil.escapeFileName(as400ObjectName)))
		{
			if (as400Object instanceof IQSYSSourceFile)
			{
				AbstractISeriesNativeObject localObject = localResourcesHashtable.get(IBMiProjectResourceNameUtil.escapeFileName(as400ObjectName));

				// Only a container (non-leaf) local object takes a source file. It is
				// resynchronized so it can merge the file's members.
				if ((localObject != null) && (!localObject.isLeafObject()))
				{
					localObject.setBaseISeriesObject(as400Object);
					//Clear the remote objects cache in order to reinitialize it.
					localObject.clearRemoteObjectsCache();
					// The flag is cleared first, otherwise the synchronize below would return at
					// once.
					localObject.setIsSynchronized(false);
					localObject.synchronize();
					result = true;
				}
			}
		}
		else if (localResourcesHashtable.containsKey(IBMiProjectResourceNameUtil.escapeFileName(as400ObjectName) + ".SAVF")) //$NON-NLS-1$
		{
			// A save file matches a local leaf named NAME.SAVF only when the remote subtype is
			// SAVF. Unlike a source file, it is not resynchronized.
			AbstractISeriesNativeObject localObject = localResourcesHashtable.get(IBMiProjectResourceNameUtil.escapeFileName(as400ObjectName) + ".SAVF"); //$NON-NLS-1$

			if ((localObject != null) && localObject.isLeafObject() && as400Object.getSubType().equalsIgnoreCase("SAVF")) //$NON-NLS-1$
			{
				localObject.setBaseISeriesObject(as400Object);
				//Clear the remote objects cache in order to reinitialize it.
				localObject.clearRemoteObjectsCache();
				result = true;
			}
		}
		else
		{
			//Compare the remote name with type and subtype to the local name.
			as400ObjectName = ISeriesNativeObjectUtil.getNativeObjectNameWithTypeSubtype(as400Object);
			// The key must have the same form that getNativeObjectNameWithTypeSubtype produces for
			// the remote object.
			AbstractISeriesNativeObject localObject = localResourcesHashtable.get(as400ObjectName);
			if (localObject != null)
			{
				if (localObject.isLeafObject())
				{
					localObject.setBaseISeriesObject(as400Object);
					//Clear the remote objects cache in order to reinitialize it.
					localObject.clearRemoteObjectsCache();
					result = true;
				}
			}
		}
		// False tells the caller to add the object as a separate remote-only child.
		return result;
	}

	/**
	 * Refilter all previously loaded objects for internal queries.
	 */
	private void refilterCachedRemoteObjects()
	{
		// Runs without contacting the host. It relies on the table having been rebuilt by
		// synchronize.
		for (int i = 0; i < cachedRemoteObjects.size(); i++)
		{
			IQSYSObject aAS400Object = (IQSYSObject) cachedRemoteObjects.elementAt(i);
			boolean isAlreadyLocal = filterResource(aAS400Object);
			if (!isAlreadyLocal)
			{
				addRemoteResource(aAS400Object, false);
			}
		}
	}

	/**
	 * Add a remote object to the library.
	 * 
	 * @param as400Object the <code>AS400Object</code>
	 * @param local <code>boolean</code>.
	 */
	private void addRemoteResource(IQSYSObject as400Object, boolean local)
	{
		AbstractISeriesNativeObject iseriesObject = iSeriesResourceFactory.createNativeISeriesObject(as400Object);
		iseriesObject.setIsLocal(local);
		iseriesObject.setRemoteIncluded(super.getRemoteIncluded());
		iseriesObject.setParentLibrary(this);
		// Remote-only children are added without being synchronized.
		super.addNativeObject(iseriesObject);
	}

	// --------------------------------------
	// Methods from the super (parent) interface...
	// --------------------------------------

	/**
	 * Get the children objects.
	 * 
	 * @return an array of children objects.
	 */
	public AbstractISeriesResource[] getChildren()
	{
		if (!super.getIsSynchronized())
		{
			// Callers get null, not an empty array, until synchronize succeeds.
			return null;
		}

		return super.getNativeObjectArray();
	}

	/**
	 * Determine if there is any children.
	 * @return true if it has any children, false otherwise.
	 */
	public boolean hasChildren()
	{
		//Since only native objects can belong to a base library. Just check if there is any
		//native objects, if there is, return true.
		if (nativeObjects.size() > 0)
		{
			return true;
		}
		return false;
	}

	public String toString()
	{
		String value = baseIContainer.getFullPath().makeRelative().toString();
		return MessageFormat.format("Library: {0}", new String[] { value }); //$NON-NLS-1$
	}

	/**
	 * Returns the base container of this library.
	 */
	public IResource getBaseIResource()
	{
		return getBaseIContainer();
	}

	public int getType()
	{
		return 64;
	}

	/**
	 * Returns 2 for remote only, 1 for local only and 3 for local with a remote library.
	 */
	public int getLocationMask()
	{

		if (getIsLocal() == false)
		{
			// 3 is 1 | 2: the local bit plus the remote bit.
			return 2;
		}
		else
		{
			if (getBaseISeriesLibrary() == null)
			{
				return 1;
			}
			else
			{
				return 3;
			}
		}
	}

}
