/*
 * Builds a menu of storage-mapping actions: one for the default hex/text rendering, then one for
 * each rendering type the platform's memory rendering manager reports for a memory block on the
 * given debug target. Both public constructors pass an editor or a debug element to one private
 * constructor, which builds actions only when the target exists, is not terminated and accepts
 * requests. Otherwise the menu stays empty and getActions returns a shared empty array.
 */
package com.ibm.debug.pdt.internal.ui.memory;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;

import java.util.Vector;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.memory.IMemoryRenderingManager;
import org.eclipse.debug.ui.memory.IMemoryRenderingType;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.texteditor.ITextEditor;

public class MonitorMemoryMenuManager extends MenuManager
{
    public static final String MENU_PATH = "com.ibm.debug.pdt.ui.actions.mapstorage.menu";
    /**
     * Shared zero-length array used whenever no actions are built, so getActions never returns
     * null.
     */
    private static MapStorageAction[] EMPTY = new MapStorageAction[0];

    private MapStorageAction[] fMappingActions = EMPTY;

    /**
     * Construct the monitor memory menu manager for the specified editor.
     */
    public MonitorMemoryMenuManager(ITextEditor editor, PICLDebugTarget target)
    {
        this((Object) editor, target);
    }

    private MonitorMemoryMenuManager(Object context, PICLDebugTarget target)
    {
        super(PICLLabels.AddSnippetToStorageMonitorAction_label);

        // Generate the actions on all but terminated debug sessions.
        if (target != null)
        {
            if (!target.isTerminated() && target.isAcceptingRequests())
                fMappingActions = createMenuItems(context, target);
        }
    }

    /**
     * Construct the monitor memory menu manager for the specified debug element.
     */
    public MonitorMemoryMenuManager(PDTDebugElement element)
    {
        // A null element gives a null target, which leaves the menu empty instead of failing.
        this(element, element == null ? null : (PICLDebugTarget) element.getDebugTarget());
    }

    private MapStorageAction[] createMenuItems(Object context, PICLDebugTarget target)
    {
        ITextEditor editor = context instanceof ITextEditor ? (ITextEditor) context : null;
        PDTDebugElement element = context instanceof PDTDebugElement ? (PDTDebugElement) context : null;

        // A null editor passed to the public constructor ends up here, so the result is an empty
        // menu.
        if (editor == null && element == null)
            return EMPTY;

        PICLMemoryBlock memBlk = new PICLMemoryBlock(target);

        IMemoryRenderingManager renMgr = DebugUITools.getMemoryRenderingManager();

        // First add the hex and text presentations.
        Vector<MapStorageAction> actions = new Vector<MapStorageAction>();
        // The default rendering takes position 1 and the rest count up from 2; with three
        // rendering types they get 2, 3 and 4.
        int next_pos = 2;

        // Add the default rendering.
        MapStorageAction nextAction;

        if (editor != null)
            nextAction = HexTextRenderingAction.editorRenderingActionFactory(editor, memBlk, next_pos - 1, target);
        else
            nextAction = HexTextRenderingAction.elementRenderingActionFactory(element, memBlk, next_pos - 1);
        actions.add(nextAction);
        // Each action is kept in the list and also added to this menu, so getActions holds the
        // same actions in menu order.
        add(nextAction);

        // Now the rest of the renderings.
        IMemoryRenderingType[] renderings = renMgr.getRenderingTypes(memBlk);

        for (IMemoryRenderingType rendering : renderings)
        {
            if (editor != null)
                nextAction = new MapStorageAction(editor, rendering, next_pos++, target);
            else
                nextAction = new MapStorageAction(element, rendering, next_pos++);
            actions.add(nextAction);
            add(nextAction);
        }

        return actions.toArray(new MapStorageAction[actions.size()]);
    }

    /**
     * Returns the actions created for this menu.
     */
    public MapStorageAction[] getActions()
    {
        // Returns the internal array itself, not a copy.
        return fMappingActions;
    }
}
