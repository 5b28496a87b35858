/*
 * Property listener that ignores every property change it receives.
 */
package com.ibm.debug.spd.internal.core;

import org.eclipse.ui.IPropertyListener;

public class AutoCompileSuccessPropertyListener implements IPropertyListener {

	public void propertyChanged(Object source, int propId) {
	}
}
