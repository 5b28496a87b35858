package com.ibm.debug.pdt.internal.ui.views;

import com.ibm.debug.pdt.internal.core.PICLModule;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;

/**
 * Keeps the Modules view in step with debug events. It registers as a debug event listener when
 * built and removes itself in dispose.
 */
public class ModulesContentProvider extends BasicDebugViewContentProvider {

   private ModulesView fView;

   public ModulesContentProvider(ModulesView view) {
      
      super();
      fView = view;

      if(PICLDebugPlugin.fPDT)
         PICLUtils.logString(this, " Creating");
      
      DebugPlugin.getDefault().addDebugEventListener(this);
   }
   
   @Override
   protected void doHandleDebugEvent(DebugEvent event) {
      
      // Events can still arrive after dispose, so they are ignored then.
      if (isDisposed())
      {
         return;
      }
      
      final Object obj = event.getSource();

      switch (event.getKind()) {

         // The end of a DebuggeeProcess clears the whole viewer and shows the no-modules message.
         // Control then falls into default, which only breaks.
         case DebugEvent.TERMINATE:
         {
            // The DebuggeProcess that we are being opened on has finished
            if (obj instanceof DebuggeeProcess) 
            {
               // clear the display
               fViewer.setInput( null );
               // display a useful message
               fView.showMessage(ModulesView.MODULES_NOT_AVAILABLE);
               // add msg to indicate no program available for destination
               fView.showMsg = true;
            }
         }
            
         default: 
            // don't care
            break;
      }
      
      // Any event from a Module likely means the list of Modules has changed      
      if( obj instanceof PICLModule ) {
         
         // A created module is added under its parent element, a terminated one is removed, and a
         // changed one is refreshed on its own.
         switch (event.getKind()) {
         
            case DebugEvent.CREATE:
               // the list changed because a Module is created
               // use the parent's elements for this add because the actual element
               // created is a child of @param obj
               Object parentElement = ((PICLModule)obj).getParentElement();
               fViewer.add( parentElement, obj );
               break;         
            
            case DebugEvent.TERMINATE:
               // the list changed because a Module was terminated
               fViewer.remove( obj );
               break;         
         
            case DebugEvent.CHANGE:
               // the list changed because a Module ...
               refresh( obj );
               break;
            
            default:
               // don't care
               break;
         }
      }
  }
  
   @Override
   public void dispose() {

      // fView is cleared after the superclass dispose, and the listener is removed last.
      super.dispose();
      // Remove from List of providers to post events to
	   fView = null;      
      DebugPlugin.getDefault().removeDebugEventListener(this);
   }

}
