package com.ibm.etools.iseries.rse.ui.view.splf;

import com.ibm.as400.access.PrintObjectTransformedInputStream;

import org.eclipse.swt.widgets.Text;

/* 
 * <P>A spooled file viewed as text. This is just a data entity.
 * It has no GUI component of its own; it fills the text widget it
 * is given. There is no locking between this class and the GUI that
 * it updates, appendDoc() should be called on the UI thread.
 */
public class SpoolText 
{
  public static final String copyright = "\251 Copyright IBM Corporation 2009";

	private	PrintObjectTransformedInputStream	printStream;

	private Text 	docText;

	/**
	 * Set the spooled file to be viewed and start a job that
	 * reads its text into the given widget.
	 */
	public void	setTarget(SplfViewerInput splf, Text doc)
	{
		docText = doc;
		SpoolTextReader spr = new SpoolTextReader(
																	splf.splfName,
																	this,
																	splf);
		spr.schedule();
	}

	public void dispose()
	{}
/**
 * Appends text to the document, keeping the top line in view.
 */
 public void appendDoc(String str)
 {
	 int r = docText.getTopIndex();
	 docText.append(str);
	 docText.setTopIndex(r);
 }

}
