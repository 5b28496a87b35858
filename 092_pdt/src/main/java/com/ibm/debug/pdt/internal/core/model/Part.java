package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ECPPart;
import com.ibm.debug.pdt.internal.epdc.EViewData;

/**
 * A part (compile unit) of a module. A part has one view for each kind of view the engine
 * supports (source, disassembly, listing, ...), each with its view files.
 */
public class Part extends DebugModelObject
{
	private final Module fModule;

	private ECPPart fEpdcPart;

	/** One view for each view kind, index 0 for view number 1 */
	private View[] fViews;

	/** The view the user last switched this part to; null for the engine's preferred view */
	private View fCurrentView;

	Part(Module module, ECPPart epdcPart, DebugEngine engine)
	{
		super(engine, module);
		if (PDTCorePlugin.fModel)
		{
			PDTCoreUtils.logString(this, "Creating Part : " + epdcPart.getName()); //$NON-NLS-1$
		}
		fModule = module;
		change(epdcPart, false);
	}

	void change(ECPPart epdcPart)
	{
		change(epdcPart, true);
	}

	private void change(ECPPart epdcPart, boolean fireEvent)
	{
		fEpdcPart = epdcPart;
		// The view data count from 1 (slot 0 is empty), the views of the part from index 0
		EViewData[] viewData = epdcPart.getViews();
		View[] views = new View[Math.max(viewData.length - 1, 0)];
		for (int i = 0; i < views.length; i++)
		{
			// Keep the existing view (and with it its view files and editor files) if there is one
			if (fViews != null && i < fViews.length && fViews[i] != null)
			{
				views[i] = fViews[i];
				views[i].change(viewData[i + 1]);
			}
			else
			{
				views[i] = new View(this, (short) (i + 1), viewData[i + 1], getDebugEngine());
			}
		}
		fViews = views;
		if (fireEvent)
		{
			addEvent(new PartChangedEvent(this, fModule, this));
		}
	}

	public Module getModule()
	{
		return fModule;
	}

	public DebuggeeProcess getProcess()
	{
		return fModule.getProcess();
	}

	public int getId()
	{
		return fEpdcPart.getId();
	}

	public String getName()
	{
		return fEpdcPart.getName();
	}

	public String getFullyQualifiedName()
	{
		return fEpdcPart.getPathName();
	}

	public String getFileName()
	{
		return fEpdcPart.getFileName();
	}

	/**
	 * @return the language of this part, or null if the engine did not report it
	 */
	public Language getLanguage()
	{
		return getDebugEngine().getLanguageInfo(fEpdcPart.getLanguage());
	}

	public boolean isDebuggable()
	{
		return fEpdcPart.isDebuggable();
	}

	public boolean isVerified()
	{
		return fEpdcPart.hasBeenVerified();
	}

	/**
	 * @return the view of this part with the given view number (1 based), or null
	 */
	public View getView(int viewNumber)
	{
		View[] views = fViews;
		if (views == null || viewNumber < 1 || viewNumber > views.length)
		{
			return null;
		}
		return views[viewNumber - 1];
	}

	public View getView(ViewInformation viewInfo)
	{
		return viewInfo == null ? null : getView(viewInfo.getIndex());
	}

	public View[] getViews()
	{
		return fViews == null ? new View[0] : fViews.clone();
	}

	/**
	 * @return the functions of the part, from the engine; none if the engine cannot say
	 */
	public Function[] getFunctions()
	{
		return getProcess().getFunctions(null, getId(), false);
	}

	/**
	 * @return the view the user last switched this part to, else the engine's source view of the
	 *         part, else its first view; null if the part has no views
	 */
	public View getCurrentView()
	{
		if (fCurrentView != null)
		{
			return fCurrentView;
		}
		View view = getView(getDebugEngine().getSourceViewInformation());
		if (view != null)
		{
			return view;
		}
		return getView(1);
	}

	public void setCurrentView(View view)
	{
		fCurrentView = view;
	}

	/**
	 * The part has been deleted or its module unloaded.
	 */
	void prepareToDie()
	{
		View[] views = fViews;
		if (views != null)
		{
			for (View view : views)
			{
				if (view != null)
				{
					view.doCleanup();
				}
			}
		}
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
	}

	/**
	 * @return true if the part has debug information
	 */
	public boolean hasDebugInfo()
	{
		return isDebuggable();
	}

	/**
	 * @param qualified true for the part's path name
	 * @return the name of the part, with its path if qualified and the engine gave one
	 */
	public String getLabel(boolean qualified)
	{
		String pathName = qualified ? getFullyQualifiedName() : null;
		return pathName != null && pathName.length() > 0 ? pathName : getName();
	}
}
