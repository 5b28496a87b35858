package com.ibm.debug.pdt.jrebidiengine;

import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.editor.DebuggerEditor;
import com.ibm.debug.pdt.rsecommon.IEditWidgetFactory;
import com.ibm.debug.pdt.rsecommon.IInlineVariableTreeEditor;
import com.ibm.editors.jface.VisualTextCellEditor;
import com.ibm.editors.swt.VisualText;

import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementEditor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;

public class BIDIEditWidgetFactory implements IEditWidgetFactory
{

   // A VisualTextCellEditor  is created for editing the value in cells of a Tree
   public TextCellEditor getTextCellEditor( Composite composite, int styles )
   {
      // The caller's style bits are kept, and this flag is always added on top of them.
      styles |= 0x02000000;
      return new VisualTextCellEditor( composite, styles);
   }
   
   // A VisualText widget is created for text fields in dialogs
	@Override
	public Text getTextField( Composite composite, int styles )
	{
		styles |= 0x02000000;
		// The cast below holds because the widget is always created as a VisualText here.
		Text textField = new VisualText(composite, styles);
        // Only when the Arabic shaping preference is on does the field get code page 420 and
        // shaping.
        boolean debugToolsWorkaround =PICLDebugPlugin.getPrefEnableBIDIArabicShaping();
        if ( debugToolsWorkaround )
        {
           ((VisualText)textField).setCodePage(420);
      	   ((VisualText)textField).setShapeNeeded(true); 
        }		
		return textField;
	  	}

   // Debugger editors get the BIDIFindTextDialog
   public Dialog getFindTextDialog( IEditorPart editor )
   {
      // Returns null for any other editor kind, so callers must handle a missing dialog.
      if (!(editor instanceof DebuggerEditor))
         return null;

      return new BIDIFindTextDialog((DebuggerEditor) editor);
   }

   // Variables of type ExprNodeBase are edited in a VisualVariableChangeDialog
   public Dialog getVariableEditDialog(Shell parent, IVariable variable)
   {
      // Returns null for variables that are not ExprNodeBase.
      if (!(variable instanceof ExprNodeBase))
         return null;

      return new VisualVariableChangeDialog(parent, (ExprNodeBase)variable);
   }

   // This inline variable tree editor will work within the variable tree to allow for editing
   public IInlineVariableTreeEditor getInlineVariableTreeEditor()
   {
      return new BIDIInlineVariableTreeEditor();
   }

   // The BIDIColumnEditorFactoryAdapter supports both BIDI and column editing
   public IElementEditor getColumnEditorFactoryAdapter()
   {
      // Each call returns a new adapter, so no editor state is shared between callers.
      return new BIDIColumnEditorFactoryAdapter();
   }

}
