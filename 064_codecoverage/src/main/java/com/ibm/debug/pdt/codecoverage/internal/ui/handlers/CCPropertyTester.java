package com.ibm.debug.pdt.codecoverage.internal.ui.handlers;

import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ImporterUtil;

import java.util.Iterator;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;

/**
 * Enablement tester for RSE selections. It checks whether every selected element is source that
 * the CC importer supports.
 */
public class CCPropertyTester extends PropertyTester {

	public static final String IS_SUPPORTED_RSE_SOURCE = "isSupportedRSESource"; //$NON-NLS-1$

	// The RSE remote object types that are supported by the CC importer
	private static final String[] SUPPORTED_REMOTE_OBJECT_TYPES = new String[] {
		"com.ibm.ftt.resources.zos.model.MVSFileResource", //$NON-NLS-1$
		"com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteSourceMember" //$NON-NLS-1$
	};

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		if (property.equals(IS_SUPPORTED_RSE_SOURCE)) {
			return checkSupportedRSESource(receiver, expectedValue);
		}
		// Unknown properties always yield false, whatever value was expected.
		return false; // invalid method name
	}

	private boolean checkSupportedRSESource(Object receiver, Object expectedValue) {
		// A selection that is not structured, or an empty one, leaves this false.
		boolean result = false;

		// See if all of the selected files are for RSE source files that are supported by the CC importer
		if (receiver instanceof IStructuredSelection) {
			IStructuredSelection selection = (IStructuredSelection)receiver;
			Iterator<?> it = selection.iterator();
			// Every element must pass. The first unsupported element stops the loop with false.
			while (it.hasNext()) {
				Object object = it.next();

				// See if the object is an IRemoteFile which represents a file on the remote zos
				if (object instanceof IRemoteFile) {
					// Get the file name extension of the remote file
					String extension = ((IRemoteFile)object).getExtension();

					// See if the extension corresponds to a supported language type
					result = isSupportedSourceExtension(extension);
					if (!result) {
						break; // At least one file was not supported
					}
				}

				// See if the object is an RSE object that represents a supported object type
				else if ((object instanceof IAdaptable) && isSupportedRemoteObjectType(object)) {
					// Get the property object that defines the name of the object in RSE
					ISystemViewElementAdapter adapter = ((IAdaptable)object).getAdapter(ISystemViewElementAdapter.class);
					if (adapter == null) {
						result = false;
						break; // No name information is available
					}

					// Get the name of the object
					String objectName = adapter.getText(object);

					// Get the file name extension of the object
					String extension = getExtension(objectName);

					// See if the extension corresponds to a supported language type
					result = isSupportedSourceExtension(extension);
					if (!result) {
						break; // At least one file was not supported
					}
				}

				// Unknown object type
				else {
					result = false;
					break;
				}
			}
		}

		// Return the expected value match status
		return matchesExpectedValue(result, expectedValue);
	}

	/**
	 * Returns boolean status to indicate whether the specified extension corresponds to a supported language type
	 *
	 * @param extension
	 * @return
	 */
	private boolean isSupportedSourceExtension(String extension) {
		// A null or empty extension counts as unsupported.
		if ((extension != null) && (extension.length() > 0)) {
			// Map the extension to a language type
			int id = ImporterUtil.getLangID(extension.toLowerCase());

			// Return true if the extension corresponds to a supported language type (0 means unknown)
			if (id != 0) {
				return true;
			}
		}

		// No match was found
		return false;
	}

	/**
	 * Returns boolean status to indicate whether the specified remote object is a supported type
	 *
	 * @param object
	 * @return
	 */
	private boolean isSupportedRemoteObjectType(Object object) {
		// The exact runtime class name must match, so subclasses do not qualify. Matching by name
		// needs no types from those plug-ins at compile time.
		String className = object.getClass().getName();
		for (String typeName : SUPPORTED_REMOTE_OBJECT_TYPES) {
			if (className.equals(typeName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the extension from the specified file name
	 *
	 * @param fileName
	 * @return
	 */
	private String getExtension(String fileName) {
		// See if the name has an extension
		int index = fileName.lastIndexOf('.');
		// "PROG.CBL" gives "CBL". A name with no dot, or a leading dot only as in ".x", gives "".
		// A trailing dot also gives "".
		if (index > 0) {
			return fileName.substring(index + 1);
		} else {
			return ""; //$NON-NLS-1$
		}
	}

	private boolean matchesExpectedValue(boolean value, Object expectedValue) {
		// This is true only when expectedValue is a Boolean equal to value. A null expectedValue
		// throws.
		return expectedValue.equals(value);
	}
}
