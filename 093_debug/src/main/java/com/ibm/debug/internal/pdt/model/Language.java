package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ModelPackageAccessHelper;

import java.io.Serializable;
import java.util.HashMap;

/**
 * This class represents the state for a language. Currently, the only thing
 * we're capturing here is the list of types in the language (and their default
 * representation)
 */
public class Language implements Serializable
{
	private static final long serialVersionUID = 20050124L;

	protected HashMap<Integer, Type> _types;
	private int _id;
	
	/**
	 * Does nothing when no types were saved or when the engine has no language info for this ID.
	 */
	public void restore(DebuggeeProcess targetProcess) throws EngineRequestException
	{
		if (_types == null || _types.size() == 0)
			return;
		
		com.ibm.debug.pdt.internal.core.model.Language targetLanguage = null;
		targetLanguage = targetProcess.getDebugEngine().getLanguageInfo(_id);

		if (targetLanguage != null)
		{
	    	for (Type oldType : _types.values())
	    	{
	    		// Each type is rebuilt from only its type index and default representation index.
	    		com.ibm.debug.pdt.internal.core.model.Type newType = 
	    			ModelPackageAccessHelper.createType(oldType.getTypeIndex(), oldType.getDefaultRepIndex());
	    		ModelPackageAccessHelper.restoreTypeToLanguage(newType, targetLanguage);
	    	}
	    }
	}
}
