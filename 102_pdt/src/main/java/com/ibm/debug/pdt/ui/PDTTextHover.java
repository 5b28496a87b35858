package com.ibm.debug.pdt.ui;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.ExpressionBase;
import com.ibm.debug.pdt.internal.core.model.IdentifierParser;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;
import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 *
 * An ITextHover for the PDT text editor that shows the value of a program
 * variable when the mouse pauses over it.
 *
 */
public class PDTTextHover implements ITextHover
{

	/**
	 * The editor this hover is installed in.
	 */
	protected ITextEditor fEditor = null;

	/** the text last computed for the hover */
	protected String fHoverText = null;
  
  /**
   * Constructor.
   *
   * @param editor	the editor this hover is installed in
   */
  public PDTTextHover(ITextEditor editor)
	{
		fEditor = editor;
	}

  /**
   * @see org.eclipse.jface.text.ITextHover#getHoverInfo(org.eclipse.jface.text.ITextViewer, org.eclipse.jface.text.IRegion)
   */
  public String getHoverInfo(ITextViewer textViewer, IRegion hoverRegion)
  {
	  // Cleared first so that an early return never leaves text from an earlier hover in
	  // fHoverText.
	  fHoverText = null;
	  // getHoverText casts fEditor to LpexAbstractTextEditor, so only that editor type may reach
	  // it.
	  if (fEditor == null || !(fEditor instanceof LpexAbstractTextEditor))
		  return null;

	  // On/off?
	  if (!PreferenceUI.isAllowHover())
		  return null;
	  fHoverText = getHoverText(textViewer, hoverRegion);
	  return fHoverText;
  }

  /**
   * @see org.eclipse.jface.text.ITextHover#getHoverRegion(org.eclipse.jface.text.ITextViewer, int)
   */
  public IRegion getHoverRegion(ITextViewer textViewer, int offset)
  {
	  if (fEditor == null || !(fEditor instanceof LpexAbstractTextEditor))
		  return null;

	  // 1.  Are dbg-related preferences/features turned off?
	  if (!PreferenceUI.isAllowHover())
		  return null;
	  // 2.  No current PDTDebugTarget?
	  PDTDebugTarget tgt = PICLDebugPlugin.getCurrentPDTDebugTarget();
	  if (tgt == null || PICLUtils.getViewFile(fEditor.getEditorInput()) == null)
		  return null;

	  // The region is one character wide at the pointer. The identifier itself is found later, in
	  // getHoverText.
	  return new Region(offset, 1);
  }

  /**
   * Evaluates the expression at the hover position (or the selected text
   * containing it) and returns its type, name and value.
   *
   * @param textViewer
   * @param hoverRegion
   * @return the hover text, or null if nothing can be shown
   */
  protected String getHoverText(ITextViewer textViewer, IRegion hoverRegion)
  {
	  ViewFile viewFile = PICLDebugPlugin.getViewFile(fEditor);
	  IEditorInput ei = fEditor.getEditorInput();
	  String expression = null;
	  int lineNum = 0;
	  LpexView lpexView = ((LpexAbstractTextEditor)fEditor).getLpexView();
	  // The viewer is cast to LpexTextViewer, so this hover works only in an Lpex viewer.
	  LpexDocumentLocation loc = documentLocationAtOffset(textViewer, hoverRegion.getOffset());
	  String fullLineText = lpexView.elementText(loc.element);
	  lineNum = loc.element;
	  // From here on lineNum holds the line number of the element, not the element index.
	  lineNum = lpexView.lineOfElement(loc.element);
	  int prefixLength = 0;
	  // This view kind is kept unless the input is engine supplied.
	  short viewInfoID = 2;
	  if (ei instanceof EngineSuppliedViewEditorInput)
	  {
		  EngineSuppliedViewEditorInput eei = (EngineSuppliedViewEditorInput)ei;
		  // loc.position is one-based: identifierInString below receives position - 1 as a string
		  // index. With a prefix length of 8, positions 1 to 8 show no hover.
		  prefixLength = eei.getPrefixLength();
		  // hovering over the line prefix
		  if (loc.position - 1 < prefixLength)
			  return null;
		  viewInfoID = eei.getViewInformation().getKind();
	  }

	  // use the selected text if the hover is within the selection
	  ISelection textSelection = textViewer.getSelectionProvider().getSelection();
	  // A non-empty selection is used only if it covers the hover offset. The end is inclusive:
	  // offset 10, length 5 accepts offsets 10 to 15.
	  if (textSelection instanceof ITextSelection && ((ITextSelection)textSelection).getText() != null
			  && !((ITextSelection)textSelection).getText().equals(""))
	  {
		  int textSelectionStartOffset = ((ITextSelection)textSelection).getOffset();
		  int textSelectionEndOffset = ((ITextSelection)textSelection).getOffset()
				  + ((ITextSelection)textSelection).getLength();
		  if (hoverRegion.getOffset() >= textSelectionStartOffset && hoverRegion.getOffset() <= textSelectionEndOffset)
			  expression = ((ITextSelection)textSelection).getText();
	  }

	  IdentifierParser parser = null;
	  try
	  {
		  // A null anywhere in this chain leaves parser null. Selected text is then used as it
		  // stands; without a selection, expression stays null and the method returns at the
		  // emptiness check.
		  parser = viewFile.getPart().getLanguage().getIdentifierParser();
	  }
	  catch (NullPointerException e)
	  {
	  }
	  if (parser != null)
	  {
		  parser.setPrefixLength(prefixLength);
		  parser.setViewInfoID(viewInfoID);
		  if (expression == null || expression.equals(""))
		  {
			  // The result holds inclusive start and end indices: [4, 7] yields the four
			  // characters 4 to 7.
			  int[] identifierInString = parser.identifierInString(fullLineText, loc.position - 1);
			  if (identifierInString == null || identifierInString[0] < 0)
				  return null;
			  expression = fullLineText.substring(identifierInString[0], identifierInString[1] + 1);
		  }
		  expression = parser.doLanguageSpecifics(expression, fullLineText, loc.position - 1);
	  }

	  if (expression == null || expression.trim().length() == 0)
		  return null;

	  // The evaluation location needs the real line number, not the editor line.
	  lineNum = PICLUtils.getRealLineNumber(ei, lineNum);
	  Location location = new Location(viewFile, lineNum);
	  DebuggeeThread thread = PICLDebugPlugin.getCurrentThread();
	  if (thread == null)
		  return null;
	  IDebugTarget dbgtgt = thread.getDebugTarget();
	  // Expressions are evaluated only while the target is suspended.
	  if (!dbgtgt.isSuspended())
		  return null;

	  ExpressionBase evalExpression = null;
	  try
	  {
		  evalExpression = thread.evaluateExpression(location, expression, 1, 0, true);
	  }
	  catch (EngineRequestException e)
	  {
		  // A failed engine request shows no hover rather than an error.
		  return null;
	  }
	  if (evalExpression == null)
		  return null;
	  ExprNodeBase treeNode = evalExpression.getRootNode();
	  if (treeNode == null)
		  return null;

	  String nodeName = treeNode.getName();
	  String nodeValue = treeNode.getDetailsValue();
	  String nodeType = null;
	  try
	  {
		  // The type is shown only when the preference is set. A DebugException leaves the type
		  // out and still shows name and value.
		  if (PreferenceUI.isDisplayHoverTypes())
			  nodeType = treeNode.getReferenceTypeName();
	  }
	  catch (DebugException e)
	  {
	  }

	  // "type name = value"
	  StringBuilder label = new StringBuilder();
	  // Gives "type name = value", or just "name" when the value is null.
	  if (nodeType != null)
	  {
		  label.append(nodeType);
		  label.append(' ');
	  }
	  label.append(nodeName);
	  if (nodeValue != null)
		  label.append(" = ").append(nodeValue);
	  return label.toString();
  }

  /**
   * Returns the Lpex document location for the given offset in the viewer.
   */
  private LpexDocumentLocation documentLocationAtOffset(ITextViewer textViewer, int offset)
  {
	return((LpexTextViewer)textViewer).getLpexDocumentLocation(offset);
  }

}
