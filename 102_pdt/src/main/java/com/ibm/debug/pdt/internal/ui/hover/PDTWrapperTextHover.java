package com.ibm.debug.pdt.internal.ui.hover;

import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExpressionBase;
import com.ibm.debug.pdt.internal.core.model.IdentifierParser;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextHoverExtension;
import org.eclipse.jface.text.ITextHoverExtension2;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Text hover for the debug editor. Finds the hovered identifier or selection
 * and evaluates it in the suspended debug target.
 */
public class PDTWrapperTextHover implements ITextHover, ITextHoverExtension, ITextHoverExtension2 {
	// The editor part this hover wraps.
	ITextEditor fEditor;
    // The view file
    private ViewFile fViewFile;
	
	/**
	 * Constructor
	 * 
	 * @param	Editor part this hover wraps.
	 */
	public PDTWrapperTextHover(ISourceViewer sourceViewer, ITextEditor editor)
    {
		// Only the editor is kept; the source viewer argument is dropped, and each hover call
		// passes its own viewer.
		fEditor = editor;
	}

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.text.ITextHover#getHoverInfo(org.eclipse.jface.text.ITextViewer, org.eclipse.jface.text.IRegion)
     */
	public String getHoverInfo(ITextViewer textViewer, IRegion hoverRegion)
    {
        // JFace calls getHoverInfo2 instead of this method for hovers that implement
        // ITextHoverExtension2, so this text is never shown.
        return null;        // use getHoverInfo2, which gives us an Object
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.text.ITextHover#getHoverRegion(org.eclipse.jface.text.ITextViewer, int)
	 */
    public IRegion getHoverRegion(ITextViewer textViewer, int offset)
    {
		// Look up the file document information.
		IEditorInput ie = fEditor.getEditorInput();
        // Cached for getHoverInfo2, which has no editor lookup of its own. JFace asks for the
        // region before the info, so this field is set by then.
        fViewFile = PICLUtils.getViewFile(ie);
		// A file that has been cleaned up gets no hover, and no hover info request follows a null
		// region.
		if (fViewFile == null || fViewFile.haveDoneCleanup())
			return null;
      
        // First, see if we have a selection that contains this hover location.
        IRegion region = getSelection(textViewer.getSelectionProvider().getSelection(), offset);
        if (region == null)
        {
            // We don't have a selection. Find the variable identifier closest to this offset.

            IRegion lineRegion;
            String line;

            IDocument doc = textViewer.getDocument();

            try
            {
                lineRegion = doc.getLineInformationOfOffset(offset);                      
                line = doc.get(lineRegion.getOffset(), lineRegion.getLength());
            }
            catch (BadLocationException e)
            {
                return null;
            }

           
            // Get the identifier parser for this language and ask it to find the identifier closest
            // to this offset.

            IdentifierParser parser = fViewFile.getView().getPart().getLanguage().getIdentifierParser();
            // The parser works on one line, so the offset is made relative to the line start. It
            // returns the first and last column of the identifier, both inclusive.
            int[] posns = parser.identifierInString(line, offset - lineRegion.getOffset());            
            if (posns == null || posns[0] < 0)
                return null;                                    // No identifier, or error

            // The end column is inclusive, hence the +1. For a line starting at offset 200 with an
            // identifier in columns 4 to 7, the region is offset 204, length 4.
            region = new Region(lineRegion.getOffset() + posns[0], posns[1] - posns[0] + 1);
        }

        return region;
    }

    
    /**
     * If the specified selection contains the specified offset then return a corresponding IRegion. 
     * @param sel  A selection object. 
     * @param offset  The offset containing the hover offset.
     * @return  An IRegion.
     */
    private IRegion getSelection(ISelection sel, int offset)
    {
        if (sel instanceof TextSelection)                   // selection has text (could be empty)
        {
            TextSelection textSel = (TextSelection)sel;
            if (textSel.isEmpty() || textSel.getLength() == 0)              // no selection
                return null;
            
            // We do have a selection. The hover location must be in it or we treat it as no selection.
            if (offset < textSel.getOffset() || offset >= (textSel.getOffset() + textSel.getLength()))
                return null;
            
            return new Region(textSel.getOffset(), textSel.getLength());
        }
        
        return null;      // not a TextSelection
    }


    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.text.ITextHoverExtension#getHoverControlCreator()
     */
    public IInformationControlCreator getHoverControlCreator()
    {
        return new PDTInformationControlCreator();
    }


    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.text.ITextHoverExtension2#getHoverInfo2(org.eclipse.jface.text.ITextViewer, org.eclipse.jface.text.IRegion)
     */
    public Object getHoverInfo2(ITextViewer textViewer, IRegion hoverRegion)
    {
        String expression = null;
        Location loc;
        
        try
        {
            IDocument doc = textViewer.getDocument();
            expression = doc.get(hoverRegion.getOffset(), hoverRegion.getLength());
            // IDocument counts lines from zero, a Location from one.
            loc = new Location(fViewFile, doc.getLineOfOffset(hoverRegion.getOffset()) + 1);
        }
        catch (BadLocationException e)
        {
            return null;
        }
        
        
        // If not suspended, don't even try to eval.
        
        PICLDebugTarget dbgtgt = (PICLDebugTarget)fViewFile.getDebugTarget();
        // Evaluate only while the target is stopped. A terminating program is skipped even if it
        // still reports suspended.
        if (!dbgtgt.isSuspended() || dbgtgt.getDebugEngine().isProgramTerminating())
            return null;
        
        // Prefer the thread chosen in the UI, but only if it belongs to this file's target.
        // Otherwise use the thread that caused the stop.
        DebuggeeThread thread = PICLDebugPlugin.getCurrentThread();
        if (thread == null || thread.getDebugTarget() != dbgtgt)
            thread = dbgtgt.getStoppingThread();
        
        if (thread == null)
            return null;
        
        ExpressionBase evalExpression = null;
        try
        {
            evalExpression = thread.evaluateExpression(loc, expression, 1, 0, false);
        }
        catch (EngineRequestException ere)
        {
            // A failed evaluation shows no hover instead of an error.
            evalExpression = null;
        }
        return evalExpression;
    }
}
