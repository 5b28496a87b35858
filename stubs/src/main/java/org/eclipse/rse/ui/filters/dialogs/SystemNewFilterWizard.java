// Stand-in for the Remote System Explorer's SystemNewFilterWizard (outside code, not on any registry): the wizard that
// makes a filter of one filter string in a filter pool. Its page asks for the filter's name and shows the filter
// string edit pane set on it; Finish adds the filter to the pool.
package org.eclipse.rse.ui.filters.dialogs;

import java.util.Collections;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.filters.ISystemFilterStringEditPaneListener;
import org.eclipse.rse.ui.filters.SystemFilterStringEditPane;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SystemNewFilterWizard extends Wizard implements ISystemFilterStringEditPaneListener {

	private final Shell parentShell;
	private final ISystemFilterPool parentPool;
	private final String type;
	private String pageTitle;
	private String page1Description;
	private SystemFilterStringEditPane editPane;
	private ISystemFilter createdFilter;
	private NewFilterPage page;

	/**
	 * @param type the type of the filters made, may be null
	 */
	public SystemNewFilterWizard(Shell parentShell, ISystemFilterPool parentPool, String type) {
		this.parentShell = parentShell;
		this.parentPool = parentPool;
		this.type = type;
	}

	/** The shell of the wizard's dialog, else the shell it was made for. */
	@Override
	public Shell getShell() {
		Shell s = super.getShell();
		return s != null ? s : parentShell;
	}

	public void setWizardPageTitle(String title) { pageTitle = title; }

	public void setWizardImage(ImageDescriptor image) { setDefaultPageImageDescriptor(image); }

	public void setPage1Description(String description) { page1Description = description; }

	public void setFilterStringEditPane(SystemFilterStringEditPane pane) {
		editPane = pane;
		pane.addChangeListener(this);
	}

	/** The pane that edits the filter string; one that edits the string as typed unless another was set. */
	public SystemFilterStringEditPane getFilterStringEditPane() {
		if (editPane == null) setFilterStringEditPane(new SystemFilterStringEditPane(getShell()));
		return editPane;
	}

	/** The filter Finish made, null before. */
	public ISystemFilter getCreatedFilter() { return createdFilter; }

	@Override
	public void addPages() {
		page = new NewFilterPage();
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		try {
			createdFilter = parentPool.getSystemFilterPoolManager().createSystemFilter(parentPool, page.getFilterName(),
					Collections.singletonList(getFilterStringEditPane().getFilterString()), type);
			return true;
		} catch (Exception e) {
			page.setErrorMessage(String.valueOf(e.getMessage()));
			return false;
		}
	}

	public void filterStringChanged(SystemMessage message) {
		if (page != null) page.update(message);
	}

	private class NewFilterPage extends WizardPage {

		private Text nameText;

		NewFilterPage() {
			super("page1"); //$NON-NLS-1$
			setTitle(pageTitle);
			setDescription(page1Description);
			setPageComplete(false);
		}

		String getFilterName() { return nameText.getText().trim(); }

		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(2, false));
			new Label(composite, SWT.NONE).setText("Filter name:"); //$NON-NLS-1$
			nameText = new Text(composite, SWT.BORDER);
			nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			nameText.addModifyListener(e -> update(getFilterStringEditPane().verify()));
			Composite paneArea = new Composite(composite, SWT.NONE);
			paneArea.setLayout(new GridLayout());
			GridData gd = new GridData(GridData.FILL_BOTH);
			gd.horizontalSpan = 2;
			paneArea.setLayoutData(gd);
			getFilterStringEditPane().createContents(paneArea);
			setControl(composite);
		}

		/** Shows the first error: a missing name, else the filter string's. */
		void update(SystemMessage paneMessage) {
			String error = null;
			if (nameText == null || nameText.isDisposed() || getFilterName().length() == 0) error = "A filter name is required."; //$NON-NLS-1$
			else if (paneMessage != null) error = paneMessage.getLevelOneText();
			setErrorMessage(error);
			setPageComplete(error == null);
		}
	}
}
