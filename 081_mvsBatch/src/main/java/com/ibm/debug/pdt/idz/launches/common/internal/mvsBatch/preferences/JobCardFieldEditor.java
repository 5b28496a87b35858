/*
 * Edits the multi-line job card text in an LPEX view that is configured to parse JCL. The
 * constructor records the key and container, then calls createControl. createControl runs
 * doFillIntoGrid, which builds a titled group around the view. Load, load default and store copy
 * the whole text between the view and the store. The editor listens to its own document, so each
 * edit is compared against the saved and default values. That comparison fires value change events
 * and updates the default state.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.preferences;

import com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.Labels;
import com.ibm.lpex.core.LpexDocumentListener;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferencePageContainer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class JobCardFieldEditor extends FieldEditor implements LpexDocumentListener {
	private String fPreferenceKey;

	private Group fMainComposite;
	private LpexView fLpexView;
	private IPreferencePageContainer fContainer;

	public JobCardFieldEditor(Composite parent, String prefKey, IPreferencePageContainer container) {
		this.fPreferenceKey = prefKey;
		setPreferenceName(fPreferenceKey);
		this.fContainer = container;

		// This must come after the fields are set, because doFillIntoGrid passes fContainer to the
		// LPEX setup.
		createControl(parent);
	}

	@Override
	protected void adjustForNumColumns(int numColumns) {
		GridDataFactory.fillDefaults().grab(true, false).span(numColumns, 1).applyTo(fMainComposite);
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		fMainComposite = new Group(parent, SWT.NONE);
		fMainComposite.setText(Labels.JOB_CARD);
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(fMainComposite);
		adjustForNumColumns(numColumns);

		// Passing false makes the view editable and registers this editor as its listener. The
		// height is the window's computed height plus 5 times the row height. An indent of -1 is
		// not above 0, so no indent is applied.
		fLpexView = LPEXUtilities.createLpexWindowAndView(fMainComposite, fContainer, false, this, 5, 1, -1);
	}

	@Override
	protected void doLoad() {
		IPreferenceStore store = getPreferenceStore();

		// Null until doFillIntoGrid has created the view.
		if (fLpexView != null) {
			LPEXUtilities.resetLPEXContent(fLpexView, store.getString(fPreferenceKey));
		}
	}

	@Override
	protected void doLoadDefault() {
		IPreferenceStore store = getPreferenceStore();

		if (fLpexView != null) {
			LPEXUtilities.resetLPEXContent(fLpexView, store.getDefaultString(fPreferenceKey));
		}
	}

	@Override
	protected void doStore() {
		IPreferenceStore store = getPreferenceStore();

		if (fLpexView != null) {
			store.setValue(fPreferenceKey, fLpexView.text());
		}
	}

	@Override
	public int getNumberOfControls() {
		return 1;
	}

	@Override
	public void documentChanged(LpexView view, int startLine, int startColumn, int endLine, int endColumn) {
		IPreferenceStore store = getPreferenceStore();

		// The old value is the saved text, not the previous edit. Every edit that differs from the
		// store reports the saved text as the old value.
		String oldValue = store.getString(fPreferenceKey);
		String newValue = fLpexView.text();

		if (!oldValue.equals(newValue)) {
			fireValueChanged(fPreferenceKey, oldValue, newValue);
		}

		// Set the proper button disable status
		setPresentsDefaultValue(newValue.equals(store.getDefaultString(fPreferenceKey)));
	}

	@Override
	public void setFocus() {
		// Focus goes to the LPEX window widget, not the group.
		fLpexView.window().setFocus();
	}
}
