/*
 * Provides column editing of variable values that hold bidirectional text in the debug variables
 * view. The outer adapter passes cell-editor and cell-modifier requests to one inner editor that
 * it owns. That inner editor builds a new VisualTextCellEditor on each request and creates one
 * cell modifier on first use, then reuses it. When an edit begins, the modifier shows an
 * ExprNodeBase's raw value as a visual display string, and it post-processes the edited text
 * before passing it to setValue.
 */
package com.ibm.debug.pdt.jrebidiengine;

import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.editors.jface.VisualTextCellEditor;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.internal.ui.elements.adapters.DefaultVariableCellModifier;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementEditor;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.Composite;

public class BIDIColumnEditorFactoryAdapter implements IElementEditor {
   
   public static final String BIDI_COLUMN_EDITOR_FACTORY_ADAPTER_ID = "com.ibm.debug.pdt.BIDIVariableColumnEditorFactoryAdapter";
   public static final String BIDI_VARIABLE_COLUMN_EDITOR_ID = "com.ibm.debug.pdt.BIDIVariableColumnEditor";
   
   /**
    * There is one inner editor per adapter instance, so every request made through this adapter
    * shares the cell modifier cached inside it.
    */
   private BIDIVariableColumnEditor fEditor = new BIDIVariableColumnEditor();
   
   public CellEditor getCellEditor(IPresentationContext context, String columnId, Object element, Composite parent) {
      return fEditor.getCellEditor(context, columnId, element, parent);
   }
   
   public ICellModifier getCellModifier(IPresentationContext context, Object element) {
      return fEditor.getCellModifier(context, element);
   }
   
   /**
    * Reports the adapter's ID, which differs from the BIDI_VARIABLE_COLUMN_EDITOR_ID returned by
    * the inner editor's getId.
    */
   public String getColumnEditorId(IPresentationContext context, Object element) {
      return BIDI_COLUMN_EDITOR_FACTORY_ADAPTER_ID;
   }
   
   public class BIDIVariableColumnEditor implements IElementEditor {

      /**
       * Null until the first getCellModifier call; after that the same instance is returned on
       * every call.
       */
      protected ICellModifier fCellModifier;

      public CellEditor getCellEditor(IPresentationContext context, String columnId, Object element, Composite parent) {
         // Ignores context, column and element, so every column gets the same kind of editor,
         // built anew on each call.
         return new VisualTextCellEditor(parent, 0x02000000);
      }      

      public ICellModifier getCellModifier(IPresentationContext context, Object element) {
         if( fCellModifier == null ) {
            fCellModifier = new BIDIVariableCellModifier();
         }
         return fCellModifier;
      }
      
      public String getId() {
         return BIDI_VARIABLE_COLUMN_EDITOR_ID;
      }
   }
   
   public class BIDIVariableCellModifier extends DefaultVariableCellModifier 
   {
      @Override
      public Object getValue(Object element, String property) {
         // Only the value column is handled here; any other property yields null.
         if (!"org.eclipse.debug.ui.VARIALBE_COLUMN_PRESENTATION.COL_VAR_VALUE".equals(property))
            return null;
         if(element instanceof ExprNodeBase) {
            // The raw value goes through visual conversion and then null removal, the same steps
            // the inline tree editor and the change dialog use, so all three show the same text.
            String displayString = ((ExprNodeBase)element).getRawValueString();
            displayString = PICLUtils.getVisualTextDisplayString(displayString);
            displayString = PICLUtils.getNullFreeDisplayString(displayString);
            return displayString;        
         } else {
            return super.getValue(element, property);
         }
      }

      public void modify(Object element, String property, Object value) {
			// Compares against the display form from getValue, so an edit that leaves the shown
			// text unchanged writes nothing.
			Object oldValue = getValue(element,property);
			if (value.equals(oldValue))
				return;
         if (!"org.eclipse.debug.ui.VARIALBE_COLUMN_PRESENTATION.COL_VAR_VALUE".equals(property))
            return;
         // Only String edits on ExprNodeBase elements are written; any other element or value is
         // left alone, and the superclass modify is not called.
         if(element instanceof ExprNodeBase && value instanceof String) {
            try {
               // The typed visual text is post-processed first, and setValue receives the
               // processed string.
               value = PICLUtils.postProcessVisualTextEditString((String)value);
               ((ExprNodeBase)element).setValue((String)value);
            } catch ( DebugException de ) {
               // Debug failures are shown to the user in a dialog, while other exceptions are only
               // logged.
               PICLDebugPlugin.showMessageDialog(PICLUtils.getShell(),
                       1, de.getMessage(), false); 
            } catch ( Exception e ) {
                 PICLUtils.logError (e);
            }
         }
      }
   }

}
