package com.ibm.etools.iseries.dds.tui.actions;

import com.ibm.etools.iseries.dds.tui.editor.SdEditor;
import com.ibm.lpex.core.LpexView;

import org.eclipse.gef.ui.actions.UndoAction;

/**
 * This class modifies the base class UndoAction from the parent plug-in
 * to provide DDS-specific functionality.
 *
 */
public class DesignerActionUndo extends UndoAction
{
    public static final String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

    protected SdEditor _editor = null;

    /**
     * Construct a new DesignerActionUndo instance
     *
     * @param editor the editor referencing this action
     */
    public DesignerActionUndo(SdEditor editor)
    {
        super(editor);
        _editor = editor;
    }

    /**
     * @see org.eclipse.gef.ui.actions.UpdateAction#calculateEnabled()
     */
    protected boolean calculateEnabled()
    {
        // Enablement comes from the LPEX view of the source editor, not from the GEF command stack
        // the base class would use.
        LpexView lpex = _editor.getSourceEditor().getLpexView();
        
        // 205 is the LPEX undo action
        return lpex.defaultActionAvailable(205);
    }

    /**
     * Undo the action.
     *
     * @see org.eclipse.gef.ui.actions.SelectionAction#run()
     */
    public void run()
    {
        LpexView lpex = _editor.getSourceEditor().getLpexView();
        // The undo is carried out by the source editor, and the design view reflects the result
        // from there.
        lpex.doDefaultAction(205);
    }
}
