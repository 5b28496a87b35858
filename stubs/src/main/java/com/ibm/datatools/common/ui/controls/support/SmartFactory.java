// Stand-in for the data tools' smart controls factory (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.common.ui.controls.support;

import java.util.BitSet;

import org.eclipse.swt.widgets.Composite;

import com.ibm.datatools.common.ui.controls.SmartText;

/**
 * Makes smart fields.
 */
public class SmartFactory {

	public static SmartText createSmartText(Composite parent, int style, BitSet kind) {
		return new SmartText(parent, style, kind);
	}
}
