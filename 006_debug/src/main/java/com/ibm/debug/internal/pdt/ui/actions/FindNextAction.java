package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.EngineSuppliedViewEditorInput;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.internal.pdt.ui.editor.DebuggerEditor;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * This action finds the next occurrence of the search string using the
 * previous criteria.
 *  
 * @see FindTextAction
 */
public class FindNextAction extends Action implements IUpdate
{
   private DebuggerEditor fEditor;

   /**
    * Constructs and initializes the action.
    * @param aEditor is the debugger editor
    */
   public FindNextAction( DebuggerEditor aEditor )
   {
      super( PICLUtils.getResourceString( "FindNextAction.label1" ) ); //$NON-NLS-1$
      fEditor = aEditor;
      PlatformUI.getWorkbench().getHelpSystem().setHelp( this, PICLUtils.getHelpResourceString( "find_next_action" ) ); //$NON-NLS-1$
   }

   /**
    * Constructs the action of the editor contributor, which sets the editor when one becomes
    * active.
    */
   public FindNextAction()
   {
      this( null );
   }

   /**
    * Binds the action to the active debugger editor.
    */
   public void setEditor( DebuggerEditor aEditor )
   {
      fEditor = aEditor;
   }

   /** 
    * This method is invoked just prior to displaying an action bar item or a context menu.
    */
   public void update()
   {
      IEditorInput input = fEditor.getEditorInput();
      // Enabled only for an engine-supplied view that already holds a search string from a
      // previous find.
      if (  (input instanceof EngineSuppliedViewEditorInput) &&
            (((EngineSuppliedViewEditorInput)input).getViewFile().getSearchString() != null) )
      {
         this.setEnabled(true);
      }
      else 
         this.setEnabled(false);
   }
   
   /**
    * This method is invoked to perform the action.
    */
   public void run()
   {  
      //
      // Find next occurrence of search string
      //
      Location location  = fEditor.findNext();
      // No further match: the editor is left where it is.
      if( location == null )
         return;

      try
      {
         // Create marker
         IResource rootResource = ResourcesPlugin.getWorkspace().getRoot();
         // A marker on the workspace root is used only to carry the line number to gotoMarker.
         IMarker iMarker = rootResource.createMarker( "com.ibm.debug.pdt.PICLLocationMarker" ); //$NON-NLS-1$
         // Flags the marker so it is not taken for the execution-point marker.
         iMarker.setAttribute( "isNotExecutionPointMarker", true ); //$NON-NLS-1$
         // The highlight below spans the search string's length, starting at the match's column.
         iMarker.setAttribute( IMarker.LINE_NUMBER, location.getLineNumber() );
   
         // Update source
         try
         {
            fEditor.gotoMarker( iMarker );
         }
         finally
         {
            iMarker.delete();
         }
   
         // Highlight found word
         if ( fEditor instanceof DebuggerEditor)
            fEditor.hiliteWord( location.getLineNumber(), location.getColumnNumber(), location.getViewFile().getSearchString().length() );
      }
      catch( Exception e )
      {
         // Any failure while marking or highlighting is logged, not rethrown.
         PICLUtils.logError( e );
      }
   }
}
