// Stand-in for the Remote System Explorer's SystemViewPart (outside code, not on any registry): the explorer view, holding its tree; and the splitting of the
// view's saved state strings.
package org.eclipse.rse.internal.ui.view;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class SystemViewPart extends ViewPart {

	private SystemView systemView;

	@Override
	public void createPartControl(Composite parent) {
		systemView = new SystemView(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		getSite().setSelectionProvider(systemView);
	}

	public SystemView getSystemView() {
		return systemView;
	}

	@Override
	public void setFocus() {
		if (systemView != null) systemView.getControl().setFocus();
	}

	/** The parts of the string between the separators, empty parts kept. */
	public static Vector<String> tokenize(String inputString, String delimiter) {
		Vector<String> v = new Vector<String>();
		if (inputString == null) return v;
		int start = 0;
		int at;
		while ((at = inputString.indexOf(delimiter, start)) >= 0) {
			v.add(inputString.substring(start, at));
			start = at + delimiter.length();
		}
		v.add(inputString.substring(start));
		return v;
	}
}
