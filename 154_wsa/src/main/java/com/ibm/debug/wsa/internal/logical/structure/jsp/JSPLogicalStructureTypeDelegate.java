package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.debug.core.model.ILogicalStructureTypeDelegate;

/**
 *  Superclass of the logical structure type delegates of the JSP implicit objects
 *  (request, response, session, application, config, pageContext, out, exception).
 *  Each subclass tells which Java objects it applies to and builds the logical value.
 */
public abstract class JSPLogicalStructureTypeDelegate implements ILogicalStructureTypeDelegate {
}
