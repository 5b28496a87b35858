package com.ibm.etools.iseries.dds.tui.editor;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.IDdsElement;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * A selection that asks the property sheet tester for the test pages of one kind of element:
 * "Constant Field", "Named Field", "Standard Record", "Subfile Record", "File", "Help
 * Specification", "Keywords", or "All" of them.
 */
public class DesignerTestElement extends EObjectImpl implements IDdsElement
{
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	protected String _strTestType = null;
	protected DdsModel _model = null;

	/**
	 * @param strTestType the kind of element whose pages are tested
	 * @param model the DDS model the test is run from; null if none
	 */
	public DesignerTestElement(String strTestType, DdsModel model)
	{
		_strTestType = strTestType;
		_model = model;
	}

	public String getTestType()
	{
		return _strTestType;
	}

	public DdsModel getModel()
	{
		return _model;
	}

	/**
	 * @return null: the test element stands in no statement
	 */
	public IDdsElement getParent()
	{
		return null;
	}
}
