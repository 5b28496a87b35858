package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ECPModule;
import com.ibm.debug.pdt.internal.epdc.ECPPart;

import java.util.ArrayList;
import java.util.List;

/**
 * A module (executable or shared library) loaded in the debuggee process. It holds the parts
 * (compile units) of the module.
 */
public class Module extends DebugModelObject
{
	private final DebuggeeProcess fProcess;

	private ECPModule fEpdcModule;

	/** Parts of this module in the order the engine added them */
	private final List<Part> fParts = new ArrayList<Part>();

	Module(DebuggeeProcess process, ECPModule epdcModule, DebugEngine engine)
	{
		super(engine, process);
		if (PDTCorePlugin.fModel)
		{
			PDTCoreUtils.logString(this, "Creating Module : " + epdcModule.moduleName()); //$NON-NLS-1$
		}
		fProcess = process;
		fEpdcModule = epdcModule;
	}

	void change(ECPModule epdcModule)
	{
		fEpdcModule = epdcModule;
	}

	public DebuggeeProcess getProcess()
	{
		return fProcess;
	}

	public int getId()
	{
		return fEpdcModule.moduleID();
	}

	public String getName()
	{
		return fEpdcModule.moduleName();
	}

	/**
	 * @return the full path name of the module
	 */
	public String getQualifiedName()
	{
		return fEpdcModule.fullPathModuleName();
	}

	public String getInformationalMsg()
	{
		return fEpdcModule.moduleInformationalMessage();
	}

	public boolean hasDebugInfo()
	{
		return fEpdcModule.hasDebugData();
	}

	public void addEventListener(IModuleEventListener listener)
	{
		addListener(listener);
	}

	public void removeEventListener(IModuleEventListener listener)
	{
		removeListener(listener);
	}

	/**
	 * Add a part the engine reported for this module.
	 */
	void add(Part part)
	{
		synchronized (fParts)
		{
			fParts.add(part);
		}
		fProcess.partAdded(part);
		addEvent(new PartAddedEvent(this, this, part));
	}

	/**
	 * Remove the part of the given change packet.
	 */
	void delete(ECPPart epdcPart)
	{
		Part part = getPart(epdcPart.getId());
		if (part == null)
		{
			return;
		}
		synchronized (fParts)
		{
			fParts.remove(part);
		}
		fProcess.partRemoved(part);
		addEvent(new PartDeletedEvent(this, this, part));
		part.prepareToDie();
	}

	public Part getPart(int partID)
	{
		synchronized (fParts)
		{
			for (Part part : fParts)
			{
				if (part.getId() == partID)
				{
					return part;
				}
			}
		}
		return null;
	}

	/**
	 * @param debuggableOnly true for only the parts that have debug information
	 */
	public Part[] getParts(boolean debuggableOnly)
	{
		Part[] parts = getParts();
		if (!debuggableOnly)
		{
			return parts;
		}
		List<Part> result = new ArrayList<Part>(parts.length);
		for (Part part : parts)
		{
			if (part.isDebuggable())
			{
				result.add(part);
			}
		}
		return result.toArray(new Part[result.size()]);
	}

	public Part[] getParts()
	{
		synchronized (fParts)
		{
			return fParts.toArray(new Part[fParts.size()]);
		}
	}

	/**
	 * The module has been unloaded: its parts go with it.
	 */
	void prepareToDie()
	{
		for (Part part : getParts())
		{
			fProcess.partRemoved(part);
			part.prepareToDie();
		}
		addEvent(new ModuleUnloadedEvent(this, this));
	}

	@Override
	public String getLabel()
	{
		return getName();
	}

	@Override
	public String toString()
	{
		return getName();
	}

	@Override
	protected void doCleanupDetails()
	{
		synchronized (fParts)
		{
			fParts.clear();
		}
	}

	/**
	 * @param qualified true for the module's full path name
	 * @return the name of the module, with its path if qualified and the engine gave one
	 */
	public String getLabel(boolean qualified)
	{
		String qualifiedName = qualified ? getQualifiedName() : null;
		return qualifiedName != null && qualifiedName.length() > 0 ? qualifiedName : getName();
	}
}
