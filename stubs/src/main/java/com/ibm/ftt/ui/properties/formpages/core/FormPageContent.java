// Stand-in for the z/OS tools' FormPageContent (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.ui.properties.formpages.core;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;

import com.ibm.ftt.properties.ICategoryInstance;

/**
 * The content of one page of a property group editor: it shows and edits the values of a category
 * instance in a managed form.
 */
public abstract class FormPageContent {

	protected IManagedForm managedForm;
	protected CategoryInstanceHelper instanceHelper;
	protected FormMessageHelper messageHelper;
	private FormValidator fValidator;

	/** Binds the page to the form and the values, and builds its content in the parent. */
	public void initialize(IManagedForm managedForm, Composite parent, ICategoryInstance instance) {
		this.managedForm = managedForm;
		this.instanceHelper = new CategoryInstanceHelper(instance);
		this.messageHelper = new FormMessageHelper(managedForm);
		this.fValidator = new FormValidator(messageHelper);
		createContent(parent);
	}

	/** Builds the controls of the page. */
	public abstract void createContent(Composite parent);

	public FormMessageHelper getMessageHelper() {
		return messageHelper;
	}

	public FormValidator getValidator() {
		return fValidator;
	}
}
