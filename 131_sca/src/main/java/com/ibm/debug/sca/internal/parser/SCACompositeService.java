/*
 * Service declared on a composite. It holds its owning composite or a promote string, and it can
 * find its declaring line in an editor document.
 */
package com.ibm.debug.sca.internal.parser;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.FindReplaceDocumentAdapter;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;

public class SCACompositeService extends SCADeclarationElement implements IService, IPromote, ISourceLocator{

	private SCAComposite fComposite;
	private String fPromote;
	/**
	 * Cached 1-based line number; -1 means it has not been found yet.
	 */
	private int fLineNumber = -1;

	public SCACompositeService(SCAComposite composite, String name)
	{
		super(name);
		fComposite = composite;
	}

	public SCAComposite getComposite() {
		return fComposite;
	}

	public SCACompositeService(String name, String promote) 
	{
		super(name);
		fPromote = promote;
	}

	public String getPromote() { return this.fPromote; }

	public void setPromote(String promote) { fPromote = promote; }
	
	/**
	 * Same search as the reference's getLineNumber, but for a service element with this name. A
	 * found line is cached, so a later document edit is not seen. A miss returns -1 and is retried
	 * on the next call.
	 */
	public int getLineNumber(IDocument document) 
	{
		if (fLineNumber >= 0) {
			// already found
			return fLineNumber;
		}
		FindReplaceDocumentAdapter adapter = new FindReplaceDocumentAdapter(document);
		// The pattern needs at least one whitespace character after the tag name and allows any
		// whitespace around the equals sign.
		String findString = "<service(\\s)+name(\\s)*=(\\s)*\"" + fName + "\"";
		try {
			IRegion region = adapter.find(0, findString, true, true, false, true);
			if (region == null) {
			  // can't find
			  return -1;
			}
			// to calculate the line number based on offset
			int offset = region.getOffset();
			int lineNumber = document.getLineOfOffset(offset);
			if (lineNumber >= 0) {
				fLineNumber = lineNumber + 1; // the number returned as 0 based
			}
			return fLineNumber;
		} 
		catch (BadLocationException e) {
			return -1;
		}
	}

}
