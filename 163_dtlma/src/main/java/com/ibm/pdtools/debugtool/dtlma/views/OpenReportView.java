package com.ibm.pdtools.debugtool.dtlma.views;

import com.ibm.pdtools.debugtool.dtlma.LMATags;
import com.ibm.pdtools.debugtool.dtlma.xml.XMLResponseParser;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;
import org.xml.sax.SAXException;

/**
 * This is the view that will contain a report that the user clicks on to view.
 */
public class OpenReportView extends ViewPart {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " //$NON-NLS-1$
			+ "Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	public static final String ID = "com.ibm.pdtools.debugtool.dtlma.views.openreportview";

	/**
	 * The actual view, where the report is shown.
	 */
	CTabFolder tabs;
	
	public void createPartControl(Composite parent) {
		parent.setLayout(new FillLayout());
		// Created once per view. Every opened report adds one more tab to this folder.
		tabs = new CTabFolder(parent, SWT.BORDER);
	}

	/**
	 * THis creates a new tab for user viewing
	 * @param reportName
	 * @return
	 */
	public Composite createNewCTab(String reportName) {
		CTabItem tab = new CTabItem(tabs, SWT.NONE);
		tab.setText(reportName);
		// making a page in the tab, with a parent and a child (parent is on
		// tabs side)

		Composite parent = new Composite(tabs, SWT.NONE);
		parent.setLayout(new FillLayout());
		final ScrolledComposite child = new ScrolledComposite(parent,
				SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);

		// The labels for each line are added here. This composite is what the method returns.
		final Composite grandChild = new Composite(child, SWT.NONE);
		grandChild.setLayout(new GridLayout());

		child.setExpandVertical(true);
		child.setExpandHorizontal(true);
		child.addControlListener(new ControlAdapter() {
			// Recomputes the minimum size on every resize, so the scrollbars appear once the
			// content is larger than the visible area.
			public void controlResized(ControlEvent e) {
				child.setMinSize(grandChild.computeSize(SWT.DEFAULT,
						SWT.DEFAULT));
			}
		});

		Rectangle r = child.getClientArea();
		// The initial minimum size is computed at the current client width, before the content is
		// attached.
		child.setMinSize(grandChild.computeSize(r.width, SWT.DEFAULT));
		child.setContent(grandChild);
		// The tab shows the outer composite and can be closed by the user.
		tab.setControl(parent);
		tab.setShowClose(true);
		// The new tab is brought to the front.
		tabs.setSelection(tab);
		return grandChild;
	}

	/**
	 * This shows the lines of the output XML file in a new tab
	 * 
	 * @param reportName
	 *            name shown on the new tab
	 * @throws IOException
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 */
	public void inputReport(String reportName) throws IOException, ParserConfigurationException, SAXException {
		// creating a new tab for viewing the response
		Composite c = createNewCTab(reportName);
		// reading in the file
		XMLResponseParser responseParse = new XMLResponseParser(
				LMATags.OUTPUT_XML_FILE);
		// Reads lines until the parser returns null. An empty report leaves the tab blank.
		String line = responseParse.getNextLine();
		final Font font = new Font(Display.getCurrent(), "Courier New", 10,
				SWT.NORMAL);
		c.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				font.dispose();
			}
		});
		while (line != null) {
			// each line will be added in its own label to call in the parent
			// Composite
			Label l = new Label(c, SWT.NONE);
			// A Label treats a single ampersand as a mnemonic marker. Doubling it shows the
			// character literally, so "A&B" becomes "A&&B" and displays as "A&B".
			line = line.replaceAll("&", "&&");
			l.setText(line);
			// A fixed-width font keeps the columns of the report lines aligned. All lines of the
			// report share one Font object.
			l.setFont(font);
			line = responseParse.getNextLine();
		}
	}

	public void setFocus() {

	}

}
