/*
 * A preference page that shows the coverage preference page under a Java coverage title. OK and
 * dispose are passed straight to the wrapped page. createControl gives the wrapped page a stub
 * container while it builds its controls, adopts the resulting control, disposes every Link in
 * that control tree, and then restores the original container.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import com.ibm.rational.llc.internal.ui.preference.CoveragePreferencePage;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferencePageContainer;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.preferences.IWorkbenchPreferenceContainer;
import org.eclipse.ui.preferences.IWorkingCopyManager;

public class CoveragePreferencePageWrapper extends PreferencePage {

	private CoveragePreferencePage fPage = new CoveragePreferencePage();

	/**
	 * A container whose methods do nothing: openPage returns false and there is no working copy
	 * manager.
	 */
	static class StubContainer extends PreferenceDialog implements IWorkbenchPreferenceContainer {

		public StubContainer() {
			super(null, null);
		}

		public boolean openPage(String preferencePageId, Object data) {
			return false;
		}

		public IWorkingCopyManager getWorkingCopyManager() {
			return null;
		}

		public void registerUpdateJob(Job job) {

		}

	}

	public CoveragePreferencePageWrapper() {
		super(Labels.JAVA_CC_PREFPAGE_TITLE);
	}

	@Override
	public boolean performOk() {
		return fPage.performOk();
	}

	@Override
	public void dispose() {
		fPage.dispose();
	}

	@Override
	public void createControl(Composite parent) {
		// The wrapped page's own container is kept so it can be restored after building.
		IPreferencePageContainer old = fPage.getContainer();
		fPage.setContainer(new StubContainer());

		fPage.createControl(parent);
		Control c = fPage.getControl();
		setControl(c);

		hideLinks(c);

		fPage.setContainer(old);
	}

	/**
	 * Walks the control tree depth first and disposes each Link it finds. Other leaf controls are
	 * left alone.
	 */
	private void hideLinks(Control c) {
		if (c instanceof Composite) {
			for (Control control : ((Composite)c).getChildren()) {
				hideLinks(control);
			}
		} else if (c instanceof Link) {
			c.dispose();
		}
	}

	/**
	 * Returns null. createControl is overridden and builds the page from the wrapped page, so this
	 * class never calls createContents.
	 */
	@Override
	protected Control createContents(Composite parent) {
		return null;
	}

}
