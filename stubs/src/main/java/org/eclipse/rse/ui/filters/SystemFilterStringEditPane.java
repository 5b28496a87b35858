// Stand-in for the Remote System Explorer's SystemFilterStringEditPane (outside code, not on any registry): the pane
// that edits one filter string, shown in the new-filter wizard and the change-filter dialog. This base edits the
// string as typed; subclasses build their own entries, make the string from them and check them.
package org.eclipse.rse.ui.filters;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SystemFilterStringEditPane {

	protected Shell shell;
	/** The string being edited; null for a new filter. */
	protected String inputFilterString;
	private final List<ISystemFilterStringEditPaneListener> listeners = new ArrayList<ISystemFilterStringEditPaneListener>();
	private Text text;

	public SystemFilterStringEditPane(Shell shell) {
		this.shell = shell;
	}

	public Shell getShell() { return shell; }

	/** Sets the string to edit, before the contents are made. */
	public void setFilterString(String filterString) {
		inputFilterString = filterString;
	}

	public String getFilterString() {
		return text != null && !text.isDisposed() ? text.getText().trim() : inputFilterString;
	}

	public Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		new Label(composite, SWT.NONE).setText("Filter string:"); //$NON-NLS-1$
		text = new Text(composite, SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (inputFilterString != null) text.setText(inputFilterString);
		text.addModifyListener(e -> fireChangeEvent());
		return composite;
	}

	/** @return the error of the entries, null when they make a valid filter string */
	public SystemMessage verify() {
		String s = getFilterString();
		return s == null || s.length() == 0 ? new SimpleSystemMessage("org.eclipse.rse.ui", IStatus.ERROR, "A filter string is required.") : null; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean isComplete() {
		return verify() == null;
	}

	public void addChangeListener(ISystemFilterStringEditPaneListener listener) {
		if (listener != null && !listeners.contains(listener)) listeners.add(listener);
	}

	public void removeChangeListener(ISystemFilterStringEditPaneListener listener) {
		listeners.remove(listener);
	}

	/** Tells the listeners that the string changed, with its error. */
	protected void fireChangeEvent() {
		SystemMessage message = verify();
		for (ISystemFilterStringEditPaneListener l : new ArrayList<ISystemFilterStringEditPaneListener>(listeners))
			l.filterStringChanged(message);
	}
}
