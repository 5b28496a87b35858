package com.ibm.etools.iseries.edit.wizards;

import com.ibm.etools.iseries.edit.generator.RPGDSpecGenerator;
import com.ibm.etools.iseries.edit.generator.model.PSDSpec;
import com.ibm.etools.iseries.edit.generator.model.RPGDataStructureDSpec;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import java.util.List;

import org.eclipse.jface.wizard.Wizard;

/**
 * The wizard that makes the fixed-form definition specifications of a data structure (with the
 * subfields entered) or of the program status data structure (with its standard subfields), and
 * inserts them after the cursor line of the LPEX view.
 */
public class DSpecCreationWizard extends Wizard
{
	/** The special characters that RPG names may hold besides letters, digits and underscores. */
	public static final String SPECIAL_CHARS = "#@$"; //$NON-NLS-1$

	protected LpexView view;
	protected DSpecStartPage mainPage;
	protected DSpecSimplePage simplePage;
	protected RPGDSpecPDDSSubfieldPage udsSubfieldPage;
	protected DSpecPSDSPage psdsPage;

	public DSpecCreationWizard(LpexView view)
	{
		this.view = view;
		setWindowTitle(IBMiEditWidzardResources.RESID_DSPEC_WIZARD_TITLE);
		setNeedsProgressMonitor(false);
	}

	public void addPages()
	{
		mainPage = new DSpecStartPage(this, "DSpecStartPage", //$NON-NLS-1$
				IBMiEditWidzardResources.RESID_DSPEC_START_TITLE, IBMiEditWidzardResources.RESID_DSPEC_START_DESC, "dspw0000"); //$NON-NLS-1$
		simplePage = new DSpecSimplePage(this, "DSpecSimplePage", //$NON-NLS-1$
				IBMiEditWidzardResources.RESID_DSPEC_DS_TITLE, IBMiEditWidzardResources.RESID_DSPEC_DS_DESC, "dspw0010"); //$NON-NLS-1$
		udsSubfieldPage = new RPGDSpecPDDSSubfieldPage(this, "RPGDSpecPDDSSubfieldPage", //$NON-NLS-1$
				IBMiEditWidzardResources.RESID_DSPEC_SUBFIELDS_TITLE, IBMiEditWidzardResources.RESID_DSPEC_SUBFIELDS_DESC, "dspw0020"); //$NON-NLS-1$
		psdsPage = new DSpecPSDSPage(this, "DSpecPSDSPage", //$NON-NLS-1$
				IBMiEditWidzardResources.RESID_DSPEC_PSDS_TITLE, IBMiEditWidzardResources.RESID_DSPEC_PSDS_DESC, "dspw0030"); //$NON-NLS-1$
		addPage(mainPage);
		addPage(simplePage);
		addPage(udsSubfieldPage);
		addPage(psdsPage);
	}

	public String getSpecialChars()
	{
		return SPECIAL_CHARS;
	}

	public DSpecStartPage getMainPage()
	{
		return mainPage;
	}

	public DSpecSimplePage getSimplePage()
	{
		return simplePage;
	}

	/** The subfield page of the data structure of the simple page. */
	public RPGDSpecPDDSSubfieldPage getUdsSubfieldPage()
	{
		return udsSubfieldPage;
	}

	public DSpecPSDSPage getPsdsPage()
	{
		return psdsPage;
	}

	/** Only the pages of the chosen definition count. */
	public boolean canFinish()
	{
		if (!mainPage.isPageComplete())
			return false;
		if (mainPage.isPsds())
			return psdsPage.isPageComplete();
		return simplePage.isPageComplete() && udsSubfieldPage.isPageComplete();
	}

	public boolean performFinish()
	{
		insertLines(view, generate());
		return true;
	}

	/** The lines of the definition the pages describe. */
	protected List<String> generate()
	{
		String name = mainPage.getDSpecName();
		if (mainPage.isPsds())
		{
			PSDSpec psds = (PSDSpec)psdsPage.getOutputObject();
			psds.setFieldName(name);
			return RPGDSpecGenerator.generate(psds);
		}
		RPGDataStructureDSpec ds = (RPGDataStructureDSpec)simplePage.getOutputObject();
		ds.setFieldName(name);
		return RPGDSpecGenerator.generate(ds);
	}

	/**
	 * Inserts the lines after the cursor's element of the view, or as the whole text of an
	 * empty document.
	 */
	public static void insertLines(LpexView view, List<String> lines)
	{
		if (view == null || lines.isEmpty())
			return;
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.size(); i++)
		{
			if (i > 0)
				text.append('\n');
			text.append(lines.get(i));
		}
		if (view.elements() == 0)
		{
			view.doCommand(new LpexDocumentLocation(1, 1), "insertText " + text); //$NON-NLS-1$
			return;
		}
		int element = Math.max(1, view.currentElement());
		String current = view.elementText(element);
		int end = (current == null) ? 1 : current.length() + 1;
		view.doCommand(new LpexDocumentLocation(element, end), "insertText \n" + text); //$NON-NLS-1$
	}
}
