/*
 * Preference page for launch behaviour that reads and writes the Debug UI preference store. It
 * offers a checkbox for removing old launches automatically and a three-way radio choice for
 * switching perspective, whose stored values are "always", "never" and "prompt". An empty label is
 * added before the fields as a spacer, and the page uses FLAT style, so createSpacer takes its
 * second branch.
 */
package com.ibm.debug.idebug.platform.ui;

import com.ibm.debug.idebug.platform.PlatformPluginMessages;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class LaunchingPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
    /**
     * The key is the Debug UI plug-in id followed by ".switch_to_perspective".
     */
    private static final String PREF_SWITCH_TO_PERSPECTIVE = (new StringBuffer(String.valueOf(IDebugUIConstants.PLUGIN_ID))).append(".switch_to_perspective").toString(); //$NON-NLS-1$

    private BooleanFieldEditor autoRemoveOldLaunches = null;
    private RadioGroupFieldEditor switchToPerspective = null;

    /**
     * Static so the constructor can pass it to super and createSpacer can branch on the same
     * value.
     */
    private static int style = FieldEditorPreferencePage.FLAT;

    public LaunchingPreferencePage()
    {
        super(style);
        setPreferenceStore(DebugUITools.getPreferenceStore());
        setDescription(PlatformPluginMessages.LaunchingPreferencePage_description);
    }

    protected void createFieldEditors()
    {
        createSpacer();
        autoRemoveOldLaunches = new BooleanFieldEditor(IDebugUIConstants.PREF_AUTO_REMOVE_OLD_LAUNCHES, PlatformPluginMessages.LaunchingPreferencePage_autoRemoveOldLaunches, BooleanFieldEditor.DEFAULT, getFieldEditorParent());
        addField(autoRemoveOldLaunches);
        String always = PlatformPluginMessages.LaunchingPreferencePage_always;
        String never = PlatformPluginMessages.LaunchingPreferencePage_never;
        String prompt = PlatformPluginMessages.LaunchingPreferencePage_prompt;
        // Each row pairs a label from the messages class with the string actually written to the
        // store, so the stored values do not depend on the label text.
        String[][] labelAndValues = {
            {
                always, "always"
            }, {
                never, "never"
            }, {
                prompt, "prompt"
            }
        };
        // Three columns place the three choices on one row, and the final true draws them inside a
        // group box.
        switchToPerspective = new RadioGroupFieldEditor(PREF_SWITCH_TO_PERSPECTIVE, PlatformPluginMessages.LaunchingPreferencePage_switchToPerspective, 3, labelAndValues, getFieldEditorParent(), true);
        addField(switchToPerspective);
    }

    protected void createSpacer()
    {
        Composite composite = getFieldEditorParent();
        Label label = new Label(composite, SWT.NONE);
        // The parent of GRID style has no layout data yet, and FLAT style's fresh parent no layout:
        // each branch gives its parent the grid type it then sets.
        if (style == FieldEditorPreferencePage.GRID)
        {
            Point point = label.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            composite.setLayoutData(new GridData());
            ((GridData) composite.getLayoutData()).grabExcessHorizontalSpace = true;
            ((GridData) composite.getLayoutData()).grabExcessVerticalSpace = false;
            ((GridData) composite.getLayoutData()).heightHint = point.y;
        }
        else
        {
            GridData gd = new GridData();
            // A new GridLayout has one column, so the span becomes 1 and the label fills the whole
            // row of this parent.
            composite.setLayout(new GridLayout());
            gd.horizontalSpan = ((GridLayout) composite.getLayout()).numColumns;
            label.setLayoutData(gd);
        }
    }

    /**
     * The preference store and description are already set in the constructor, so nothing is
     * needed here.
     */
    public void init(IWorkbench workbench)
    {
    }

}
