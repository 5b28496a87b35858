/*
 * Wraps a native interface pointer that has a single method beyond IUnknown1. ParseProcedureText
 * converts its five String arguments into zero-terminated char arrays, or leaves them null when
 * the String is null. It then makes one vtable call that passes all of them, the raw punkContext
 * handle, and the numeric arguments in native parameter order, and the callee writes its output
 * into pbstrProcedure[0].
 */
package com.ibm.debug.activescript.api;

//
// IActiveScriptParseProcedure implementation
//
public class IActiveScriptParseProcedure extends IUnknown1
{                
   /**
    * Only one slot is added after the base.
    */
   protected final static int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 1;

   // constructor
   public IActiveScriptParseProcedure(int addr)
   {
      super(addr);
   }

public int ParseProcedureText(	String pstrCode,
        String pstrFormalParams,
				String pstrProcedureName,
				String pstrItemName,
				int punkContext,
				String pstrDelimiter,
				int dwSourceContextCookie,		      
			      int ulStartingLineNumber,
			      int dwFlags,
			      int[] pbstrProcedure)
{		
	// Array length is the text length plus one, so the trailing element keeps its default zero and
	// ends the string: "x" becomes {'x',0}.
	char[] ppstrCode = null;
	if (pstrCode!=null) {
		ppstrCode = new char[pstrCode.length() + 1];
		pstrCode.getChars(0, ppstrCode.length - 1, ppstrCode, 0);
	}
	char[] ppstrFormalParams = null;
	if (pstrFormalParams!=null) {
		ppstrFormalParams = new char[pstrFormalParams.length() + 1];
		pstrFormalParams.getChars(0, ppstrFormalParams.length - 1, ppstrFormalParams, 0);
	}
	char[] ppstrProcedureName = null;
	if (pstrProcedureName!=null) {
		ppstrProcedureName = new char[pstrProcedureName.length() + 1];
		pstrProcedureName.getChars(0, ppstrProcedureName.length - 1, ppstrProcedureName, 0);
	}
	char[] ppstrItemName = null;
	if (pstrItemName!=null) {
		ppstrItemName = new char[pstrItemName.length() + 1];
		pstrItemName.getChars(0, ppstrItemName.length - 1, ppstrItemName, 0);
	}
	char[] ppstrDelimiter = null;
	if (pstrDelimiter!=null) {
		ppstrDelimiter = new char[pstrDelimiter.length() + 1];
		pstrDelimiter.getChars(0, ppstrDelimiter.length - 1, ppstrDelimiter, 0);
	}
	
	// Arguments are positional, so pstrItemName sits between the procedure name and punkContext;
	// moving it would misalign every later argument.
	return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress(), ppstrCode,
	      ppstrFormalParams, ppstrProcedureName, ppstrItemName,
	      punkContext, ppstrDelimiter, dwSourceContextCookie,
	      ulStartingLineNumber, dwFlags, pbstrProcedure);       
}
}
