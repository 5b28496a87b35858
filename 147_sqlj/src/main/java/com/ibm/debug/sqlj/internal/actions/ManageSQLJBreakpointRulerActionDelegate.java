/*
 * Ruler action delegate that builds a ManageSQLJBreakpointRulerAction for the editor and ruler the
 * superclass supplies, and remembers the editor it was last given.
 */
package com.ibm.debug.sqlj.internal.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.AbstractRulerActionDelegate;
import org.eclipse.ui.texteditor.ITextEditor;

public class ManageSQLJBreakpointRulerActionDelegate extends  AbstractRulerActionDelegate {
    
    private ManageSQLJBreakpointRulerAction rulerAction;
    private IEditorPart activeEditor;
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.texteditor.AbstractRulerActionDelegate#createAction(org.eclipse.ui.texteditor.ITextEditor, org.eclipse.jface.text.source.IVerticalRulerInfo)
     */
    protected IAction createAction(ITextEditor editor, IVerticalRulerInfo rulerInfo) {
        // The new action is kept in rulerAction as well as returned to the superclass.
        rulerAction = new ManageSQLJBreakpointRulerAction(rulerInfo, editor);
        return rulerAction;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.texteditor.AbstractRulerActionDelegate#setActiveEditor(org.eclipse.jface.action.IAction, org.eclipse.ui.IEditorPart)
     */
    public void setActiveEditor(IAction action, IEditorPart targetEditor) {
        
        // From the second call on, the stored action is dropped before the new editor is recorded
        // and handed to the superclass; on the first call activeEditor is still null, so nothing
        // is cleared.
        if(activeEditor != null && rulerAction != null){
            rulerAction = null; 
        }
        activeEditor = targetEditor;
        super.setActiveEditor(action,targetEditor);
    }
    
	
}
