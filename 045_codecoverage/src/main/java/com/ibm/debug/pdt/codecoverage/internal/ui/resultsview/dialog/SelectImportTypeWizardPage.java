/*
 * Builds a wizard page of radio buttons for choosing an import format: fixed CCZIP and JaCoCo
 * choices, then one choice per contributed import format. Each button stores its format id in its
 * data field. widgetSelected copies the checked button's id into fSelectedId and asks the
 * container to refresh its buttons, and getSelectedId hands that id to the wizard.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;

import java.util.Map;
import java.util.Set;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Page for selecting the import format for a coverage file. 
 */
public class SelectImportTypeWizardPage extends WizardPage implements SelectionListener
{
	private Button fCCZIPButton;
	private Button fJaCoCoButton;
	/**
	 * Null until createControl runs; afterwards it holds the data string of the checked radio
	 * button, starting at "CCZIP".
	 */
	private String fSelectedId = null;
	

	/**
	 * The constructor.
	 */
	protected SelectImportTypeWizardPage()
	{
		super("ccImportTypePage"); //$NON-NLS-1$
		setTitle(Labels.RESULTS_FORMAT);
		setDescription(Labels.RESULT_FORMAT_HINT);
	}
	
	
	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	@Override
	public void createControl(Composite parent)
	{
		ScrolledComposite sc = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
        GridLayoutFactory.swtDefaults().applyTo(sc);
        sc.setExpandHorizontal(true);
        sc.setExpandVertical(true);

		Composite main = new Composite(sc, SWT.NONE);

		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(main);
		GridDataFactory.swtDefaults().grab(true, false).applyTo(main);
		
		fCCZIPButton = new Button(main, SWT.RADIO);
		fCCZIPButton.setText("CCZIP"); //$NON-NLS-1$
		fCCZIPButton.setData("CCZIP"); //$NON-NLS-1$
		fCCZIPButton.addSelectionListener(this);
		
		Text t = new Text(main, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
		t.setText(Labels.CCZIP_IMPORT_DESCRIPTION); 
		GridDataFactory.fillDefaults().grab(true, false).indent(25, SWT.DEFAULT).hint(350, SWT.DEFAULT).applyTo(t);
		
		// A programmatic setSelection does not raise a selection event, so fSelectedId is set by
		// hand on the next line to match this default.
		fCCZIPButton.setSelection(true);
		fSelectedId = "CCZIP"; //$NON-NLS-1$

		fJaCoCoButton = new Button(main, SWT.RADIO);
		fJaCoCoButton.setText("JaCoCo"); //$NON-NLS-1$
		fJaCoCoButton.addSelectionListener(this);
		fJaCoCoButton.setData("JaCoCo"); //$NON-NLS-1$
		GridDataFactory.fillDefaults().grab(true, false).indent(SWT.DEFAULT, 10).applyTo(fJaCoCoButton);

		t = new Text(main, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
		t.setText(Labels.JACOCO_IMPORT_DESCRIPTION);
		GridDataFactory.fillDefaults().grab(true, false).indent(25, SWT.DEFAULT).hint(350, SWT.DEFAULT).applyTo(t);

		Map<String,IImportResultWizardContribution> contributions = ImportWizardUtilities.getWizardPageContributions();

		Set<Map.Entry<String,IImportResultWizardContribution>> entrySet = contributions.entrySet();

		// Each contribution's map key becomes its button's data, so that key is what getSelectedId
		// reports when the button is chosen. The label and description come from the contribution
		// itself.
		for(Map.Entry<String, IImportResultWizardContribution> entry: entrySet){
			String name = entry.getValue().getImportResultName();
			Button b = new Button(main, SWT.RADIO);
			b.setText(name);
			b.setData(entry.getKey());
			b.addSelectionListener(this);
			GridDataFactory.fillDefaults().grab(true, false).indent(SWT.DEFAULT, 10).applyTo(b);
			t = new Text(main, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
			t.setText(entry.getValue().getDescription());
			GridDataFactory.fillDefaults().grab(true, false).indent(25, SWT.DEFAULT).hint(350, SWT.DEFAULT).applyTo(t);
		}
		
        sc.setContent(main);
        // The minimum size is computed once from the content's natural size, so scroll bars appear
        // whenever the page is smaller than all the options.
        sc.setMinSize(main.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		setControl(sc);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(sc);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(main,
				"com.ibm.debug.pdt.codecoverage.ui.view.import_selectResult"); //$NON-NLS-1$
		setControl(sc);
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e){
			//There are no default selection behaviors.
	}


	@Override
	public void widgetSelected(SelectionEvent e) {
		// Radio buttons raise this event both for the button being unchecked and for the one being
		// checked. The getSelection test skips the unchecked one, so fSelectedId ends up holding
		// the new choice.
		if(e.widget instanceof Button && ((Button)e.widget).getSelection()) {
			fSelectedId = (String) ((Button)e.widget).getData();
			getContainer().updateButtons();
		}
	}
	
	/**
	 * Returns null if createControl has not yet run.
	 */
	protected String getSelectedId() {
		return fSelectedId;
	}
}
