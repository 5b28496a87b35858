// Stand-in for the IBM i Projects core's IBMiProperties (outside code, not on any registry): the properties of a project resource. Team-scoped values are kept in the team properties file (see IBMiPropertiesType), local-scoped ones as persistent properties of the resource. Obtained as the IResource adapter for this class.
package com.ibm.etools.iseries.projects.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;

public class IBMiProperties {

	public enum SharedScope { TEAM, LOCAL }

	private static boolean registered;

	/** Registers the IResource adapter factory that answers IBMiProperties (once). */
	public static synchronized void registerAdapterFactory() {
		if (registered) return;
		registered = true;
		Platform.getAdapterManager().registerAdapters(new IAdapterFactory() {
			@SuppressWarnings("unchecked")
			public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
				if (adapterType == IBMiProperties.class && adaptableObject instanceof IResource) {
					IResource r = (IResource) adaptableObject;
					IBMiPropertiesType type = IBMiPropertiesType.typeOf(r);
					return type == null ? null : (T) new IBMiProperties(r, type);
				}
				return null;
			}

			public Class<?>[] getAdapterList() {
				return new Class<?>[] { IBMiProperties.class };
			}
		}, IResource.class);
	}

	/** The member file moved or was renamed: nothing is cached per resource, so the next adapter reads the file at its new place. */
	public static void updatePropertiesResourceReference(IFile file) {
	}

	private final IResource resource;
	private final IBMiPropertiesType type;
	private Properties team;
	private final Map<QualifiedName, String> localChanges = new HashMap<QualifiedName, String>();
	private boolean dirty;

	public IBMiProperties(IResource resource, IBMiPropertiesType type) {
		this.resource = resource;
		this.type = type;
	}

	public IResource getResource() {
		return resource;
	}

	public IBMiPropertiesType getType() {
		return type;
	}

	private IFile teamFile() {
		IPath path = type.getTeamPropertiesLocationFor(resource);
		return resource.getWorkspace().getRoot().getFile(path);
	}

	private static String key(QualifiedName name) {
		return name.getQualifier() == null ? name.getLocalName() : name.getQualifier() + ":" + name.getLocalName(); //$NON-NLS-1$
	}

	private synchronized Properties team() {
		if (team == null) {
			team = new Properties();
			IFile f = teamFile();
			if (f.exists()) {
				try (InputStream in = f.getContents(true)) {
					team.load(in);
				} catch (CoreException | IOException e) {
					throw new IllegalStateException("Cannot read " + f.getFullPath(), e); //$NON-NLS-1$
				}
			}
		}
		return team;
	}

	public SharedScope getSharedScope(QualifiedName name) {
		return IIBMiPropertyKeyConstants.LOCAL_QUALIFIER.equals(name.getQualifier()) ? SharedScope.LOCAL : SharedScope.TEAM;
	}

	public boolean isPredefinedProperty(QualifiedName name) {
		return IIBMiPropertyKeyConstants.QUALIFIER.equals(name.getQualifier()) || IIBMiPropertyKeyConstants.LOCAL_QUALIFIER.equals(name.getQualifier());
	}

	public synchronized String getProperty(QualifiedName name) {
		if (getSharedScope(name) == SharedScope.LOCAL) {
			if (localChanges.containsKey(name)) return localChanges.get(name);
			try {
				return resource.exists() ? resource.getPersistentProperty(name) : null;
			} catch (CoreException e) {
				return null;
			}
		}
		return team().getProperty(key(name));
	}

	public synchronized void setProperty(QualifiedName name, String value) {
		if (getSharedScope(name) == SharedScope.LOCAL) {
			localChanges.put(name, value);
		} else if (value == null) {
			team().remove(key(name));
		} else {
			team().setProperty(key(name), value);
		}
		dirty = true;
	}

	public synchronized boolean isDirty() {
		return dirty;
	}

	/** Drops the values read, so that they are read again; unsaved changes are lost. */
	public synchronized void clearCache() {
		team = null;
		localChanges.clear();
		dirty = false;
	}

	/** Whether the folder of the team properties file of a source physical file exists. */
	public boolean hasFolderForSharedProperties() {
		IFile f = teamFile();
		return f.getParent() instanceof IFolder && f.getParent().exists();
	}

	/** Writes the team properties file (creating its folders) and the local properties. */
	public synchronized void save(IProgressMonitor monitor) {
		if (!dirty) return;
		try {
			for (Map.Entry<QualifiedName, String> e : localChanges.entrySet()) {
				resource.setPersistentProperty(e.getKey(), e.getValue());
			}
			localChanges.clear();
			if (team != null) {
				IFile f = teamFile();
				ResourceUtil.ensureDirectoryExists(f.getParent().getFullPath(), resource.getProject(), monitor);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				team.store(out, null);
				ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
				if (f.exists()) f.setContents(in, true, false, monitor);
				else f.create(in, true, monitor);
			}
			dirty = false;
		} catch (CoreException | IOException e) {
			throw new IllegalStateException("Cannot save the properties of " + resource.getFullPath(), e); //$NON-NLS-1$
		}
	}
}
