/*
 * Provides the edit dialog for this plugin's debug variables. editVariable maps the variable's
 * numeric type code to an input category, with value bounds for whole numbers and a scale for
 * decimals. It then opens a string edit dialog filled with the full current value and writes back
 * either null or the entered text. Variables of other classes are declined so the debug platform
 * handles them, and saveVariable declines every expression save.
 */
package com.ibm.debug.spd.plsql.internal.actions;

import com.ibm.datatools.common.ui.diagnoser.util.SmartConstants;
import com.ibm.debug.spd.plsql.internal.core.EngineVarType;
import com.ibm.debug.spd.plsql.internal.core.SPDMessages;
import com.ibm.debug.spd.plsql.internal.core.SPDUtils;
import com.ibm.debug.spd.plsql.internal.core.SPDVariable;
import com.ibm.debug.spd.plsql.internal.dialogs.SPDStringVariableEditDialog;

import java.util.BitSet;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.ui.actions.IVariableValueEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * Variable value editor
 */
public class SPDVariableValueEditor implements IVariableValueEditor
{

    @Override
    public boolean editVariable( 
        IVariable var, 
        Shell shell )
    {
        // Returning true for any such variable tells the platform the edit was handled, even when
        // the dialog is cancelled or the new value fails to apply.
        if ( var instanceof SPDVariable)
        {
            SPDVariable spdVar = (SPDVariable)var;
            int type = spdVar.getType();
            int size = spdVar.getSize();
            String varName = ""; //$NON-NLS-1$
            String varValue = ""; //$NON-NLS-1$
            
            try
            {
             // If the name cannot be read it stays empty, and the dialog message then shows just "
             // - " followed by the type name.
             varName = spdVar.getName();   
            }
            catch ( DebugException e )
            {
                SPDUtils.logError( e );
            }
            
            String typeName = EngineVarType.getFormattedTypeName(spdVar);
            spdVar.checkEditOfNull(); 
            
            // Type codes not listed in the switch keep this default category and get the dialog
            // that takes only the size.
            BitSet varType = SmartConstants.DEFAULT_TYPE;
            
            short scale = -1, precision = -1;
            long minWholeValue = 0L, maxWholeValue = 0L;
            
            //Set min/max values to be sent to dialog and varType per type 
            switch(type)
            {
                // Codes 0, 1 and 2 are whole numbers bounded by the Java short, int and long
                // ranges; for code 1 the dialog receives -2147483648 and 2147483647 as its bounds.
                case 0:
                    varType = SmartConstants.VALUE_WHOLE_NUMBER;
                    minWholeValue = Short.MIN_VALUE;
                    maxWholeValue = Short.MAX_VALUE;
                    break;
                case 1:
                    varType = SmartConstants.VALUE_WHOLE_NUMBER;
                    minWholeValue = Integer.MIN_VALUE;
                    maxWholeValue = Integer.MAX_VALUE;
                    break;
                case 2:
                    varType = SmartConstants.VALUE_WHOLE_NUMBER;
                    minWholeValue = Long.MIN_VALUE;
                    maxWholeValue = Long.MAX_VALUE;
                    break;
                case 3:
                    varType = SmartConstants.VALUE_FLOAT_NUMBER;
                    break;
                case 4:
                    varType = SmartConstants.VALUE_DOUBLE_NUMBER;
                    break;
                case 5:
                    varType = SmartConstants.VALUE_STRING;
                    break;
                case 6:
                    varType = SmartConstants.VALUE_BINARY_STRING;
                    break;
                case 7:
                    varType = SmartConstants.VALUE_STRING;
                    break;
                case 8:
                    varType = SmartConstants.VALUE_BINARY_STRING;
                    break;
                case 9:
                    varType = SmartConstants.VALUE_STRING;
                    break;
                case 10:
                    varType = SmartConstants.VALUE_BINARY_STRING;
                    break;
                case 11:
                    varType = SmartConstants.VALUE_DATE; 
                    break;
                case 12:
                    varType = SmartConstants.VALUE_TIME;
                    break;
                case 13:
                    varType = SmartConstants.VALUE_TIMESTAMP;
                    break;
                case 14:
                    varType = SmartConstants.VALUE_BINARY_STRING;
                    break;
                case 15:
                    varType = SmartConstants.VALUE_BINARY_STRING;
                    break; 
                case 16:
                    varType = SmartConstants.VALUE_STRING;
                    break;
                case 17:
                    varType = SmartConstants.VALUE_DECIMAL_NUMBER;
                    // Only code 17 sets a scale, parsed from the variable's scale string. A scale
                    // of "2" gives 2 and selects the decimal dialog below, while "0" leaves scale
                    // at 0 and falls through to the size-only dialog.
                    String stringScale = spdVar.getScale();
                    scale = Integer.valueOf(stringScale).shortValue();
                    break;
                case 18:
                    varType = SmartConstants.VALUE_STRING;
                    break;
                case 19:
                    varType = SmartConstants.VALUE_BINARY_STRING;
                    break;
                case 20:
                    varType = SmartConstants.VALUE_BINARY_STRING;
                    break;
                case 21:
                    varType = SmartConstants.VALUE_BINARY_STRING;
                    break;
                case 22:
                    varType = SmartConstants.VALUE_STRING;
                    break;
                case 23:
                    varType = SmartConstants.VALUE_STRING;
                    break;
                case 24:
                    varType = SmartConstants.VALUE_STRING;
                    break;
                case 25:
                    varType = SmartConstants.VALUE_STRING; 
                    break;
                case 26:  
                    varType = SmartConstants.VALUE_STRING;
                    break;              
                default:
                    break;
            }
            
            // The dialog starts from the variable's full value string.
            varValue = spdVar.getFullValueString();

            SPDStringVariableEditDialog dialog;
            
            // A positive scale takes priority over the other constructors, and the variable size
            // is passed along with it.
            if (scale > 0)
            {
                dialog = new SPDStringVariableEditDialog(shell, varValue, varType, size, scale);
            }
            else if (precision > 0)
            {
                dialog = new SPDStringVariableEditDialog(shell, varValue, varType, precision, size);  
            }
            else if ((varType == SmartConstants.VALUE_WHOLE_NUMBER))
            {
                dialog = new SPDStringVariableEditDialog(shell, varValue, varType, size, minWholeValue, maxWholeValue); 
            }
            else
            {
                dialog = new SPDStringVariableEditDialog(shell, varValue, varType, size);
            }
            
            dialog.setTitle( SPDMessages.VariableValueEdit_title );
            dialog.setMessage( NLS.bind(SPDMessages.VariableValueEdit_message1, 
                varName + " - " +typeName) ); //$NON-NLS-1$
            dialog.setHelp( "com.ibm.debug.spd.plsql.edit_variable_dialog" ); //$NON-NLS-1$
            if ( dialog.open() == Window.OK )
            {
                try
                {
                    // The dialog's null option writes a Java null rather than any text, which
                    // keeps it distinct from an empty string the user types.
                    if(dialog.isSetToNull())
                    {
                       spdVar.setValue((String)null);
                    }
                    else
                    {
                        spdVar.setValue(dialog.getNewValue());
                    }
                }
                catch ( DebugException e )
                {
                    // A value the variable rejects is only logged, and the method still returns
                    // true.
                    SPDUtils.logError(e);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean saveVariable( 
        IVariable variable, 
        String expression, 
        Shell shell )
    {
        // Expression-based saves are never handled here and are left to the platform.
        return false;
    }

}
