/*
 * Lets the user jump to a line of the transform output shown in a TextViewer. When run, the action
 * reads the caret's line as the default, records the document's line count in fLastLine and opens
 * a dialog that validates input against that count. A confirmed number is converted from 1-based
 * to 0-based, and that line is selected and scrolled into view. Parse or location failures are
 * reported in an error dialog. GoToLineDialog only adds a help context, and LineValidator reads
 * fLastLine, so run must set it before the dialog opens.
 */
package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.StatusInfo;
import com.ibm.debug.xsl.internal.core.XSLMessages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * A Goto Line action for Transform Output
 * @see Action
 */
public class TransformOutputGotoLineAction extends Action implements IUpdate
{
   private TextViewer fTextViewer;
   /**
    * Document line count captured at the start of each run. LineValidator checks input against
    * this value rather than against the live document.
    */
   private int fLastLine;

   /**
    * Constructor 
    * @param viewer
    */
   public TransformOutputGotoLineAction(TextViewer viewer)
   {
      super();
      fTextViewer = viewer;
      setText(XSLMessages.transform_output_goto_line_action_label);
      setToolTipText(XSLMessages.transform_output_goto_line_action_tooltip);
      setDescription(XSLMessages.transform_output_goto_line_action_description);
      update();
      
		IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getHelpSystem().setHelp(this, HelpResourceIDs.GotoLineAction);
   }

   /**
    * @see IAction#run()
    */
   public void run()
   {
      StyledText textWidget = fTextViewer.getTextWidget();
      Point selection = textWidget.getSelection();
      IDocument document = fTextViewer.getDocument();
      // Used when there is no selection, so the dialog suggests the first line.
      int startLine = 1;
      if(selection != null) {
 		// getLineAtOffset is 0-based, so a caret on the third line gives 2 and the dialog shows
 		// "3".
 		startLine = textWidget.getLineAtOffset(selection.x)+1;
      }
      // IDocument counts the empty line after a trailing delimiter, so "a\nb\n" reports 3 lines.
      fLastLine = document.getNumberOfLines();
      String value = Integer.toString(startLine);
      
	 Shell activeShell = fTextViewer.getTextWidget().getShell();
	 String title = XSLMessages.transform_output_goto_line_action_input_dialog_title;
	 // The message shows the highest line the user may enter.
	 String message = XSLMessages.bind(XSLMessages.transform_output_goto_line_action_input_dialog_message,Integer.toString(fLastLine)); 
	  
	 IInputValidator validator = new LineValidator(); 
	 // Display a form dialog box
      GoToLineDialog dialog = new GoToLineDialog(activeShell, title, message, value, validator);
      if(dialog.open() == Window.OK) {
          try {
              // InputDialog keeps OK disabled while the validator returns a message, so this parse
              // normally succeeds; the catch covers any other case.
              int line = Integer.parseInt(dialog.getValue());
              // The dialog value is 1-based and document lines are 0-based, so entering 5 moves to
              // line index 4.
              gotoLine(line-1);
          }
          catch(NumberFormatException e) {
              String msg = XSLMessages.transform_output_goto_line_action_input_dialog_exception;
              StatusInfo status = new StatusInfo();
              status.setException(msg,e);
              ErrorDialog.openError(fTextViewer.getTextWidget().getShell(),XSLMessages.xsl_error_dialog_title,null,status);                
          }
      }
   }

   /**
    * Does the goto the line operation
    */
   private void gotoLine(int line)
   {
      IDocument document = fTextViewer.getDocument();
      try {
          int start = document.getLineOffset(line);
          // getLineLength includes the line delimiter, so the selection takes in the line break.
          // For example, "abc\n" at offset 10 selects 10 to 14.
          int end = document.getLineLength(line);
          fTextViewer.getTextWidget().setSelection(start, start+end);
          // revealRange takes an offset and a length, so end is passed as a length here.
          fTextViewer.revealRange(start,end);
      } catch(BadLocationException e) {
          String msg = XSLMessages.transform_output_goto_line_action_input_dialog_exception;
          StatusInfo status = new StatusInfo();
          status.setException(msg,e);
          ErrorDialog.openError(fTextViewer.getTextWidget().getShell(),XSLMessages.xsl_error_dialog_title,null,status);
      }
   }


   /**
    * Does nothing; the action is always enabled.
    * @see IUpdate#update()
    */
   public void update()
   {
   }

   
   /**
    * Custom dialog so it gets target help.
    */
   private class GoToLineDialog extends InputDialog {

	public GoToLineDialog(Shell parentShell, String dialogTitle, String dialogMessage, String initialValue, IInputValidator validator) {
		super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.InputDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Control control = super.createDialogArea(parent);
		IWorkbench workbench = PlatformUI.getWorkbench();

		// Help is attached to the dialog area so that context help inside the dialog resolves to
		// this entry.
		workbench.getHelpSystem().setHelp(control, HelpResourceIDs.GoToLineDialog);
		return control;
	}
 
   }

   /**
    * Validates that the input is a line number within the document.
    */
   private class LineValidator implements IInputValidator {

	public LineValidator() {
	}

	/**
	 * @see IInputValidator#isValid(String)
	 */
	public String isValid(String input) {
		try {
			int i = Integer.parseInt(input);
			// Accepts 1 to fLastLine inclusive. With fLastLine 10, "0" and "11" are rejected and
			// "10" is accepted. A null return means the input is valid.
			if(i <= 0 || fLastLine < i) {
				return XSLMessages.transform_output_goto_line_action_input_dialog_out_of_range;
			} else {
				return null;
			}
		} catch(NumberFormatException e) {
			// Covers empty text, non-digits and values that overflow an int.
			return XSLMessages.transform_output_goto_line_action_input_dialog_not_a_number;
		}
	}
}

}
