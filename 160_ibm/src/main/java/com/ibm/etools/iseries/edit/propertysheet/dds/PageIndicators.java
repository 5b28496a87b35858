/*
 * Shows a heading row and then, for each keyword of a DDS statement, one label with the keyword's
 * name and one with its indicator expression. The page keeps no state of its own.
 * initializeContent disposes the composite's children and rebuilds them through createContent, so
 * the rows follow the statement's current keywords.
 */
package com.ibm.etools.iseries.edit.propertysheet.dds;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.edit.IBMiEditPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * The 'Indicators' tab: the keywords of the statement, each with the option indicators that
 * condition it.
 */
public class PageIndicators extends PageAbstract
{
	public static final String copyright = "© Copyright IBM Corporation 2006, 2008."; //$NON-NLS-1$

	public PageIndicators(Composite compositeParent, DdsPropertySheetPage viewer, IDdsElement element)
	{
		super(compositeParent, viewer, element);
		// The constructor does not call initializeContent, because this first creation already
		// lists the keywords.
		doContentCreation(2);
	}

	@Override
	protected void createContent(Composite composite)
	{
		// A non-statement element, or one without a keyword container, leaves the page empty,
		// without even the heading row.
		if (!(getElement() instanceof DdsStatement) || ((DdsStatement) getElement()).getKeywordContainer() == null)
			return;
		new Label(composite, SWT.NONE).setText(Messages.NL_KeywordXcolonX);
		new Label(composite, SWT.NONE).setText(Messages.NL_IndicatorXcolonX);
		for (Keyword keyword : ((DdsStatement) getElement()).getKeywordContainer().getKeywords())
		{
			new Label(composite, SWT.NONE).setText(keyword.getId() == null ? STRING_EMPTY : keyword.getId().getName());
			String strIndicators = keyword.getIndicatorExpression();
			new Label(composite, SWT.NONE).setText(strIndicators == null ? STRING_EMPTY : strIndicators);
		}
	}

	@Override
	protected String getHelpID()
	{
		return IBMiEditPlugin.PLUGIN_ID + ".ddsPropertyPageIndicators"; //$NON-NLS-1$
	}

	/**
	 * Lists the statement's keywords as they are now.
	 */
	@Override
	public void initializeContent()
	{
		if (_composite == null || _composite.isDisposed())
			return;
		// Without disposing first, the rebuilt rows would be added below the old ones.
		for (Control control : _composite.getChildren())
			control.dispose();
		createContent(_composite);
		// The number of rows can change, so the size is computed again before layout.
		_composite.setSize(_composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_composite.layout();
	}
}
