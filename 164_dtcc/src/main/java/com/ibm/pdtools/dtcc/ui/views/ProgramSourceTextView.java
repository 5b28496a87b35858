/*
 * Shows a program source string in a wrapping, scrollable text viewer that fills the view.
 */
package com.ibm.pdtools.dtcc.ui.views;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class ProgramSourceTextView extends ViewPart {
	static public final String COPY_RIGHT = " Licensed Materials - Property of XYZ 5655-W70: Debug Tool for z/OS Copyright XYZ Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with XYZ Corp."; 
	public static final String ID = "com.ibm.pdtools.dtcc.ui.views.ProgramSourceTextView";
	/**
	 * Assigned in createPartControl; null until then.
	 */
	private TextViewer textViewer;
	/**
	 * Default text used by the no-argument constructor: a sample COBOL listing whose numbered
	 * lines run together and end with coverage statistic tags such as TOTSTMTS and TOTEXECD.
	 */
	private String source = "  1                * COB01A - COBOL EXAMPLE FOR DTCU23                 IDENTIFICATION DIVISION.4                 PROGRAM-ID. COB01A.5                ******************************************************************6                * Licensed Materials - Property of XYZ                           *7                *                                                                *8                * 5655-M18: Debug Tool for z/OS                                  *9                * 5655-M19: Debug Tool Utilities and Advanced Functions for z/OS *10                * (C) Copyright XYZ Corp. 1997, 2004 All Rights Reserved         *11                *                                                                *12                * US Government Users Restricted Rights - Use, duplication or    *13                * disclosure restricted by GSA ADP Schedule Contract with XYZ    *14                * Corp.                                                          *15                *                                                                *16                ******************************************************************171819                 ENVIRONMENT DIVISION.2021                 DATA DIVISION.22<TOTSTMTS>17</TOTSTMTS><TOTEXECD>15</TOTEXECD><INCSTMTS>17</INCSTMTS><INCEXECD>15</INCEXECD><EXCSTMTS>0</EXCSTMTS><EXCEXECD>0</EXCEXECD><IECSTMTS>0</IECSTMTS><IECEXECD>0</IECEXECD>";

	public ProgramSourceTextView() {

	}

	/**
	 * Constructor to pass the content
	 * 
	 * @param source
	 */
	public ProgramSourceTextView(String source) {
		// Replaces the sample listing; the text is read only when createPartControl builds the
		// document.
		this.source = source;
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		GridLayout gl_parent = new GridLayout(1, false);
		gl_parent.verticalSpacing = 0;
		gl_parent.horizontalSpacing = 0;
		gl_parent.marginHeight = 0;
		gl_parent.marginWidth = 0;
		parent.setLayout(gl_parent);
		// The document is built from source once, so changing the field later does not update the
		// viewer.
		final Document doc = new Document(source);
		textViewer = new TextViewer(parent, SWT.BORDER | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);
		textViewer.setDocument(doc);
	}

	/**
	 * Does nothing when the view is given focus.
	 */
	public void setFocus() {

	}

}
