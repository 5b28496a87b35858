package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.EngineSuppliedViewEditorInput;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.IEngineBreakpoint;
import com.ibm.debug.pdt.IEngineBreakpointAction;
import com.ibm.debug.pdt.breakpoints.PICLBreakpoint;
import com.ibm.debug.pdt.breakpoints.PICLEngineBreakpoint;
import com.ibm.debug.pdt.breakpoints.PICLLineBreakpoint;
import com.ibm.debug.pdt.internal.ui.actions.EditorBreakpointAction;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
  * EngineBreakpointAction is used to support engine breakpoints.  It is called when
  * the user requests an breakpoint supported by the engine.
  * This action is called either from the Breakpoints View or from the Debugger Editor.
  **/


public class EngineBreakpointAction extends EditorBreakpointAction implements IEngineBreakpointAction

{

   private static final String IBMCopyRight = "(C) Copyright Acme Software 2002, 2003. All rights reserved."; //$NON-NLS-1$



   /**
    * The line number associated with the breakpoint.
    */
   private int fLine = 0;

   /**
    * Reference to the editor input
    */
   private EngineSuppliedViewEditorInput fEI = null;

   /**
    * Reference to the debug target for this view
    */
   private PICLDebugTarget fDebugTarget = null;

   /**
    * String containing the last error message
    */
   private String fLastErrorMsg = null;

   /**
    * Reference to an engine breakpoint
    */
   private PICLEngineBreakpoint fEngineBkp = null;

   /**
    *  Reference to the engine breakpoint class for this view
    */
   private com.ibm.debug.pdt.IEngineBreakpoint fBrkClass = null;


   /**
    *  Ctor for a file-based view
    *
    * @param editor
    *             the watched editor.
    * @param ruler
    *             the vertical ruler.
    */
      public EngineBreakpointAction( ITextEditor editor, IVerticalRuler ruler, String name, boolean makeSub, boolean onlyValid)
   {
      // The base takes no name, and its flags pick the ruler line and add/remove, which this
      // action always is. The name is the label until update() finds the engine's own label.
      // update() runs at construction so the label, enablement and editor-input fields match the
      // editor from the start.
      super( editor, ruler, null, true, false);
      setText( name );
      update();
   }


   /**
    *  Ctor for an existing engine breakpoint
    *
    */
  public EngineBreakpointAction( PICLDebugTarget dt, PICLEngineBreakpoint bkp ) {
     // No editor, ruler or name here; fEI stays null, so the getters fall through to the
     // fEngineBkp branch.
     super( null, null, null, false, false );
     fDebugTarget = dt;
     fEngineBkp = bkp;
     fBrkClass = fDebugTarget.getEngineBreakpointClass();
  }



    /**
     * Returns the module name for this view
     * @return   The name of the module associated with this view or
     *           null if it could not be found
     */
  public String getModuleName()
  {
     String modName = null;

     // A null anywhere along the view, part and module chain is caught, and the result stays null.
     try
     {
        // An editor input takes precedence over a stored engine breakpoint.
        if ( fEI != null)
        {
           ViewFile vf = fEI.getViewFile();
           if ( vf != null)
              modName = vf.getPart().getModule().getName();
        }
        else
        {
           if( fEngineBkp != null )
           {
              // Assumes the engine breakpoint is a PICLBreakpoint whose model breakpoint is a
              // LineBreakpoint.
              modName = ((LineBreakpoint)((PICLBreakpoint)fEngineBkp).getModelBreakpoint()).getModuleName();
           }
        }
     } catch ( NullPointerException npe) { ; }

     return modName;
  }


     /**
      * Returns the program name for this view
      * @return   The name of the program associated with this view or
      *           null if it could not be found
      */

  public String getProgramName()
  {
     String partName = null;

     // Same lookup order as getModuleName: editor input first, then the engine breakpoint; a null
     // link yields null.
     try
     {
        if ( fEI != null)
        {
           ViewFile vf = fEI.getViewFile();
           if ( vf != null)
              partName = vf.getPart().getName();
        }
        else
        {
           if( fEngineBkp != null )
           {
              partName = ((LineBreakpoint)((PICLBreakpoint)fEngineBkp).getModelBreakpoint()).getPartName();
           }
        }
     } catch ( NullPointerException npe) { ; }

     return partName;
  }



   /**
    * Returns the source file for this view or the editor
    * @return   The source file associated with this view or
    *           the file associated with the editor
    */

  public String getSourceFileName()
  {
     try
     {
        if ( fEI != null)
           return fEI.getViewFile().getBaseFileName();
        else
           if( fEngineBkp != null )
              return ((PICLLineBreakpoint)fEngineBkp).getFileName();
     } catch (Exception ex) { ; }

     // Falls back to an empty name when neither source is set or the lookup throws.
     return "";
  }


   /**
    * Returns the source line number for this view or the editor
    * @return   The line number associated with this editor
    */


   public String getSourceLineNumber()
   {
     // Stays 0 if the lookup throws; here, unlike the name getters, the engine breakpoint takes
     // precedence over the editor line.
     int linenum = 0;

     try
     {
        if( fEngineBkp != null )
           linenum = ((PICLLineBreakpoint)fEngineBkp).getLineNumber();
        else
           linenum = getLine() + 1;
     } catch (Exception ex) { ; }

     return String.valueOf( linenum );
   }



    /**
     * Updates the state of this action.
     */
    public void update()
    {
      // Any exception ends the refresh, keeping whatever was assigned before it.
      try
      {
         // Only engine-supplied views are handled; any other input leaves the fields unchanged.
         if ( !( ((IEditorPart)fEditor).getEditorInput() instanceof EngineSuppliedViewEditorInput))
            return;

         fEI = (EngineSuppliedViewEditorInput)((IEditorPart)fEditor).getEditorInput();

         fDebugTarget = fEI.getPICLDebugTarget();
         // Without an engine breakpoint class the label and enablement are left unchanged.
         fBrkClass = fDebugTarget.getEngineBreakpointClass();

         // without an engine breakpoint class there is nothing to do
         if (fBrkClass == null)
            return;

         this.setText( fDebugTarget.getEngineBkpAddLabel());

         //if there is already a marker at this line, disable the action
         if ( getMarkers().isEmpty() )
         {
            // The action is offered only when the ruler line has no marker yet.
            this.setEnabled (true);
         }
         else
         {
            this.setEnabled (false);
         }

         // Set the context sensitive helpId
         PlatformUI.getWorkbench().getHelpSystem().setHelp( this, PICLUtils.getHelpResourceString( "engine_breakpoint_action" ) );

      } catch (Exception ex2) { ; }
   }



   /**
    * Creates the engine breakpoint at the ruler line (counted from 1) instead of a line breakpoint.
    */
   public void run()
   {
      addMarker( getLine() + 1);
   }



   /**
    * User has right-clicked with mouse, creating a breakpoint.
    * @param lineNum    The debuggee line (or address) where the user wants to create a breakpoint.
    */

   public void addMarker( int lineNum)
   {
      // Recorded first because setBreakpoint computes the target line from fLine.
      fLine = lineNum;

      // Without an engine breakpoint class nothing is created; exceptions from the engine class
      // are swallowed.
      if (fBrkClass != null)
      {
         try { fBrkClass.createBreakpoint( this );}
         catch (Exception ex) {;}
      }
   }



  /**
   * Returns the last error message to be used the UI.
   * @return  The error message  or null if there is no error
   */
  public String getErrorMsg()
  {
     // Null after the last set or modify call returned false.
     return fLastErrorMsg;
  }



   /**
    * Set an Engine supplied breakpoint.
    * @param  breakpointID       User-designated identified for this breakpoint
    * @return                    return boolean failure code.
    */
   public boolean setBreakpoint( String breakpointID )
   {
      // adjust line number to account for performance optimization
      int lnum = fLine + fEI.getBufferStartLine() - 1;

      Location loc = new Location(fEI.getViewFile(),lnum);

      // A true result counts as failure and keeps the target's last error text for getErrorMsg;
      // false clears it.
      boolean rc = false;
      try
      {
         fDebugTarget.createLineBreakpoint( true /*enabled*/, loc, null, null,
                                 0, 1, 1, 0, null, null, breakpointID );
      } catch (EngineRequestException ere) { rc = true; }
      if (rc)
         fLastErrorMsg = fDebugTarget.getLastErrorText();
      else
         fLastErrorMsg = null;
      return rc;
   }


    /**
     * Modify an Engine supplied breakpoint.
     * @param  breakpointID       User-designated identified for this breakpoint
     * @return                    return boolean failure code.
     */

   public boolean modifyBreakpoint( String breakpointID )
   {
      // The location it was set at, condition, thread and every/from/to values are passed back
      // unchanged; only breakpointID is new.
      LineBreakpoint bkp = (LineBreakpoint)((PICLBreakpoint)fEngineBkp).getModelBreakpoint();

      boolean rc = false;
      try
      {
         bkp.modify( bkp.getLocationWithinView( bkp.getViewInformation()),
                     new OptionalBreakpointData( bkp), breakpointID);
      } catch (EngineRequestException ere) { rc = true; }
      if (rc)
         fLastErrorMsg = fDebugTarget.getLastErrorText();
      else
         fLastErrorMsg = null;
      return rc;
   }


   /**
    * Passes this action and the breakpoint's stored engine data to the engine class; needs the
    * constructor that supplies an existing engine breakpoint.
    */
   public void modifyBreakpointAction( )
   {
      String bkpID = fEngineBkp.getEngineData();

      try
      {
         fBrkClass.modifyBreakpoint( this, bkpID );
      } catch (Exception ex) { ; }
   }




   /**
    * Get the PICL breakpoint associated with this marker.
    * This is used to later get a handle to the actual breakpoint.
    *
    * @return   The handles to the PICL breakpoint;
    *           null if this marker is not a PICL breakpoint.
    */
   private PICLEngineBreakpoint getBreakpoint()
   {
      PICLEngineBreakpoint fBreakpoint = null;
      // Returns the first marker on the ruler line whose breakpoint is a PICLEngineBreakpoint;
      // null markers are skipped, and no match gives null.
      List markerList = getMarkers();
      IBreakpoint iBrk = null;

      for ( Object element : markerList )
      {
        IMarker marker = (IMarker)element;
        if ( marker != null)
        {
           iBrk = DebugPlugin.getDefault().getBreakpointManager().getBreakpoint(marker);

           // get the breakpoint
           // if this is a PICL breakpoint
           if (( iBrk != null) && (iBrk instanceof PICLEngineBreakpoint) )
           {
              fBreakpoint = ((PICLEngineBreakpoint)iBrk);
              break;
           }
        }
      }

      if (fBreakpoint != null)
         return fBreakpoint;
      else
         return null;
   }

 }
