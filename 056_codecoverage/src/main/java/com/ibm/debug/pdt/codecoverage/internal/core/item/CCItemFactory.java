package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

/**
 * Factory that creates the correct {@link AbstractCCItem} item based
 * on whether enhanced code coverage is supported.
 */
public class CCItemFactory
{
	/**
	 * This method will create a new ModuleCCItem object.
	 * 
	 * @param module
	 * @param data
	 * @return the newly created ModuleCCItem object
	 */
	public ModuleCCItem createModule(Module module, CCData data)
	{
		return new ModuleCCItem(module, data);
	}

	/**
	 * This method will create a new PartCCItem or PartECCItem object.
	 * 
	 * @param part
	 * @param parentModule
	 * @param data
	 * @return the newly created PartCCItem or PartECCItem object
	 * @throws EngineConnectionException
	 */
	public PartCCItem createPart(Part part, ModuleCCItem parentModule, CCData data) throws EngineConnectionException
	{
		PartCCItem item;
		// Both branches return the declared PartCCItem type, so callers never need to know which
		// subclass they got. Whether enhanced coverage is supported decides the subclass.
		if (data.supportsEnhancedCC())
		{
			item = new PartECCItem(part, parentModule, data);
		}
		else
		{
			item = new PartCCItem(part, parentModule, data);
		}
		return item;
	}

	/**
	 * This method creates a new FileCCItem or FileECCItem object.
	 * 
	 * @param file
	 * @param parentPart
	 * @param data
	 * @return the newly created FileCCItem or FileECCItem object
	 * @throws EngineConnectionException
	 */
	public FileCCItem createFile(ViewFile file, PartCCItem parentPart, CCData data) throws EngineConnectionException
	{
		FileCCItem item;
		// Same rule as for parts: enhanced support yields a FileECCItem, otherwise a plain
		// FileCCItem.
		if (data.supportsEnhancedCC())
		{
			item = new FileECCItem(file, parentPart, data);
		}
		else
		{
			item = new FileCCItem(file, parentPart, data);
		}
		return item;
	}

	/**
	 * This method creates a new FunctionCCItem object.
	 * 
	 * @param function
	 * @param parentFile
	 * @param data
	 * @return the newly created FunctionCCItem object
	 * @throws EngineConnectionException
	 */
	public FunctionCCItem createFunction(Function function, FileCCItem parentFile, CCData data) throws EngineConnectionException
	{
		return new FunctionCCItem(function, parentFile, data);
	}

	/**
	 * This method will create a new FunctionECCItem object.
	 * 
	 * @param line
	 * @param entryPoint
	 * @param parentFile
	 * @param data
	 * @return the newly created FunctionECCItem object
	 */
	public FunctionECCItem createFunction(int line, CCLanguageEntryPoint entryPoint, FileECCItem parentFile, CCData data)
	{
		// Takes only an enhanced file as parent, and declares no engine exception, unlike the
		// other function overloads.
		return new FunctionECCItem(line, entryPoint, parentFile, data);
	}
	/**
	 * This method will create a new FunctionCCItem object.
	 *  
	 * @param startLine 
	 * @param endLine 
	 * @param viewFile 
	 * @param parentFile 
	 * @param data 
	 * @return the newly created FunctionCCItem object
	 * @throws EngineConnectionException
	 */
	public FunctionCCItem createFunction(int startLine, int endLine, ViewFile viewFile, FileCCItem parentFile, CCData data) throws EngineConnectionException
	{
		// Builds an item for a line range rather than a debugger function. FileCCItem uses it for
		// executable lines that come before the first function.
		return new FunctionCCExtraLineHolder(startLine, endLine, viewFile, parentFile, data);
	}
}
