package com.ibm.debug.pdt.ui.hover;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExpressionBase;
import com.ibm.debug.pdt.internal.core.model.IdentifierParser;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.hover.PDTInformationControlCreator;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;

import org.eclipse.debug.core.model.IDebugTarget;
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
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

// Text hover that evaluates the expression under the mouse in the debug target.
public class PDTTextHover2 implements ITextHover, ITextHoverExtension, ITextHoverExtension2 {

  // a reference to the active text editor.
  protected ITextEditor fEditor;
  /**
   * Set by getHoverRegionImpl and getHoverInfo2. getHoverInfo2Impl assumes it is non-null.
   */
  private ViewFile      fViewFile;
  /**
   * Carries the parser's indicator flag from getHoverRegionImpl into updateExpression in
   * getHoverInfo2Impl.
   */
  private boolean       fIsIndicator = false;

  /**
   * Creates a PDTTextHover2 for the given editor.
   * 
   * Args: editor the text editor the hover works on
   */
  public PDTTextHover2(ITextEditor editor) {
    fEditor = editor;
  }

  /**
   * Supplies the text displayed when hovering over a particular region.
   * 
   * This method should not be called. See getHoverInfo2.
   */
  public String getHoverInfo(ITextViewer textViewer, IRegion hoverRegion) {
    // Superseded by getHoverInfo2 through ITextHoverExtension2.
    return null;
  }

  /**
   * Provides the space over which the hover will work.
   * 
   * Args: textViewer the text viewer offset the offset in the document being hovered over
   * 
   * Returns: the hover region offset into the text viewer document
   */
  public IRegion getHoverRegion(ITextViewer textViewer, int offset) {
    // delete the previous hover expression, if any
    PDTDebugTarget dt = null;
    if (fEditor != null) {
      ViewFile vf = PICLUtils.getViewFile(fEditor.getEditorInput());
      if (vf != null) {
        dt = (PDTDebugTarget) vf.getDebugTarget();
        if (dt != null) {
          ExpressionBase expr = dt.getHoverExpression();
          if (expr != null) {
            // remove the old expression before the hover preference is checked
            dt.setHoverExpression(null);
            // The target's reference is cleared before the remove, so if the engine rejects the
            // remove, no stale expression is left behind.
            try {
              expr.remove();
            } catch (EngineRequestException e) {}
          }
        }
      }
    }

    // This check comes after the cleanup above, so turning hover off still removes the last
    // expression.
    if (!PreferenceUI.isAllowHover()) {
      return null;
    }
    if (fEditor == null) {
      return null;
    }

    IRegion hoverRegion = getHoverRegionImpl(textViewer, offset);
    if (hoverRegion == null) {
      return null;
    }
    // This method does all the work to defer the result to getHoverInfo2().
    getHoverInfo2Impl(textViewer, hoverRegion);
    // Must recheck that some expression was found
    if (dt != null && dt.getHoverExpression() != null) {
      return hoverRegion;
    }
    return null;
  }

  public IRegion getHoverRegionImpl(ITextViewer textViewer, int offset) {
    IEditorInput ie = fEditor.getEditorInput();
    // Default view kind when the input is not engine-supplied.
    short viewInfoID = 2;
    if (ie instanceof EngineSuppliedViewEditorInput) {
      EngineSuppliedViewEditorInput eei = (EngineSuppliedViewEditorInput) ie;
      viewInfoID = eei.getViewInformation().getKind();
    }
    fViewFile = PICLUtils.getViewFile(ie);
    if (fViewFile == null || fViewFile.haveDoneCleanup()) {
      return null;
    }

    IRegion region = getSelection(textViewer.getSelectionProvider().getSelection(), offset);
    if (region == null) {
      IDocument doc = textViewer.getDocument();

      IRegion lineRegion;
      String line;
      try {
        lineRegion = doc.getLineInformationOfOffset(offset);
        line = doc.get(lineRegion.getOffset(), lineRegion.getLength());
      } catch (BadLocationException e) {
        return null;
      }

      // Since we will eventually be returning an expression that is to be evaluated, use the
      // language identifier parser.
      IdentifierParser parser;
      try {
        parser = fViewFile.getView().getPart().getLanguage().getIdentifierParser();
      } catch (NullPointerException e) {
        return null;
      }
      parser.setViewInfoID(viewInfoID);

      int[] posns = parser.identifierInString(line, offset - lineRegion.getOffset());

      // This must be read after identifierInString, because it reflects that parse. It keeps its
      // previous value when a selection supplies the region.
      fIsIndicator = parser.isIndicator();

      if (posns == null || posns[0] < 0) {
        return null;
      }

      // posns holds inclusive start and end indexes within the line. For example, {4, 7} on a line
      // starting at offset 100 gives Region(104, 4).
      region = new Region(lineRegion.getOffset() + posns[0], posns[1] - posns[0] + 1);
    }

    return region;
  }

  private IRegion getSelection(ISelection sel, int offset) {
    if (sel instanceof TextSelection) {
      TextSelection textSel = (TextSelection) sel;
      if (textSel.isEmpty()) {
        return null;
      }
      // An empty-length selection is a caret position, so the identifier under the mouse is parsed
      // instead.
      if (textSel.getLength() == 0) {
        return null;
      }

      // The hover counts as inside the selection only for offsets in [start, start + length). A
      // hover there evaluates the whole selected text.
      if (offset < textSel.getOffset() || offset >= textSel.getOffset() + textSel.getLength()) {
        return null;
      }

      return new Region(textSel.getOffset(), textSel.getLength());
    }
    return null;
  }

  /**
   * Returns the creator for the hover information control.
   */
  public IInformationControlCreator getHoverControlCreator() {
    return new PDTInformationControlCreator();
  }

  /**
   * Returns the expression that is the hover information for the hover region.
   * 
   * Called by eclipse to find out what to display when hovering over a particular location, specified
   * by a text region.
   * 
   * Args: textViewer the text viewer hoverRegion the region that the hover will provide hover info for
   * 
   * Returns: the hover expression, or null if there is none
   */
  public Object getHoverInfo2(ITextViewer textViewer, IRegion hoverRegion) {
    if (fEditor == null) {
      return null;
    }
    if (!PreferenceUI.isAllowHover()) {
      return null;
    }

    IEditorInput ie = fEditor.getEditorInput();
    fViewFile = PICLUtils.getViewFile(ie);
    if (fViewFile == null || fViewFile.haveDoneCleanup()) {
      return null;
    }

    PDTDebugTarget tgt = (PDTDebugTarget) fViewFile.getDebugTarget();
    // Returns whatever getHoverInfo2Impl stored during getHoverRegion.
    return tgt == null ? null : tgt.getHoverExpression();
  }

  /**
   * Precondition: getHoverRegionImpl has already set fViewFile for this hover. Only getHoverRegion
   * calls this, after a non-null region.
   */
  public void getHoverInfo2Impl(ITextViewer textViewer, IRegion hoverRegion) {
    IDebugTarget dt = fViewFile.getDebugTarget();
    if (!(dt instanceof PDTDebugTarget)) {
      return;
    }

    String expression = null;

    Location loc;
    try {
      IDocument doc = textViewer.getDocument();
      expression = doc.get(hoverRegion.getOffset(), hoverRegion.getLength());

      // Since we will eventually be returning an expression that is to be evaluated, use the
      // language identifier parser.
      IdentifierParser parser = fViewFile.getView().getPart().getLanguage().getIdentifierParser();
      expression = parser.updateExpression(expression, fIsIndicator);

      // Ignore enormous strings, such as entire large documents.
      if (expression.length() > 1024) {
        return;
      }

      IEditorInput ei = fEditor.getEditorInput();
      int lineNum = doc.getLineOfOffset(hoverRegion.getOffset()) + 1;
      if (ei instanceof EngineSuppliedViewEditorInput) {
        // Document lines are zero-based. Engine-supplied views are mapped from the one-based line
        // number.
        lineNum = PICLUtils.getRealLineNumber(ei, lineNum);
      }
      loc = new Location(fViewFile, lineNum);
    } catch (BadLocationException e) {
      return;
    }

    PDTDebugTarget dbgtgt = (PDTDebugTarget) dt;
    if (!dbgtgt.isSuspended()) {
      // If target is not suspended (e.g. running) don't evaluate the expression.
      return;
    }
    // Skip evaluation while the program is terminating.
    if (!dbgtgt.getDebugEngine().isProgramTerminating()) {
      DebuggeeThread thread = PICLDebugPlugin.getCurrentThread();
      if (thread == null || thread.getDebugTarget() != dbgtgt) {
        // fall back to the stopping thread when the current thread belongs to another target
        thread = dbgtgt.getStoppingThread();
      }
      if (thread != null) {
        try {
          dbgtgt.setHoverExpression(thread.evaluateExpression(loc, expression, 1, 0, false));
        } catch (EngineRequestException e) {}
      }
    }
  }

}
