package com.ibm.debug.pdt.internal.editors;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the debug editor wrappers, read from EditorsMessages.properties.
 */
public class EditorsMessages extends NLS
{
    private static final String BUNDLE_NAME = "com.ibm.debug.pdt.internal.editors.EditorsMessages"; //$NON-NLS-1$

    public static String OpenDefaultEditorAction_label;

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, EditorsMessages.class);
    }

    private EditorsMessages()
    {
    }
}
