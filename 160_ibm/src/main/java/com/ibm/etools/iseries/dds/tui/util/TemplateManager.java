package com.ibm.etools.iseries.dds.tui.util;

import com.ibm.etools.iseries.dds.tui.nls.Messages;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Manage a set of templates.  Each template is an array of 7 strings.
 * The strings represent the following:
 * <ol>
 *   <li>Name of the template</li>
 *   <li>Type of template</li>
 *   <li>Shift value of template</li>
 *   <li>Usage of template</li>
 *   <li>Length of template</li>
 *   <li>Decimal positions</li>
 *   <li>Default value</li>
 * </ol>
 */
public class TemplateManager 
implements Serializable {

	public static final String copyright =
		"(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$
	
	private static final long serialVersionUID = 1L;

	/**
	 * Each entry is a String[7], and index 0 holds the name read by getTemplateNames.
	 */
	private ArrayList _templates = null;

/**
 * Instantiate the template manager with an initial
 * "default" template.
 */
public TemplateManager() {
	// Initialize with a default template
	_templates = new ArrayList();
	// The default template leaves decimal positions and default value null.
	_templates.add(
		new String[] {
			Messages.NL_Default_template,
			Messages.NL_Type_Character,
			Messages.NL_Shift_A_Alphanumeric,
			Messages.NL_Usage_Both,
			"10", //$NON-NLS-1$
			null,
			null});
}
/**
 * Add a template, provided it consists of exactly 7 values.
 */
public void addTemplate(String[] template) {
	// Arrays of any other length are ignored without notice. A null array throws.
	if (template.length == 7) {
		_templates.add(template);
	}
}
/**
 * Returns the name that should be assigned to a new template
 * (the untitled base name followed by the first number not yet in use).
 */
public String findUniqueName() {
	// If base+1 and base+2 exist, the result is base+3. A gap such as a missing base+2 is reused
	// first.
	String baseName = Messages.NL_Untitled;
	int suffix = 1;

	ArrayList names = new ArrayList();
	// Build a lookup list of all the existing names
	String[] existingNames = getTemplateNames();
	for (int i = 0; i < existingNames.length; i++) {
		names.add(existingNames[i]);
	}
	// Now find one that isn't used
	while (names.contains(baseName + suffix)) {
		suffix++;
	}
	return baseName + suffix;
}
/**
 * Retrieve the template information for the specified index.
 */
public String[] getTemplate(int index) {
	// An index outside the list throws IndexOutOfBoundsException. The stored array itself is
	// returned, so changes to it alter the template.
	return (String[])_templates.get(index);
}
/**
 * Returns the names of the templates that have been recorded.
 */
public String[] getTemplateNames() {
	String[] names = new String[_templates.size()];
	for (int i = 0; i < names.length; i++) {
		names[i] = ((String[])_templates.get(i))[0];
	}
	return names;
}
/**
 * Remove the template at the specfied index.
 */
public void removeTemplate(int index) {
	_templates.remove(index);
}
/**
 * Set the name of the template at the specified index.
 */
public void setTemplateName(int index, String strName) {
	String[] astrValues = getTemplate(index);
	// Edits the stored array in place, which is why no write-back is needed.
	astrValues[0] = strName;
}
}
