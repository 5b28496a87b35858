package com.ibm.etools.iseries.edit.wizards;

import com.ibm.etools.iseries.edit.generator.model.RPGDSpecDSKeywords;
import com.ibm.etools.iseries.edit.wizards.validator.ValidatorDSpecName;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.validators.ValidatorIntegerRangeInput;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * The keywords of a data structure on its wizard page: QUALIFIED, BASED, DIM, ALIGN and INZ.
 * QUALIFIED makes the name required; BASED, DIM and ALIGN are passed on to the subfield page.
 * A program status or data area data structure can be neither based nor an array.
 */
public class RPGDSpecDSKeywordsPane
{
	protected RPGDSpecDataStructurePage page;

	protected RPGKeywordEntry qualified, aligned, inz;
	protected RPGKeywordTextEntry based, dim;

	protected int dsType;
	protected boolean lengthSpecified, nameForced, isCurProc;

	protected ValidatorIntegerRangeInput dimVld;
	protected ValidatorDSpecName basedVld;

	public RPGDSpecDSKeywordsPane(RPGDSpecDataStructurePage page)
	{
		this.page = page;
		dimVld = new ValidatorIntegerRangeInput(1, 32767, false);
		SystemMessage dimMsg = new SimpleSystemMessage("com.ibm.etools.iseries.edit", 4, //$NON-NLS-1$
				IBMiEditWidzardResources.MSG_DSPEC_DIM_INVALID, IBMiEditWidzardResources.MSG_DSPEC_DIM_INVALID_DETAILS);
		dimVld.setErrorMessages(dimMsg, dimMsg, dimMsg);
		basedVld = new ValidatorDSpecName(page.wizard.getSpecialChars());
	}

	public void createContent(Composite parent)
	{
		SystemWidgetHelpers.createLabel(parent, IBMiEditWidzardResources.RESID_DSPEC_KEYWORDS_LABEL);
		Composite cmp = SystemWidgetHelpers.createComposite(parent, 2);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.horizontalIndent = 10;
		cmp.setLayoutData(gd);

		SelectionAdapter selected = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				keywordSelected(e.widget);
			}
		};

		qualified = new RPGKeywordEntry(cmp, IBMiEditWidzardResources.RESID_DSPEC_KEYWORD_QUALIFIED_LABEL);
		qualified.setTooltips(new String[] { IBMiEditWidzardResources.RESID_DSPEC_KEYWORD_QUALIFIED_TOOLTIP });
		qualified.addSelectionListener(selected);
		filler(cmp);

		based = RPGWizardUtil.createKeywordEntry(cmp, IBMiEditWidzardResources.RESID_DSPEC_KEYWORD_BASED_LABEL);
		based.addSelectionListener(selected);
		dim = RPGWizardUtil.createKeywordEntry(cmp, IBMiEditWidzardResources.RESID_DSPEC_KEYWORD_DIM_LABEL);
		dim.setTextLimit(5);
		dim.addSelectionListener(selected);

		aligned = new RPGKeywordEntry(cmp, IBMiEditWidzardResources.RESID_DSPEC_KEYWORD_ALIGN_LABEL);
		aligned.addSelectionListener(selected);
		filler(cmp);
		inz = new RPGKeywordEntry(cmp, IBMiEditWidzardResources.RESID_DSPEC_KEYWORD_INZ_LABEL);
		filler(cmp);

		ModifyListener modified = new ModifyListener() {
			public void modifyText(ModifyEvent e)
			{
				validate(null);
			}
		};
		based.addModifyListener(modified);
		dim.addModifyListener(modified);
		setDsType(dsType);
	}

	private void filler(Composite cmp)
	{
		SystemWidgetHelpers.createLabel(cmp, ""); //$NON-NLS-1$
	}

	/** Passes a checked or unchecked keyword on and checks the page again. */
	protected void keywordSelected(Widget widget)
	{
		if (widget == qualified.getLabel())
			page.setNameForced(qualified.getSelected());
		else if (widget == based.getLabel())
			page.setBased(based.getSelected());
		else if (widget == dim.getLabel())
			page.setDim(dim.getSelected());
		else if (widget == aligned.getLabel())
			page.setAligned(aligned.getSelected());
		validate(null);
	}

	/** Shows the first error of the keywords on the page, or clears the page's message. */
	protected void validate(RPGKeywordEntry entry)
	{
		SystemMessage msg = checkError(entry, true);
		if (msg == null)
		{
			page.clearErrorMessage(this);
		}
		else
		{
			page.setErrorMessage(msg);
			page.setPageComplete(false);
		}
	}

	/**
	 * The first error, null when there is none: the name's on the main page (a qualified data
	 * structure needs one), then those of the values of the selected keywords.
	 */
	public SystemMessage checkError(RPGKeywordEntry entry, boolean set)
	{
		SystemMessage nameMsg = page.wizard.getMainPage().checkError(false);
		if (nameMsg != null)
			return nameMsg;
		if (based != null && isSelected(based))
		{
			SystemMessage msg = basedVld.validate(based.getText());
			if (msg != null)
			{
				if (set)
					based.setFocus();
				return msg;
			}
		}
		if (dim != null && isSelected(dim))
		{
			SystemMessage msg = dimVld.validate(dim.getText());
			if (msg != null)
			{
				if (set)
					dim.setFocus();
				return msg;
			}
		}
		return null;
	}

	private boolean isSelected(RPGKeywordEntry entry)
	{
		return entry.getEnabled() && entry.getSelected();
	}

	/** The selected keywords, in the order they are shown. */
	public Object getOutputObject()
	{
		RPGDSpecDSKeywords kwds = new RPGDSpecDSKeywords();
		if (qualified == null)
			return kwds;
		if (isSelected(qualified))
			kwds.addKeyword("QUALIFIED"); //$NON-NLS-1$
		if (isSelected(based))
			kwds.addKeyword("BASED(" + based.getText() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		if (isSelected(dim))
			kwds.addKeyword("DIM(" + dim.getText() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		if (isSelected(aligned))
			kwds.addKeyword("ALIGN"); //$NON-NLS-1$
		if (isSelected(inz))
			kwds.addKeyword("INZ"); //$NON-NLS-1$
		return kwds;
	}

	/** The data structure type: 0 none, 1 program status, 2 data area. */
	public int getDsType()
	{
		return dsType;
	}

	public void setDsType(int type)
	{
		dsType = type;
		if (based != null)
		{
			boolean plain = (type == 0);
			based.setEnabled(plain);
			dim.setEnabled(plain);
			page.setBased(plain && based.getSelected());
			page.setDim(plain && dim.getSelected());
			validate(null);
		}
	}

	public void setLengthSpecified(boolean specified)
	{
		lengthSpecified = specified;
	}

	public boolean isLengthSpecified()
	{
		return lengthSpecified;
	}

	/** A qualified data structure needs a name: tells the wizard's main page. */
	public void setNameForced(boolean forced)
	{
		nameForced = forced;
		page.wizard.getMainPage().setNameForced(forced);
	}

	public void setCurrentProcedure(boolean isCurProc)
	{
		this.isCurProc = isCurProc;
	}
}
