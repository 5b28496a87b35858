/*
 * Editor action that sends the selected text, or the identifier under the cursor, to the debug
 * engine as a monitored expression. run works out a line number, a thread and a ViewFile from the
 * editor and the current debug state, and stops with a message dialog when any of them is
 * unusable. For LPEX editors with a language IdentifierParser, the snippet is refined by that
 * parser. The engine request itself runs in a background Job, which records the expression in the
 * dialog history and opens the monitor view only on success.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.IdentifierParser;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.MonitorExpressionDialog;
import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.IUpdate;

public class AddSnippetToMonitorAction extends Action implements IUpdate
{
  private ITextEditor editor;
  
  public AddSnippetToMonitorAction( ITextEditor textEditor )
  {
    super( PICLLabels.AddSnippetToMonitorAction_label );
    editor = textEditor;
    
    // Registers the help context once at construction. The workbench may call update again later.
    update();
  }
  
  public void run()
  {
    // A null editor skips all work and goes to the error dialog at the end.
    if (editor != null)
    {
      int lineNum = -1;
      String snippet;
      DebuggeeThread theThread;
      Location location;
      
      // retrieve the selection from the view
      ITextSelection textSelection =
              (ITextSelection)editor.getSelectionProvider().getSelection();
      
      // retrieve the text
      snippet = textSelection.getText().trim();
      
      // retrieve the line
      if( editor instanceof LpexAbstractTextEditor ){
        LpexView lpexView = ((LpexAbstractTextEditor)editor).getLpexView();
        // For LPEX the line comes from the current element, not from the selection.
        lineNum = lpexView.lineOfElement( lpexView.currentElement() );
      }
      else
      {
        // retrieve the line number (1-based)
        lineNum = textSelection.getStartLine() + 1;
      }
      
      // check the line number
      if( lineNum < 0 )
      {
        // Only a negative line number is rejected here, and the message shows the offending value.
        PICLDebugPlugin.showMessageDialog(
            null,
            NLS.bind(PICLMessages.AddSnippetToMonitorAction_error_invalid_line, Integer.toString( lineNum )),
            true );
        return;
      }
      
      // retrieve the thread
      IEditorInput editorInput = editor.getEditorInput();
      theThread = PICLDebugPlugin.getCurrentThread();
      if( theThread == null )
      {
        // No engine is running
        return;
      }
      
      // set the viewFile and other misc details
      ViewFile viewFile = null;
      // The current thread's target is used as the default. It is compared below against the
      // target that owns the editor's view.
      PDTDebugTarget viewDbgTgt = (PDTDebugTarget)theThread.getDebugTarget();
      if( editorInput instanceof EngineSuppliedViewEditorInput )
      {
        // check if this viewFile belongs to the current thread's debug target
        PDTDebugTarget editorDbgTgt = ((EngineSuppliedViewEditorInput)editorInput).getPICLDebugTarget();
        // When the editor belongs to a different target, that target's stopping thread is used. If
        // it has none, the code falls back to the current thread.
        if( viewDbgTgt != editorDbgTgt )
        {
          // use the appropriate thread
          theThread = editorDbgTgt.getStoppingThread();
          if( theThread == null )
          {
            theThread = PICLDebugPlugin.getCurrentThread();
          }
        }
        viewFile = ((EngineSuppliedViewEditorInput)editorInput).getViewFile();
        // Converts the editor line into the engine's line for this view before the Location is
        // built.
        lineNum = PICLUtils.getRealLineNumber( editorInput, lineNum );
      }
      else
      {
        // For other editor inputs a view file is looked up only while the target accepts requests.
        // Otherwise viewFile stays null and the dialog below is shown.
        if( viewDbgTgt != null && viewDbgTgt.isAcceptingRequests() )
        {
          viewFile = PICLUtils.getViewFile( editorInput );
        }
      }
      
      // check the thread
      if( theThread == null || theThread.isTerminated() )
      {
        if( PICLDebugPlugin.fPDT )
        {
          PICLUtils.logString( this,
                               "AddSnippetToMonitorAction: invalid thread");
        }
                
        PICLDebugPlugin.showMessageDialog(
            null,
            PICLMessages.AddSnippetToMonitorAction_error_invalid_selection,
            true );
        return;
      }
      
      if( viewFile == null )
      {
        if( PICLDebugPlugin.fPDT )
        {
          PICLUtils.logString( this,
                               "AddSnippetToMonitorAction: invalid viewfile");
        }

        // viewfile is not found
        PICLDebugPlugin.showMessageDialog(
            null,
            PICLMessages.AddSnippetToMonitorAction_error_invalid_viewfile,
            true );
        return;
      }
      
      // Get the Language specific IdentifierParser.
      IdentifierParser parser = null;
      // A null anywhere along this chain leaves parser null, so the language-specific handling is
      // skipped and the raw selection is used.
      try {
          parser = viewFile.getPart().getLanguage().getIdentifierParser();
      } catch( NullPointerException exc ) {
          parser = null;
      }

      if( editor instanceof LpexAbstractTextEditor && parser != null )
      {
         // Use the LPEX abstraction.
         // If the user has NOT explicitly selected a string, we will attempt to
         // find a language-supported variable at the current cursor position.
         // Otherwise, we'll send the selection as returned by the TextSelection.
         
         LpexView lpexView = ((LpexAbstractTextEditor)editor).getLpexView();
         LpexDocumentLocation cursorLoc = lpexView.documentLocation();
         String lineText = lpexView.elementText( cursorLoc.element );
         
         if( editorInput instanceof EngineSuppliedViewEditorInput ) {
            int prefixLength =
          	    ((EngineSuppliedViewEditorInput)editorInput).getPrefixLength();
            // The prefix length and view kind configure how the parser reads lineText.
            parser.setPrefixLength(prefixLength);
            parser.setViewInfoID( ((EngineSuppliedViewEditorInput)editor.getEditorInput())
            		.getViewInformation().getKind());
         } else {
            // Not engine supplied: use the fixed view kind.
            parser.setViewInfoID((short)2);
         }
         
         if( snippet.length() == 0 ) {
             // Runs only when nothing is selected. The cursor position minus one is passed as the
             // offset within lineText.
             int[] identifierInString = parser.identifierInString(lineText, cursorLoc.position - 1);
             if (identifierInString != null 
            		 && identifierInString[0] >= 0) {
            	 // The returned pair holds start and inclusive end, hence the +1. For example, [4,
            	 // 7] yields the four characters at offsets 4 to 7.
            	 snippet = lineText.substring( identifierInString[0], identifierInString[1]+1 );
             }
   	     }
         
         // Applied to explicit selections too. A null or empty result is caught by the check that
         // follows.
         snippet = parser.doLanguageSpecifics( snippet, lineText, cursorLoc.position - 1 );
         
      }
      
      // check the snippet
      if( snippet == null || snippet.length() == 0 )
      {
        PICLDebugPlugin.showMessageDialog(
            null,
            PICLMessages.AddSnippetToMonitorAction_error_invalid_text,
            true );
        return;
      }
      
      // set the MonitorExpression job
      final DebuggeeThread theThread2 = theThread;
      // These final copies exist so the anonymous Job can read them. The Location pairs the
      // resolved view file with the engine line number.
      final Location location2 = location = new Location( viewFile, lineNum );
      final String theSnippet = snippet;
      // Runs off the UI thread after schedule. Its returned status reports the outcome instead of
      // an exception.
      Job monExprJob = new Job( "Monitor Expression" ){
        protected IStatus run( IProgressMonitor monitor ){
          try{
            
            // the maximum expression size is 1024 characters
            if( theSnippet.length() > 1024 )
            {
              // An overlong snippet, say 1025 characters, produces an ERROR status without sending
              // any request to the engine.
              int status = IStatus.ERROR;
              String message = NLS.bind(PICLMessages.AddSnippetToMonitorAction_error_toolong, 1024);            
              return new Status( status, PICLDebugPlugin.getPluginID(), message, null );
            }
            
            theThread2.monitorExpression( location2, theSnippet );
          }catch( EngineRequestErrorException e ){
            int status;
            String message;
            
            // Known return codes are reported as INFO statuses. Any other code becomes a general
            // ERROR.
            switch( e.getReturnCode() ){
              //If expression is ambiguous
              case 322:
                status = IStatus.INFO;
                message = PICLMessages.AddSnippetToMonitorAction_error_ambiguous_monitor;
                break;
                
              //If expression is invalid (bad expression)
              case 130:
                status = IStatus.INFO;
                message = PICLMessages.AddSnippetToMonitorAction_error_invalid_expression;
                // For an invalid expression the engine's own message is also shown directly in a
                // dialog.
                PICLDebugPlugin.showMessageDialog(
                    null,
                    e.getMessage(),
                    true );
                break;
                
              default:
                status = IStatus.ERROR;
                message = PICLMessages.AddSnippetToMonitorAction_error_general;
            }
            
            // The original exception is attached so the status carries its details.
            return new Status( status, PICLDebugPlugin.getPluginID(), message, e );
          }catch( EngineRequestException e ){
            // the request failed
            int status = IStatus.ERROR;
            String message = PICLMessages.AddSnippetToMonitorAction_error_general;
            return new Status( status, PICLDebugPlugin.getPluginID(), message, e );
          }

    // put this expression in the history
    MonitorExpressionDialog.addExpressionHistory( theSnippet );
          
    // puts up the monitor view
    CommonUtils.asyncShowView( "com.ibm.debug.pdt.ui.MonitorView" );

          // Reached only when monitorExpression returned normally, because every catch branch
          // returns a status.
          return Status.OK_STATUS;
        }
      }; 
      monExprJob.schedule();
    }
    else 
    {
      if( PICLDebugPlugin.fPDT )
      {
        PICLUtils.logString( this,
                             "AddSnippetToMonitorAction: editor is null");
      }
      // Shown when the action was built with a null editor.
      PICLDebugPlugin.showMessageDialog(
          null,
          PICLMessages.AddSnippetToMonitorAction_error_editor_not_found,
          true );
    }      
    
  }
  
  public void update()
  {
    // Re-registers the help context. The constructor calls this method too.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("add_snippet_to_monitor_action"));
  }
}
