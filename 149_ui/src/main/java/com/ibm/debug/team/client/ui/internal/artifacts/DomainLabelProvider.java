/*
 * Gives each node of the team debug tree its text, looked up by the node's type, and takes
 * tree-path label requests through the same lookup.
 */
package com.ibm.debug.team.client.ui.internal.artifacts;

import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.model.EDebugSession;

import org.eclipse.jface.viewers.ITreePathLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.ViewerLabel;

/**
 * Labels of the team debug domain: groups and searches by name, debug sessions by their name
 * attribute (their id if they have none).
 */
public class DomainLabelProvider extends LabelProvider implements ITreePathLabelProvider
{
    public void updateLabel(ViewerLabel label, TreePath elementPath)
    {
        // Only the last segment of the path counts, so a node's label never depends on where it
        // sits in the tree.
        label.setText(getText(elementPath.getLastSegment()));
    }

    public String getText(Object element)
    {
        if (element instanceof TeamDebugElement)
        {
            String name = ((TeamDebugElement) element).getName();
            // An element without a name gets the generic team debug label instead of an empty one.
            return name == null ? Messages.DomainLabelProvider_teamDebug : name;
        }
        if (element instanceof TeamDebugSession)
        {
            EDebugSession session = ((TeamDebugSession) element).getEDebugSession();
            String name = session.getAttributes().get("debugTarget.name"); //$NON-NLS-1$
            // A session whose attribute map has no debugTarget.name entry is shown by its session
            // id.
            return name != null ? name : session.getId();
        }
        return Messages.DomainLabelProvider_Unknown;
    }
}
