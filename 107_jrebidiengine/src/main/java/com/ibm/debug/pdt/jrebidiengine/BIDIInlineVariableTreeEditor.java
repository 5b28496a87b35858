/*
 * Inline tree editor for variable values that hold bidirectional text. Its text field comes from
 * the plugin's edit widget factory. ExprNodeBase values are shown after visual and null-free
 * conversion, and they are written back, post-processed, only when the text has changed. Other
 * variables use the inherited behaviour.
 */
package com.ibm.debug.pdt.jrebidiengine;

import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.util.DefaultInlineVariableTreeEditor;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class BIDIInlineVariableTreeEditor extends DefaultInlineVariableTreeEditor {

	protected Text createTextField( Composite composite )
	{
		// Single-line and left-aligned; a border is added only on the win32 platform.
		int textStyles = SWT.SINGLE | SWT.LEFT;
		String platform = SWT.getPlatform();
		if ( platform.equals("win32") )		//$NON-NLS-1$
		{
			textStyles |= SWT.BORDER;
		}
		// The factory decides the concrete Text widget, so these styles are its only input from
		// here.
		return PICLDebugPlugin.getEditWidgetFactory().getTextField( composite, textStyles );
	}


    /**
   	 * Returns a display string of the visual text corresponding to 
   	 * the current value string of the given variable.
   	 */
   	@Override
   	protected String getValueDisplayText( IVariable variable ) throws DebugException
   	{
      // Same display steps as the column modifier and the change dialog, so all views show
      // identical text.
      if (variable instanceof ExprNodeBase) 
      {
		  String displayString = ((ExprNodeBase)variable).getRawValueString();
		  displayString = PICLUtils.getVisualTextDisplayString(displayString);
		  displayString = PICLUtils.getNullFreeDisplayString(displayString);
		  return displayString;
      }
      else
      {
		return super.getValueDisplayText(variable);
      }	
   	}   
   
	@Override
	protected void saveChangesAndCleanup(IVariable variable)
	{
		String newText = fEditorText.getText();
		try
		{
	      if (variable instanceof ExprNodeBase) 
	      {
	    	  ExprNodeBase nodeVar = (ExprNodeBase)variable;
	    	  // Writes only when the field text differs from the display string of the stored raw
	    	  // value, which avoids a needless update.
	    	  if (!getValueDisplayText(nodeVar).equals(newText))
	    	  {
	    		  ((ExprNodeBase)variable).setValue(PICLUtils.postProcessVisualTextEditString(newText));
	    	  }
	      }
	      else
	      {
	    	  super.saveChangesAndCleanup(variable);
	      }
		}
		catch(DebugException de)
		{
			// Debug failures are shown in a dialog; any other exception is only logged.
			PICLDebugPlugin.showMessageDialog( fComposite.getShell(), 1, de.getMessage(), false );
		}
		catch ( Exception e )
		{
		  PICLUtils.logError (e);
		}
		// Runs after success or after either caught exception, so the editor is torn down in each
		// of those cases.
		cleanup();

	}
	
}
