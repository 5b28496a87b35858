/*
 * Shared base for breakpoint wizard pages that fills combo boxes from the debuggee process. Module
 * names come from the process, part names come from the module the user chose, and filter narrows
 * a combo's items with a simple wildcard pattern. getViewFile finds the source view to work from,
 * preferring the active text editor over the stopped thread's location.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.ui.texteditor.ITextEditor;

public abstract class BreakpointWizardPage extends WizardPage
{
    protected PDTDebugTarget fDebugTarget = null;

    private static final String[] EMPTYSTRINGS = new String[0];

    boolean fEditing = false;

    protected Part[] fParts;

    protected BreakpointWizardPage(String pageName, String title, ImageDescriptor titleImage,
                    PDTDebugTarget tgt, boolean edit)
    {
        super(pageName, title, titleImage);
        fDebugTarget = tgt;
        fEditing = edit;
    }

    protected void fillExecutables(Combo field, boolean filter)
    {
        // The boolean is passed unchanged to the process. Modules are sorted into their natural
        // order before their labels fill the combo.
        Module[] modules = ((DebuggeeProcess) fDebugTarget.getProcess()).getModules(filter);

        // With no modules the combo is emptied. A null field is allowed in both fill methods and
        // only skips the widget update.
        if (modules.length == 0)
        {
            if (field != null)
            {
                field.setItems(new String[0]);
            }
            return;
        }

        Arrays.sort(modules);
        if (field != null)
        {
            String[] returnList = new String[modules.length];
            for (int j = 0; j < returnList.length; j++)
            {
                returnList[j] = modules[j].getLabel();
            }

            field.setItems(returnList);
        }
    }

    protected void fillObjects(Combo field, boolean filter, String chosenModule)
    {
        Module[] modules = ((DebuggeeProcess) fDebugTarget.getProcess()).getModules(filter);
        Module module = null;
        // Takes the first module whose name equals chosenModule ignoring case; a null chosenModule
        // matches none.
        for (int i = 0; i < modules.length; i++)
        {
            Module mod = modules[i];
            if (mod.getName().equalsIgnoreCase(chosenModule))
            {
                module = mod;
                break;
            }
        }
        // When no module matches, fParts keeps its value from the last successful call.
        if (module == null)
        {
            if (field != null)
            {
                field.removeAll();
            }
            return;
        }

        // Parts are kept in the protected fParts field and sorted below, so after a successful
        // fill, combo index i matches fParts[i].
        fParts = module.getParts(filter);
        if (fParts.length == 0)
        {
            if (field != null)
            {
                field.removeAll();
            }
            return;
        }

        Arrays.sort(fParts);
        if (field != null)
        {
            String[] returnList = new String[fParts.length];
            for (int j = 0; j < returnList.length; j++)
            {
                returnList[j] = fParts[j].getLabel();
            }

            field.setItems(returnList);
        }
    }

    protected ViewFile getViewFile()
    {
        ITextEditor editor = PICLDebugPlugin.getActiveTextEditor();

        // With no active text editor, falls back to the view file at the stopping thread's
        // location. Returns null if no thread is stopped or the thread has no location.
        if (editor == null)
        {
            DebuggeeThread stoppingThread = fDebugTarget.getStoppingThread();
            if (stoppingThread == null)
            {
                return null;
            }

            Location loc = stoppingThread.getLocation();

            return ((loc == null) ? null : loc.getViewFile());
        }
        return PICLUtils.getViewFile(editor.getEditorInput());
    }

    protected String[] filter(String[] fieldItems, String fieldText)
    {
        ArrayList<String> filteredItems = new ArrayList<String>();
        String filterText = fieldText;
        // Turns wildcards into regex: * becomes .* and ? becomes any one character. Parentheses
        // and square brackets are then escaped, while other regex characters such as . or + keep
        // their regex meaning.
        filterText = filterText.replaceAll("\\*", ".*"); //$NON-NLS-1$//$NON-NLS-2$
        filterText = filterText.replaceAll("\\?", "."); //$NON-NLS-1$ //$NON-NLS-2$
        filterText = filterText.replaceAll("\\(", "\\\\("); //$NON-NLS-1$ //$NON-NLS-2$
        filterText = filterText.replaceAll("\\)", "\\\\)"); //$NON-NLS-1$ //$NON-NLS-2$
        filterText = filterText.replaceAll("\\[", "\\\\["); //$NON-NLS-1$ //$NON-NLS-2$
        filterText = filterText.replaceAll("\\]", "\\\\]"); //$NON-NLS-1$ //$NON-NLS-2$

        // The trailing .* makes this a case-insensitive prefix match. For example, "ab*(1)"
        // becomes ab.*\(1\).* and matches "ABxy(1)z"; an empty fieldText becomes .* and keeps
        // every item.
        String regex = filterText + ".*";//$NON-NLS-1$

        Pattern pattern = null;
        // A pattern that will not compile, such as one starting with +, leaves pattern null, and
        // the method returns an empty array.
        try
        {
            pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        }
        catch (RuntimeException e)
        {
        }

        if (pattern != null)
        {
            Matcher matcher = null;
            for (int i = 0; i < fieldItems.length; i++)
            {

                matcher = pattern.matcher(fieldItems[i]);
                if (matcher.matches())
                {
                    filteredItems.add(fieldItems[i]);
                }

            }

        }

        // The shared empty array is returned whenever nothing matches.
        if (filteredItems.isEmpty())
            return EMPTYSTRINGS;
        else
            return filteredItems.toArray(new String[filteredItems.size()]);
    }
}
