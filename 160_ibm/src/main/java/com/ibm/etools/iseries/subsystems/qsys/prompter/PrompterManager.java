/*
 * Loads the prompter factories contributed through an Eclipse extension point and hands out the
 * first one. The first getInstance call triggers the load. The factory array is static and shared,
 * is filled under the class lock, and is then read by getPrompterFactory.
 */
package com.ibm.etools.iseries.subsystems.qsys.prompter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class PrompterManager {
	private static final String SOURCE_EXTENSION_POINT = "com.ibm.etools.iseries.subsystems.qsys.prompterContributor";				//$NON-NLS-1$

	private static PrompterManager _instance = null;

	/**
	 * Stays null until the first load. Afterwards it holds only the factories that were created
	 * successfully, and may be empty.
	 */
	private static IQSYSPrompterFactory _availableCollectorFactories[];


	private PrompterManager() {
	}

	/**
	 * Return the singleton instance of the QSYS Prompter manager
	 * 
	 * @return the instance of the QSYS Prompter manager
	 */
	public static PrompterManager getInstance() {
		if (_instance == null) {
			_instance = new PrompterManager();
			initializePrompterFactory();
		}
		return _instance;
	}

	/**
	 * Creates a factory from the "class" attribute of each "prompterExtender" element. A failed
	 * creation is logged and skipped. Once the array is set, later calls skip the registry and
	 * return it as is.
	 */
	public static synchronized IQSYSPrompterFactory[] initializePrompterFactory() {
		IExtensionRegistry extReg = Platform.getExtensionRegistry();
		IExtensionPoint extPoint = extReg.getExtensionPoint(SOURCE_EXTENSION_POINT);
		IExtension extensions[] = extPoint.getExtensions();
		int _numExtension = extensions.length;

		List<IQSYSPrompterFactory> list = new ArrayList<IQSYSPrompterFactory>();
		if (_availableCollectorFactories == null) {
			for (int i=0; i < _numExtension; i++) {
				IConfigurationElement[] elements = extensions[i].getConfigurationElements();
				// A null element array counts as an extension with no elements.
				for (int j=0; (elements != null) && (j<elements.length); j++) {
					if ("prompterExtender".equals(elements[j].getName())) {          //$NON-NLS-1$
						if (elements[j].getAttribute("class") != null){                       //$NON-NLS-1$
							Object source;
							try {
								source = (IQSYSPrompterFactory)elements[j].createExecutableExtension("class");     //$NON-NLS-1$
								list.add((IQSYSPrompterFactory)source);
							} catch (CoreException e) {
								e.printStackTrace();
							}											
						}
					}
				}
				
				if (list.size()==0) {
					System.out.println("No collectors defined...");							//$NON-NLS-1$										
				}
			}

			_availableCollectorFactories = list.toArray(new IQSYSPrompterFactory[list.size()]);

		}

		// TODO - what if new ones get added to the extension point later?  We won't see them??
		return _availableCollectorFactories;
	}

	public synchronized IQSYSPrompterFactory getPrompterFactory() {		
		// Returns null when nothing loaded or before any load has run. With several contributions,
		// only the first one created is used.
		if (_availableCollectorFactories!=null && _availableCollectorFactories.length > 0) {
			return _availableCollectorFactories[0];
		}
		return null;
	}

}
