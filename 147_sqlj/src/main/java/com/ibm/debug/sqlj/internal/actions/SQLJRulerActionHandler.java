/*
 * Handles a command for the SQLJ breakpoint ruler. On each enablement check and each run, it
 * builds a fresh ruler action for the active editor, then updates that action or runs it. The
 * handler's initialization data decides which of the two actions is built.
 */
package com.ibm.debug.sqlj.internal.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.ISources;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Runs a SQLJ ruler action (Toggle SQLJ Breakpoint, or Enable/Disable SQLJ Breakpoint with the
 * data "enableDisable") on the ruler line last clicked in the active text editor.
 */
public class SQLJRulerActionHandler extends AbstractHandler implements IExecutableExtension {

    private boolean enableDisable;

    public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
        // Any data other than exactly "enableDisable", including null, selects the toggle action.
        enableDisable = "enableDisable".equals(data); //$NON-NLS-1$
    }

    private IAction action(Object part) {
        ITextEditor editor = Adapters.adapt(part, ITextEditor.class);
        // Null when the part is not a text editor or has no vertical ruler; then no action is
        // created.
        IVerticalRulerInfo rulerInfo = editor == null ? null : editor.getAdapter(IVerticalRulerInfo.class);
        if (rulerInfo == null)
            return null;
        return enableDisable ? new SQLJEnableDisableBreakpointRulerAction(editor, rulerInfo)
                : new ManageSQLJBreakpointRulerAction(rulerInfo, editor);
    }

    public void setEnabled(Object evaluationContext) {
        IAction action = action(HandlerUtil.getVariable(evaluationContext, ISources.ACTIVE_EDITOR_NAME));
        // Updating first lets the action work out its enablement for the current ruler line before
        // isEnabled reads it.
        if (action instanceof IUpdate)
            ((IUpdate) action).update();
        setBaseEnabled(action != null && action.isEnabled());
    }

    public Object execute(ExecutionEvent event) {
        // Does nothing when the active editor offers no ruler.
        IAction action = action(HandlerUtil.getActiveEditor(event));
        if (action != null)
            action.run();
        return null;
    }
}
