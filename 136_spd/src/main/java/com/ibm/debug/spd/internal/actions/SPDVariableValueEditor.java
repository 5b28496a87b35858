/*
 * Opens a value-edit dialog for a stored procedure debugger variable and writes the user's answer
 * back to it. editVariable turns the variable's numeric engine type code into a SmartConstants
 * input type. It adds a range or a decimal scale where the type needs one, picks the matching
 * dialog constructor, and on OK sets the variable either to null or to the entered text.
 */
package com.ibm.debug.spd.internal.actions;

import com.ibm.datatools.common.ui.diagnoser.util.SmartConstants;
import com.ibm.debug.spd.internal.core.EngineVarType;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.SPDVariable;
import com.ibm.debug.spd.internal.dialogs.SPDStringVariableEditDialog;

import java.util.BitSet;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.ui.actions.IVariableValueEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 The IVariableValueEditor implementation for SPDVariables.
 */
public class SPDVariableValueEditor implements IVariableValueEditor 
{	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.actions.IVariableValueEditor#saveVariable(org.eclipse.debug.core.model.IVariable, java.lang.String, org.eclipse.swt.widgets.Shell)
	 */
	public boolean saveVariable(IVariable variable, String expression, Shell shell) 
	{
		// Returning false means this editor has not saved the expression itself, so the debug
		// platform falls back to its default save.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.actions.IVariableValueEditor#editVariable(org.eclipse.debug.core.model.IVariable, org.eclipse.swt.widgets.Shell)
	 */
	public boolean editVariable(IVariable var, Shell shell) 
	{
		// Only SPDVariable instances are handled here; any other variable gets false, so the
		// platform uses its own editor.
		if (var instanceof SPDVariable) 
		{
			SPDVariable sdVar = (SPDVariable) var;
			int varType = sdVar.getType();
			int varSize = sdVar.getSize();
			String varName = ""; //$NON-NLS-1$
			String varValue = ""; //$NON-NLS-1$
			try
			{
				// If the name cannot be read, the error is logged and the empty default is kept,
				// so the dialog message starts with " - " followed by the type.
				varName = sdVar.getName();
			}
			catch (DebugException e1)
			{
				SPDUtils.logError(e1);
			}
			
			String varTypeName = EngineVarType.getFormattedTypeName(sdVar);

			// check editing of a null value
			sdVar.checkEditOfNull();
					
			// default input type for the edit dialog
			BitSet bs = SmartConstants.DEFAULT_TYPE;
			
			// scale stays -1 unless the DECIMAL case sets it, and the range bounds are read only
			// for the whole-number input type.
			short prec = -1;
			short scale = -1;
			long minVal = 0;
			long maxVal = 0;			
						
			// A code outside 0 to 26 matches no case and keeps DEFAULT_TYPE with no range.
			switch (varType) 
			{
								// INTEGER                      - 2 bytes
				case 0 :
					bs = SmartConstants.VALUE_WHOLE_NUMBER;
					// The range follows the storage size; for example, code 0 limits input to
					// -32768 through 32767.
					minVal = Short.MIN_VALUE;
					maxVal = Short.MAX_VALUE;
					break;
								// INTEGER               - 4 bytes
				case 1 : 
					bs = SmartConstants.VALUE_WHOLE_NUMBER;
					minVal = Integer.MIN_VALUE;
					maxVal = Integer.MAX_VALUE;
					break;
				// BIGINT                       - 8 bytes
				case 2 : 
					bs = SmartConstants.VALUE_WHOLE_NUMBER;
					minVal = Long.MIN_VALUE;
					maxVal = Long.MAX_VALUE;
					break;
								// REAL
				case 3 : 
					bs = SmartConstants.VALUE_FLOAT_NUMBER;
					break;
								// DOUBLE
				case 4 : 
					bs = SmartConstants.VALUE_DOUBLE_NUMBER;
					break;
							// CHARACTER
				case 5 : 
					bs = SmartConstants.VALUE_STRING;
					break;
							// GRAPHIC
				case 6 : 
					bs = SmartConstants.VALUE_BINARY_STRING;
					break;
								// VARCHAR
				case 7 : 
					bs = SmartConstants.VALUE_STRING;
					break;
								// VARGRAPHIC
				case 8 : 
					bs = SmartConstants.VALUE_BINARY_STRING;
					break;
								// LONGVAR
				case 9 : 
					bs = SmartConstants.VALUE_STRING;
					break;
								// LONGVARGRAPHIC
				case 10 : 
					bs = SmartConstants.VALUE_BINARY_STRING;
					break;
								// DATE
				case 11 : 
					bs = SmartConstants.VALUE_DATE;
					break;
								// TIME
				case 12 : 
					bs = SmartConstants.VALUE_TIME;
					break;
								// TIMESTAMP
				case 13 : 
					bs = SmartConstants.VALUE_TIMESTAMP;
					break;
								// CHARACTER for bit data
				case 14 : 
					bs = SmartConstants.VALUE_BINARY_STRING;
					break;
								// VARCHAR for bit data
				case 15 : 
					bs = SmartConstants.VALUE_BINARY_STRING;
					break;
								// LONGVAR for bit data
				case 16 : 
					bs = SmartConstants.VALUE_STRING;
					break;
								// DECIMAL
				case 17 : 
					bs = SmartConstants.VALUE_DECIMAL_NUMBER;
					// The scale arrives as a string and is parsed to a short. For example, "2"
					// gives scale 2 and selects the scale-aware dialog below, while "0" falls
					// through to the plain constructor.
					String scaleStr = sdVar.getScale();
					scale = Integer.valueOf(scaleStr).shortValue();
					break;
								// CURSOR
				case 18 : 
					bs = SmartConstants.VALUE_STRING;
					break;				
								// ROWID
				case 19 : 
					bs = SmartConstants.VALUE_BINARY_STRING;
					break;				
								// GRAPHIC_VARG
				case 20 : 
					bs = SmartConstants.VALUE_BINARY_STRING;
					break;				
								// GRAPHIC_LONGVARG
				case 21 : 
					bs = SmartConstants.VALUE_BINARY_STRING;
					break;								
								// NCHAR
				case 22 : 
					bs = SmartConstants.VALUE_STRING;
					break;								
								// NVARCHAR
				case 23 : 
					bs = SmartConstants.VALUE_STRING;
					break;				
								// NLONGVARG
				case 24 : 
					bs = SmartConstants.VALUE_STRING;
					break;	
								// BOOLEAN
				case 25 : 
					bs = SmartConstants.VALUE_STRING;
					break;				
								// FILE_OPTION
				case 26 : 
					bs = SmartConstants.VALUE_STRING;
					break;	
				
			}
			
			// the text field shows the full value string
			varValue = sdVar.getFullValueString();
						
			SPDStringVariableEditDialog dialog;
			// A positive scale is checked first; otherwise whole-number types get the min/max
			// range and every other type gets only the input type and size.
			if (scale > 0) 
			{
				dialog = new SPDStringVariableEditDialog(shell, varValue, bs, varSize, scale);
			} 
			else if (prec > 0) 
			{
				dialog = new SPDStringVariableEditDialog(shell, varValue, bs, prec, varSize);
			} 
			else 
			{
				// Comparing references works here because bs holds the same constant object that
				// the switch assigned.
				if (bs == SmartConstants.VALUE_WHOLE_NUMBER) 
				{
					dialog = new SPDStringVariableEditDialog(shell, varValue, bs, varSize, minVal, maxVal);
				} 
				else 
				{
					dialog = new SPDStringVariableEditDialog(shell, varValue, bs, varSize);
				}
			}
			
			dialog.setTitle(SPDMessages.VariableValueEdit_title);
			dialog.setMessage(NLS.bind(SPDMessages.VariableValueEdit_message1, (varName + " - " + varTypeName))); //$NON-NLS-1$
						
			dialog.setHelp("com.ibm.debug.spd.edit_variable_dialog"); //$NON-NLS-1$
			
			if (dialog.open() == Window.OK) 
			{
				try
				{
					if (dialog.isSetToNull())
					{
						// The cast selects the String overload of setValue for the null argument.
						sdVar.setValue((String)null);
					}
					else
					{
						sdVar.setValue(dialog.getNewValue());
					}
				}
				catch (DebugException e)
				{
					// A failed write is only logged, and the method still returns true.
					SPDUtils.logError(e);
				}
			}
			
			// true is returned even after Cancel, telling the platform the edit was handled so it
			// opens no editor of its own.
			return true;
		}
		return false;
	}
}
