// Stand-in for the IBM i services layer's QSYSHostLibrary (outside code, not on any registry): a library of the local-folder system (its text and its attribute, PROD unless its .attributes file says attribute=TEST, read from its folder).
package com.ibm.etools.iseries.services.qsys.objects;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

public class QSYSHostLibrary extends QSYSHostObject implements IQSYSLibrary {

	/** An empty library; its values are set by the factory that made it. */
	public QSYSHostLibrary() {
	}

	public QSYSHostLibrary(QSYSHostFactory host, File folder) {
		super(host, folder);
	}

	@Override
	public String getName() { return file == null ? name : file.getName(); }

	@Override
	public String getLibrary() { return getName(); }

	@Override
	public String getType() { return "*LIB"; } //$NON-NLS-1$

	@Override
	public String getSubType() {
		if (file == null) return subType;
		return QSYSHostFactory.attributes(file).getProperty("attribute", "PROD"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getDescription() {
		if (file == null) return description;
		return QSYSHostFactory.attributes(file).getProperty("text", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getAbsoluteName() { return getName(); }

	@Override
	public IQSYSResource getParent() { return null; }

	public IQSYSObject[] listObjects(IProgressMonitor monitor) {
		List<IQSYSObject> result = new ArrayList<IQSYSObject>();
		File[] children = file == null ? null : file.listFiles();
		if (children != null) {
			Arrays.sort(children);
			for (File c : children) {
				if (c.getName().startsWith(".")) continue; //$NON-NLS-1$
				result.add(c.isDirectory() ? new QSYSHostSourceFile(host, c) : new QSYSHostObject(host, c));
			}
		}
		return result.toArray(new IQSYSObject[result.size()]);
	}

	/** The system stands in one folder: all its libraries are in the system pool, 1. */
	@Override
	public int getAuxiliaryStoragePool() { return file == null ? auxPool : 1; }
}
