/*
 * Serves editor hovers from whichever parse controller last reported a model: the hover region is
 * the source range of the node under the cursor offset. The hover text is the trimmed document
 * line on which that node's link target starts. Both hover methods return null until update() has
 * supplied a controller, and when the node, its target or a range is missing.
 */
package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.systems.editor.ISystemTextEditorTextHover;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.imp.language.Language;
import org.eclipse.imp.parser.IModelListener;
import org.eclipse.imp.parser.IParseController;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;

/**
 * The hover of the live model in an LPEX editor: over a name it shows the source line that
 * declares it, as the parse controller's last model resolves the name.
 */
public class ImpLpexHoverController implements ISystemTextEditorTextHover, IModelListener {

	private Language _language;
	private IParseController _parseController;

	public void setLanguage(Language language) {
		_language = language;
	}

	/**
	 * Keeps the controller as reported, even a null one, for both hover methods to read; the
	 * monitor is not used.
	 */
	public void update(IParseController parseController, IProgressMonitor monitor) {
		_parseController = parseController;
	}

	public IRegion getHoverRegion(ITextViewer textViewer, int offset) {
		// Reads the field once, so the null check and the calls that follow use the same
		// controller.
		IParseController controller = _parseController;
		Object node = (controller == null) ? null : controller.findNodeFromSourceOffset(offset);
		int[] range = (node == null) ? null : controller.getSourceRange(node);
		// The range's first two values are given to Region as offset and length; a missing node or
		// range means no hover.
		return (range == null) ? null : new Region(range[0], range[1]);
	}

	public String getHoverInfo(ITextViewer textViewer, IRegion hoverRegion) {
		IParseController controller = _parseController;
		if (controller == null || hoverRegion == null || textViewer == null || textViewer.getDocument() == null)
			return null;
		// Only the region's offset is used: node, then its link target, then the target's range,
		// and a null at any step ends the hover with null.
		Object node = controller.findNodeFromSourceOffset(hoverRegion.getOffset());
		Object target = (node == null) ? null : controller.getLinkTarget(node);
		int[] range = (target == null) ? null : controller.getSourceRange(target);
		if (range == null)
			return null;
		try {
			int line = textViewer.getDocument().getLineOfOffset(range[0]);
			IRegion lineRegion = textViewer.getDocument().getLineInformation(line);
			return textViewer.getDocument().get(lineRegion.getOffset(), lineRegion.getLength()).trim();
		} catch (BadLocationException e) {
			return null;
		}
	}
}
