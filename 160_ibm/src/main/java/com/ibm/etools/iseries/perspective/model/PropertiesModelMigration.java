package com.ibm.etools.iseries.perspective.model;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IMemento;

import com.ibm.etools.iseries.perspective.ISeriesModelConstants;
import com.ibm.etools.iseries.perspective.internal.ISeriesInternalConstants;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesMemberPropertiesModel;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesPropertiesModel;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesSaveFilePropertiesModel;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesSrcpfPropertiesModel;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesXMLMemento;
import com.ibm.etools.iseries.projects.core.IBMiProjectUtil;
import com.ibm.etools.iseries.projects.core.IBMiProperties;
import com.ibm.etools.iseries.projects.core.IBMiPropertiesType;
import com.ibm.etools.iseries.projects.core.IIBMiPropertyKeyConstants;

/**
 * Maps the property keys of the old properties model (plain strings such as
 * ISeriesModelConstants.CONNECTION_NAME) to the qualified names of the new one.
 */
public class PropertiesModelMigration {

	public static final String Copyright = "(C) Copyright IBM Corp. 2008, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private static final Map<String, QualifiedName> KEYS = new HashMap<String, QualifiedName>();

	static {
		String q = IIBMiPropertyKeyConstants.QUALIFIER;
		String lq = IIBMiPropertyKeyConstants.LOCAL_QUALIFIER;
		KEYS.put(ISeriesModelConstants.PROFILE_NAME, IIBMiPropertyKeyConstants.KEY_CONNECTION_PROFILE);
		KEYS.put(ISeriesModelConstants.CONNECTION_NAME, IIBMiPropertyKeyConstants.KEY_CONNECTION_NAME);
		KEYS.put(ISeriesModelConstants.HOST_NAME, new QualifiedName(lq, "hostName")); //$NON-NLS-1$
		KEYS.put(ISeriesModelConstants.USER_NAME, new QualifiedName(lq, "userName")); //$NON-NLS-1$
		KEYS.put(ISeriesModelConstants.ASSOCIATED_LIBRARY_NAME, IIBMiPropertyKeyConstants.KEY_ASSOCIATED_LIBRARY);
		KEYS.put(ISeriesModelConstants.SRCPF_CCSID, IIBMiPropertyKeyConstants.KEY_CCSID);
		KEYS.put(ISeriesModelConstants.SRCPF_RECORD_LENGTH, IIBMiPropertyKeyConstants.KEY_RECORD_LENGTH);
		KEYS.put(ISeriesModelConstants.SRCPF_DBCS, new QualifiedName(q, "dbcs")); //$NON-NLS-1$
		KEYS.put(ISeriesModelConstants.SRCPF_DESCRIPTION, IIBMiPropertyKeyConstants.KEY_TEXT);
		KEYS.put(ISeriesModelConstants.MEMBER_DESCRIPTION, IIBMiPropertyKeyConstants.KEY_TEXT);
		KEYS.put(ISeriesModelConstants.SAVF_DESCRIPTION, IIBMiPropertyKeyConstants.KEY_TEXT);
		KEYS.put(ISeriesModelConstants.BINARY_OBJ_DESCRIPTION, IIBMiPropertyKeyConstants.KEY_TEXT);
		KEYS.put(ISeriesModelConstants.LAST_REMOTE_EDIT_TIME, new QualifiedName(lq, "lastRemoteEditTime")); //$NON-NLS-1$
	}

	/**
	 * Moves the properties of a project that still uses the old properties model (the
	 * project's .iseries_project_properties file, the metadata of its source physical files,
	 * members and save files, and their local values) to the new model. The project's own
	 * properties are written last: only then does the project count as migrated.
	 *
	 * @return OK, or the error that stopped the migration
	 */
	public static IStatus migratePropertiesModel(final IProject project, final IProgressMonitor monitor) {
		if (!IBMiProjectUtil.isUsingOldPropertiesModel(project)) return Status.OK_STATUS;
		try {
			project.accept(new IResourceVisitor() {
				public boolean visit(IResource resource) throws CoreException {
					if (resource.getName().startsWith(".")) return false; //$NON-NLS-1$
					if (resource instanceof IFolder) {
						IFolder folder = (IFolder) resource;
						if (ISeriesSrcpfPropertiesModel.getPropertiesFile(folder, monitor, false) == null) return false;
						migrate(new ISeriesSrcpfPropertiesModel(folder), resource, IBMiPropertiesType.SRC_PF, monitor);
					} else if (resource instanceof IFile) {
						IBMiPropertiesType type = IBMiPropertiesType.typeOf(resource);
						if (type == IBMiPropertiesType.SAVF) {
							migrate(new ISeriesSaveFilePropertiesModel((IFile) resource), resource, type, monitor);
						} else if (type == IBMiPropertiesType.MEMBER) {
							migrate(new ISeriesMemberPropertiesModel((IFile) resource), resource, type, monitor);
						}
					}
					return true;
				}
			});

			IBMiProperties properties = new IBMiProperties(project, IBMiPropertiesType.PROJECT);
			IFile file = project.getFile(ISeriesInternalConstants.PROJECT_PROPERTIES_FILE);
			if (file.exists()) {
				Reader reader = new InputStreamReader(new FileInputStream(file.getLocation().toFile()), "utf-8"); //$NON-NLS-1$
				try {
					IMemento root = ISeriesXMLMemento.createReadRoot(reader);
					copySection(root.getChild(ISeriesInternalConstants.PROPERTIES_SECTION_NAME), properties);
					copySection(root.getChild(ISeriesInternalConstants.ISV_PROPERTIES_SECTION_NAME), properties);
				} finally {
					reader.close();
				}
			}
			String[] localKeys = { ISeriesModelConstants.PROFILE_NAME, ISeriesModelConstants.CONNECTION_NAME,
					ISeriesModelConstants.HOST_NAME, ISeriesModelConstants.USER_NAME };
			for (String key : localKeys) {
				int dot = key.lastIndexOf('.');
				String value = project.getPersistentProperty(new QualifiedName(key.substring(0, dot), key.substring(dot + 1)));
				if (value != null) properties.setProperty(mapToNewPropertiesKeys(IBMiPropertiesType.PROJECT, key), value);
			}
			properties.save(monitor);
			return Status.OK_STATUS;
		} catch (CoreException e) {
			return e.getStatus();
		} catch (Exception e) {
			return new Status(IStatus.ERROR, "com.ibm.etools.iseries.projects", e.toString(), e); //$NON-NLS-1$
		}
	}

	/**
	 * Writes the values of an old model, loaded from its metadata, to the new model of the resource.
	 */
	private static void migrate(ISeriesPropertiesModel oldModel, IResource resource, IBMiPropertiesType type, IProgressMonitor monitor) {
		oldModel.load(monitor);
		IBMiProperties properties = new IBMiProperties(resource, type);
		for (Enumeration<?> keys = oldModel.getProperties(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			String value = oldModel.getProperty(key);
			if (value != null) properties.setProperty(mapToNewPropertiesKeys(type, key), value);
		}
		properties.save(monitor);
	}

	private static void copySection(IMemento section, IBMiProperties properties) {
		if (section == null) return;
		for (String key : section.getAttributeKeys()) {
			properties.setProperty(mapToNewPropertiesKeys(IBMiPropertiesType.PROJECT, key), section.getString(key));
		}
	}

	/**
	 * Answer the new-model name of an old-model key.  A key the old model did not
	 * predefine (an ISV property) keeps its text: the part before the last dot
	 * becomes the qualifier.
	 * 
	 * @param type the kind of resource the key belongs to
	 * @param oldKey the old-model key
	 * @return the qualified name of the key in the new model
	 */
	public static QualifiedName mapToNewPropertiesKeys(IBMiPropertiesType type, String oldKey) {
		QualifiedName result = KEYS.get(oldKey);
		if (result == null) {
			int dot = oldKey.lastIndexOf('.');
			result = dot < 0 ? new QualifiedName(null, oldKey) : new QualifiedName(oldKey.substring(0, dot), oldKey.substring(dot + 1));
		}
		return result;
	}
}
