package com.ibm.debug.breakpoints.stackpattern.internal.ui;

import com.ibm.debug.xmlui.api.XUIModel;
import com.ibm.debug.xmlui.api.XUIParseException;
import com.ibm.debug.xmlui.ui.XUIBuilder;
import com.ibm.debug.xmlui.ui.XUIReconciler;

import java.net.URL;

/**
 * This module represents the factory for stack pattern UI parsing
 *
 */
public class SPUIBuilder extends XUIBuilder {

    /**
     * Reads the XUI definition from the given URL, which is handed unchanged to XUIBuilder.
     */
    public SPUIBuilder (URL urlXUIDefinition) throws XUIParseException
    {
        super(urlXUIDefinition);
    }

    /**
     * Creates a new UIBuilder which reads the XUI definition from the specified XML file.
     * @param urlXUIDefinition the spec file as an URL
     * @param classLoader the classloader to be used for instantiating reconciling beans
     * and custom editors
     */
    public SPUIBuilder (URL urlXUIDefinition, ClassLoader classLoader) throws XUIParseException
    {
        super(urlXUIDefinition, classLoader);
    }

    /**
     * Creates the stack pattern reconciler for the given XUI model.
     */
    @Override
    protected XUIReconciler createReconciler (XUIModel model)
    {
        // The reconciler is stored in the inherited field and also returned, so the base class and
        // the caller hold the same SPUIReconciler.
        fReconciler = new SPUIReconciler(model);
        return fReconciler;
    }
}
