// Stand-in for the Remote System Explorer's SystemAdapterHelpers (outside code, not on any registry): looks up the explorer's adapters of an object
package org.eclipse.rse.ui.view;

public class SystemAdapterHelpers {
}
