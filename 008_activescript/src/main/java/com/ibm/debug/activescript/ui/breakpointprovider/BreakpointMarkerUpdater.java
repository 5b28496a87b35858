/*
 * Keeps active-script line breakpoints in step with document edits. For a marker carrying a
 * 1-based lineNumber attribute, it reads that line's character range, finds the enclosing script
 * block through the DOM when one is available, and sends everything to the debug model's
 * breakpoint update.
 */
package com.ibm.debug.activescript.ui.breakpointprovider;

import com.ibm.debug.activescript.core.ActiveScriptDebugModel;
import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptDebugUIPlugin;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.ui.texteditor.IMarkerUpdater;
import org.w3c.dom.Document;

public class BreakpointMarkerUpdater implements IMarkerUpdater {
	
	public BreakpointMarkerUpdater() {
		super();
	}

	public String getMarkerType() {
		return "com.ibm.debug.activescript.activescriptLineBreakpointMarker";
	}
	
	public String[] getAttribute() {
			return null;
	}
	
	public boolean updateMarker(IMarker marker, IDocument document, Position position) {
		try {
			// Markers without a lineNumber attribute read as -1 and are skipped, though the method
			// still returns true.
			int lineNum = marker.getAttribute("lineNumber",-1);
			if (lineNum != -1) {
				IRegion lineRegion = document.getLineInformation(lineNum-1);
				int startchar = lineRegion.getOffset();
				int endchar =  lineRegion.getOffset() + lineRegion.getLength();

				BreakpointLocationVerifier verifier = new BreakpointLocationVerifier();
				String scriptContent = null;
				int scriptCharStart = -1;
				// With no source-editing tools registered, dom stays null, and the update carries
				// null content and a start of -1.
				Document dom = ActiveScriptDebugUIPlugin.getSourceEditingTextTools() == null ? null
						: ActiveScriptDebugUIPlugin.getSourceEditingTextTools().getDOMDocument(marker);
				if (dom != null) {
					scriptContent = verifier.getScriptBlockContent(dom, document,  lineNum-1);
					scriptCharStart = verifier.getScriptBlockCharStart(dom, document,  lineNum-1);
				}
				// The 1-based line number goes to the model, while the character range comes from
				// the zero-based lookup.
				ActiveScriptDebugModel.updateBreakpoint(marker.getResource().getLocation().toOSString(), lineNum, startchar, endchar, scriptContent, scriptCharStart);
			}
		} catch (BadLocationException ble) {
			// do nothing!
		}
		// A BadLocationException, such as a marker line beyond the end of a shortened document, is
		// ignored, and true is still returned.
		return true;
	}

}
