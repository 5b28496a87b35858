/*
 * Shows the candidate breakpoints from the data model as a checked list, with every entry checked
 * at first, and keeps BREAKPOINTS_TO_MIGRATE matching the checked entries so the migrator later
 * reads the chosen subset. Select-all and deselect-all buttons change both the checks and the
 * property together. The page always reports itself complete and always allows moving on, so an
 * empty selection is accepted. F1 help and performHelp use the same context id.
 */
package com.ibm.debug.wsa.migration.internal.ui;

import com.ibm.debug.wsa.migration.internal.model.IBreakpointMigrationProperties;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.internal.datamodel.ui.DataModelWizardPage;

/**
 * Wizard page listing the JSP breakpoints to migrate.
 * 
 *
 */
public class JSPBreakpointMigrationWizardPage extends DataModelWizardPage 
{
	/**
	 * Used both as the infopop id on the page and by performHelp.
	 */
	public static final String MIGRATION_HELP_ID = "com.ibm.debug.wsa.migration.wsa_jsp_migration_page"; //$NON-NLS-1$
	
	public JSPBreakpointMigrationWizardPage(IDataModel model, String pageName) 
	{
		 super(model, pageName);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.wst.common.frameworks.internal.datamodel.ui.DataModelWizardPage#getValidationPropertyNames()
	 */
	protected String[] getValidationPropertyNames() {
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
	 */
	public boolean isPageComplete() {
		// Always true, so an empty selection does not block the wizard; the migrator's loop then
		// runs zero times and returns an OK status.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#canFlipToNextPage()
	 */
	public boolean canFlipToNextPage() {
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.wst.common.frameworks.internal.datamodel.ui.DataModelWizardPage#createTopLevelComposite(org.eclipse.swt.widgets.Composite)
	 */
	protected Composite createTopLevelComposite(Composite parent) 
	{
		// The page factory fills this with the out-of-sync JSP breakpoints; when it is null,
		// nothing is built and the parent is returned unchanged.
		final Object[] candidateBreakpoints = (Object[])model.getProperty(IBreakpointMigrationProperties.CANDIDATE_BREAKPOINTS);
		if (candidateBreakpoints != null)
		{
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayout(new GridLayout(1, true));
			container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			Label descriptionLabel = new Label(container, SWT.NONE);
			descriptionLabel.setText(Messages.JSPBreakpointMigrationWizardPage_0);
			
			// adding composite for table
			Composite tableArea = new Composite(parent, SWT.NONE);
			tableArea.setLayout(new GridLayout(1, true));
			tableArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

	        // create table viewer
	        final CheckboxTableViewer viewer;
			// The checklist goes into the same container as the description label and the buttons,
			// so they stack in its single column.
			viewer = CheckboxTableViewer.newCheckList(container, SWT.BORDER);
	        Table table = viewer.getTable();
	        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
	        table.setLayoutData(data);
			viewer.setContentProvider(new ArrayContentProvider());
			// ArrayContentProvider turns each array element into one row; the label provider set
			// next shows each as source name plus line.
			viewer.setInput(candidateBreakpoints);
			
			// customize the label a bit
			viewer.setLabelProvider(new BreakpointLabelProvider());
			
			// initially all candidates are selected
			model.setProperty(IBreakpointMigrationProperties.BREAKPOINTS_TO_MIGRATE, candidateBreakpoints);

			// listen for changes on the table
			synchHelper.synchCheckBoxTableViewer(viewer, IBreakpointMigrationProperties.BREAKPOINTS_TO_MIGRATE, null);
			
			// Two equal columns put the select-all and deselect-all buttons side by side.
			Composite bttns = new Composite(container, SWT.NONE);
			bttns.setLayout(new GridLayout(2, true));
			bttns.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			Button selectAllButton = new Button(bttns, SWT.PUSH);
			Button deselectAllButton = new Button(bttns, SWT.PUSH);
			selectAllButton.setLayoutData(new GridData());
			deselectAllButton.setLayoutData(new GridData());
			deselectAllButton.setText(Messages.JSPBreakpointMigrationWizardPage_1);
			selectAllButton.setText(Messages.JSPBreakpointMigrationWizardPage_2);
			
			selectAllButton.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e) {					
					viewer.setAllChecked(true);
					// The property is set alongside the checks so the model matches the table
					// after this programmatic change, holding the whole candidate array again.
					model.setProperty(IBreakpointMigrationProperties.BREAKPOINTS_TO_MIGRATE, candidateBreakpoints);
				}				
			});

			deselectAllButton.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e) {					
					viewer.setAllChecked(false);
					// An empty array, the same as the provider's default, means the migrator
					// processes no breakpoints.
					model.setProperty(IBreakpointMigrationProperties.BREAKPOINTS_TO_MIGRATE, new Object[0]);
				}				
			});
			
			// Matches the initial property value, which was set to the full candidate array above.
			viewer.setAllChecked(true);
			
			/*
			 * Add help id for F1 or context help 
			 */
			setInfopopID(JSPBreakpointMigrationWizardPage.MIGRATION_HELP_ID);
			return container;
		}

		// Reached only when no candidate array is in the model.
		return parent;
	}	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#performHelp()
	 */
	public void performHelp() 
	{
		// Shows the same help topic that the infopop id registers.
		PlatformUI.getWorkbench().getHelpSystem().
			displayHelp(MIGRATION_HELP_ID);
	}	
}
