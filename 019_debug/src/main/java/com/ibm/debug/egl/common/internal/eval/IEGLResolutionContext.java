/*
 * Resolves EGL source text in a chosen context into IR: an expression, a statement, or a part for
 * a global condition; failures surface as exceptions.
 */
package com.ibm.debug.egl.common.internal.eval;

import com.ibm.etools.edt.core.ir.api.Expression;
import com.ibm.etools.edt.core.ir.api.Part;
import com.ibm.etools.edt.core.ir.api.Statement;

public interface IEGLResolutionContext {
	public Expression resolveExpression( String code ) throws Exception;
	public Statement resolveStatement( String code ) throws Exception;
	public Part resolveGlobalCondition(String condition) throws Exception;
}
