package com.ibm.etools.iseries.edit.wizards;

/**
 * The subfield page of a program-described data structure: its subfields may not be longer than
 * the length given on the data structure page.
 */
public class RPGDSpecPDDSSubfieldPage extends RPGDSpecDataStructureSubfieldPage
{
	public RPGDSpecPDDSSubfieldPage(DSpecCreationWizard wizard, String pageID, String titleKey, String descriptionKey, String helpID)
	{
		super(wizard, pageID, titleKey, descriptionKey, helpID);
		setFieldForm(new RPGDSpecSubFieldForm(this, wizard.getSpecialChars()));
	}

	/** The length of the data structure (a valid whole number, or blank for none). */
	public void setMaxLength(String length)
	{
		int max = 0;
		if (length != null && length.trim().length() > 0)
			max = Integer.parseInt(length.trim());
		fieldForm.setMaxLength(max);
	}

	protected void setFormExternal()
	{
		fieldForm.setDsName(getDSName());
	}
}
