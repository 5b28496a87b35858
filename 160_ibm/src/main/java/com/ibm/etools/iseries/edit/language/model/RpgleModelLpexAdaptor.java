/*
 * Supplies editor adapters: a request for RpgleUnusedVarAnnotationManager gets this adaptor's own
 * manager, and every other class is passed to AnnotationTypeAdapter.
 */
package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.systems.editor.AnnotationTypeAdapter;
import com.ibm.etools.systems.editor.ISystemTextEditorAdapterContributor;
import com.ibm.etools.systems.editor.SystemTextEditor;
import com.ibm.lpex.alef.LpexTextEditor;

public class RpgleModelLpexAdaptor extends AnnotationTypeAdapter implements ISystemTextEditorAdapterContributor {

    /**
     * Created on the first request and reused afterwards, so one adaptor hands out a single
     * manager.
     */
    RpgleUnusedVarAnnotationManager _unusedVarManager;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object getAdapter(LpexTextEditor editor, Class classRequired) {
        if (classRequired.equals(RpgleUnusedVarAnnotationManager.class)) {
            // The cast throws ClassCastException if the editor is not a SystemTextEditor.
            return getUnusedVarManager((SystemTextEditor)editor);
        } else {
            return super.getAdapter(editor, classRequired);
        }
    }

    private RpgleUnusedVarAnnotationManager getUnusedVarManager(SystemTextEditor editor) {
        // Once the manager exists, the editor passed on later calls is ignored.
        if (_unusedVarManager == null) {
            _unusedVarManager = new RpgleUnusedVarAnnotationManager(editor);
        }
        
        return _unusedVarManager;
    }
}
