/*
 * Makes a properties model whose metadata file is a proxy that exists but throws a CoreException
 * from setContents. The memento hook and the local and shared load and save hooks are overridden
 * so that no real file is read. The test sets one property, saves, and expects the model to be
 * dirty still, since the write failed.
 */
package com.ibm.etools.iseries.perspective.internal.model.impl;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.logging.Logger;
import org.eclipse.ui.IMemento;
import org.junit.Test;

import com.ibm.debug.TestRegistry;
import com.ibm.etools.iseries.projects.ProjectsPlugin;

/**
 * Saving a resource's properties writes its metadata file; when that write fails the changes are not saved.
 */
public class ISeriesPropertiesModelTest {

	@Test
	public void changedPropertyStaysUnsavedWhenTheMetadataFileCannotBeWritten() throws CoreException {
		TestRegistry.get();
		if (ProjectsPlugin.out == null) ProjectsPlugin.out = new Logger(null, "test"); //$NON-NLS-1$
		// exists answers true and setContents throws with an out-of-sync message, so writing the
		// metadata file is what fails; the full path is the project's properties file.
		IFile outOfSync = (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "exists": return Boolean.TRUE;
			case "setContents": throw new CoreException(new Status(IStatus.ERROR, "test", "Resource is out of sync with the file system.")); //$NON-NLS-1$ //$NON-NLS-2$
			case "getFullPath": return new Path("/P1/QRPGLESRC/.properties"); //$NON-NLS-1$
			default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		});
		ISeriesPropertiesModel model = new ISeriesPropertiesModel((IResource) outOfSync) {
			protected ISeriesXMLMemento doGetRootMemento(IProgressMonitor monitor, boolean createIfNotFound) {
				// A fresh write root is returned in place of reading one from a file.
				return ISeriesXMLMemento.createWriteRoot("iseriesSrcpfMetaData"); //$NON-NLS-1$
			}
			public IFile getMetaDataFile(IProgressMonitor monitor, boolean createIfNotFound) {
				return outOfSync;
			}
			protected void saveLocalProperties() {
			}
			protected void saveSharedProperties(IProgressMonitor monitor, IMemento xmlProperties) {
			}
			protected void loadLocalProperties() {
			}
			protected void loadSharedProperties(IMemento xmlProperties) {
			}
			// Every key is taken as predefined.
			public boolean isPredefinedProperty(String key) {
				return true;
			}
		};
		model.setProperty("com.ibm.etools.iseries.perspective.srcpf-description", "Order entry sources"); //$NON-NLS-1$ //$NON-NLS-2$
		model.save(null);
		// The save failed, so the change is kept as unsaved and isDirty stays true.
		assertTrue(model.isDirty());
	}
}
