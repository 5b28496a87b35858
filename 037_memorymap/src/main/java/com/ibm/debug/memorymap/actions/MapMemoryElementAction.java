package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.MapMemoryElementRendering;
import com.ibm.debug.memorymap.utils.MapMemoryElementActionFilter;
import com.ibm.debug.memorymap.utils.MemoryMapMessages;
import com.ibm.debug.pdt.core.IAddressable;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;
import com.ibm.debug.pdt.internal.ui.memory.MapStorageAction;
import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Action to map structured storage using a user-specified layout.
 */
public class MapMemoryElementAction extends Action
{
	private IAddressable fElement;
	private String fMappingFileName;

	/**
	 * Static factory method that constructs a MapMemoryElementAction from the selection.
	 *
	 * @param selection Selection
	 *
	 * @return Action implementation or null if not applicable.
	 */
	public static MapMemoryElementAction makeMapMemoryElementAction(ISelection selection)
	{
		if (selection instanceof IStructuredSelection)
		{
			Object element = ((IStructuredSelection)selection).getFirstElement();

			if (element instanceof IAddressable)
			{
				return makeMapMemoryElementAction((IAddressable)element);
			}
		}
		return null;
	}

	/**
	 * Static factory method that constructs a MapMemoryElementAction from the element.
	 *
	 * @param element element with location in storage
	 *
	 * @return Action implementation or null if not applicable.
	 */
	public static MapMemoryElementAction makeMapMemoryElementAction(IAddressable element)
	{
		MapMemoryElementActionFilter filter = MapMemoryElementActionFilter.getFilter(element);
		String mappingFileName = filter.getMappingFileName(element);

		// With no mapping file name there is nothing to map, so no action is offered.
		if (PDTCoreUtils.isEmpty(mappingFileName))
		{
			return null;
		}
		return new MapMemoryElementAction(element, mappingFileName);
	}

	/**
	 * Constructor
	 *
	 * @param element
	 *  
	 */
	private MapMemoryElementAction(IAddressable element, String mappingFileName)
	{
		super();
		fElement = element;
		fMappingFileName = mappingFileName;
	}

	/**
	 * Answer the debug target for this action
	 * 
	 * @return the debug target
	 */
	IDebugTarget getDebugTarget()
	{
		return fElement.getDebugTarget();
	}

	/*
	 * @see IAction#run()
	 */
	public void run()
	{
		IMemoryBlock memblk = getMemoryBlock();
		if (memblk == null)
		{
			return;
		}

		IMemoryRendering memren = getMemoryRendering();
		if (memren == null)
		{
			return;
		}

		MapStorageAction.monitorAndRenderMemory(memblk, memren, null);
	}

	/**
	 * Create the memory block for the requested memory address.
	 * 
	 * @return the new memory block
	 */
	private IMemoryBlock getMemoryBlock()
	{
		long addr = fElement.getMemoryStartAddress();
		// A negative start address means the element has no storage location.
		if (addr < 0)
		{
			showNotMappableMessage(null);
			return null;
		}

		PICLMemoryBlock memblk = null;

		// Get the current thread as the reference object for the memory block.
		PICLDebugTarget tgt = (PICLDebugTarget)fElement.getDebugTarget();
		// A missing or terminated target, or no current thread, returns null without any message.
		if (tgt != null && !tgt.isTerminated())
		{
			DebuggeeThread thread = tgt.getCurrentThread();
			if (thread != null)
			{
				try
				{
					// The address is passed as lower-case hex without a prefix, so 4096 becomes
					// "1000".
					memblk = new PICLMemoryBlock(Long.toHexString(addr), thread, thread.getLocation());
				}
				catch (DebugException de)
				{
					showNotMappableMessage(de.getMessage());
					return null;
				}
			}
		}

		return memblk;
	}

	/**
	 * Display a "not mappable" message.
	 */
	private void showNotMappableMessage(String additionalMessage)
	{
		String msg = MemoryMapMessages.memory_map_error_instance_not_mappable;
		if (!PDTCoreUtils.isEmpty(additionalMessage))
		{
			// The extra detail comes first, then a blank line, then the standard message.
			msg = new StringBuilder(additionalMessage).append("\n\n").append(msg).toString();
		}
		PICLDebugPlugin.showMessageDialog(null, msg, true);
	}

	/**
	 * Create and initialize the memory rendering for the mapping file.
	 */
	private IMemoryRendering getMemoryRendering()
	{
	    IMemoryRendering memren = null;
		try
		{
			// The mapping file name is used both as the rendering's name and as its File.
			memren = new MapMemoryElementRendering(
							fMappingFileName,
							new File(fMappingFileName),
							fElement.getMemoryAddressLabel());
			return memren;
		}
		catch (CoreException e)
		{
			showNotMappableMessage(e.getMessage());
			return null;
		}
	}
}
