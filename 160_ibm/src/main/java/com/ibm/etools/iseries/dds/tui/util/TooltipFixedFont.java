/*
 * Builds a JFace tooltip for a control whose body is a read-only, multi-line text widget drawn in
 * the JFace text font on the banner background colour. setText only stores the string, and
 * createToolTipContentArea reads it when the content is built, so the text set before the tooltip
 * appears is what is shown.
 */
package com.ibm.etools.iseries.dds.tui.util;

import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

/**
 * Create a tooltip using a fixed font.
 */
public class TooltipFixedFont extends ToolTip {
	public static final String copyright =
		"(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	/**
	 * Starts empty so a tooltip built before setText is called shows blank text.
	 */
	protected String _strText = ""; //$NON-NLS-1$

	public TooltipFixedFont(Control control) {
		super(control);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.ToolTip#createToolTipContentArea(org.eclipse.swt.widgets.Event, org.eclipse.swt.widgets.Composite)
	 */
	protected Composite createToolTipContentArea(Event event, Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);

		FillLayout fillLayout = new FillLayout();
		fillLayout.marginWidth = 8;
		fillLayout.marginHeight = 4;
		composite.setLayout(fillLayout);

		Color colorBackground = JFaceColors.getBannerBackground(parent.getDisplay());
		composite.setBackground(colorBackground);

		Text text = new Text(composite, SWT.READ_ONLY | SWT.MULTI);
		// Matches the composite's colour so the 8 by 4 margins and the text look like one area.
		text.setBackground(colorBackground);
		// Uses the registry key for the JFace text font, which gives the tooltip its fixed-width
		// look.
		text.setFont(JFaceResources.getFontRegistry().get("org.eclipse.jface.textfont")); //$NON-NLS-1$
		text.setText(_strText);

		return composite;
	}

	public void setText(String strText) {
		_strText = strText;
	}

}
