package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.WSADebugPlugin;
import com.ibm.debug.wsa.internal.ui.preferences.IWSAPreferencesConstants;

import java.util.List;

import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Applies the user's filters to one WSA debug target: step filters (classes a step does not
 * stop in), step-by-step filters (classes step-by-step mode does not stop in) and thread filters
 * (running threads that are not shown). The filters are read from the preference store each time
 * they are used, so changes on the preference pages take effect at once.
 */
public class WSAFilterManager
{
	private static final String APPLY_THREAD_FILTERS = "com.ibm.debug.wsa.apply_thread_filters"; //$NON-NLS-1$
	private static final String ACTIVE_THREAD_FILTERS_NAME = "com.ibm.debug.wsa.active_thread_filters_name"; //$NON-NLS-1$

	private IJavaDebugTarget fJavaDebugTarget;

	/**
	 * Whether step filters are used (the Use Step Filters toggle). Read directly by the debug target.
	 */
	protected boolean fUseStepFilters;

	private boolean fHideRunningThread = false;

	public WSAFilterManager(IJavaDebugTarget javaDebugTarget)
	{
		fJavaDebugTarget = javaDebugTarget;
		fUseStepFilters = getPreferenceStore().getBoolean(IWSAPreferencesConstants.APPLY_STEP_FILTERS);
	}

	protected IPreferenceStore getPreferenceStore()
	{
		return WSADebugPlugin.getInstance().getPreferenceStore();
	}

	public void setStepFiltersEnabled(boolean enabled)
	{
		fUseStepFilters = enabled;
	}

	/**
	 * Whether a step should not stop in the class: step filters are on and an active step filter
	 * matches it.
	 */
	public boolean filterForStepping(String className)
	{
		if (!fUseStepFilters)
			return false;
		return matchesAny(className, getPreferenceStore().getString(IWSAPreferencesConstants.ACTIVE_STEP_FILTERS));
	}

	/**
	 * Whether step-by-step mode should not stop in the class: step-by-step filters are on and an
	 * active one matches it.
	 */
	public boolean filterForStepByStep(String className)
	{
		IPreferenceStore store = getPreferenceStore();
		if (!store.getBoolean(IWSAPreferencesConstants.APPLY_SBS_FILTERS))
			return false;
		return matchesAny(className, store.getString(IWSAPreferencesConstants.ACTIVE_SBS_FILTERS));
	}

	/**
	 * Sets the step filters of the underlying Java target for the next step. They are turned on
	 * only for a step into, with step filters in use.
	 */
	public void applyFiltersForStepping(boolean stepInto)
	{
		if (fJavaDebugTarget == null)
			return;
		boolean enable = stepInto && fUseStepFilters;
		if (enable)
		{
			IPreferenceStore store = getPreferenceStore();
			List filters = WSAUtils.listFromString(store.getString(IWSAPreferencesConstants.ACTIVE_STEP_FILTERS), IWSAPreferencesConstants.SEPARATOR);
			fJavaDebugTarget.setStepFilters((String[]) filters.toArray(new String[filters.size()]));
			fJavaDebugTarget.setFilterSynthetics(store.getBoolean(IWSAPreferencesConstants.FILTER_SYNTHETICS));
			fJavaDebugTarget.setFilterStaticInitializers(store.getBoolean(IWSAPreferencesConstants.FILTER_STATIC_INITIALIZERS));
			fJavaDebugTarget.setFilterConstructors(store.getBoolean(IWSAPreferencesConstants.FILTER_CONSTRUCTORS));
		}
		fJavaDebugTarget.setStepFiltersEnabled(enable);
	}

	public boolean isHideRunningThread()
	{
		return fHideRunningThread;
	}

	public void setHideRunningThread(boolean hide)
	{
		fHideRunningThread = hide;
	}

	/**
	 * Whether running threads are filtered at all: thread filters are applied or running threads
	 * are hidden.
	 */
	public boolean isThreadFiltersEnabled()
	{
		return fHideRunningThread || getPreferenceStore().getBoolean(APPLY_THREAD_FILTERS);
	}

	/**
	 * Whether the thread is hidden while it runs: all running threads are hidden, or thread
	 * filters are applied and the thread (or the thread it wraps) is of a filtered type.
	 */
	public boolean isThreadFiltered(IDebugElement thread)
	{
		if (fHideRunningThread)
			return true;
		IPreferenceStore store = getPreferenceStore();
		if (!store.getBoolean(APPLY_THREAD_FILTERS))
			return false;
		List typeNames = WSAUtils.listFromString(store.getString(ACTIVE_THREAD_FILTERS_NAME), ',');
		Object element = thread;
		while (element != null)
		{
			if (isOfType(element.getClass(), typeNames))
				return true;
			element = (element instanceof WSADebugElement) ? ((WSADebugElement) element).getSubElement() : null;
		}
		return false;
	}

	/**
	 * Whether the class, a superclass or an interface of them has one of the given names.
	 */
	private static boolean isOfType(Class type, List typeNames)
	{
		if (type == null)
			return false;
		if (typeNames.contains(type.getName()))
			return true;
		Class[] interfaces = type.getInterfaces();
		for (int i = 0; i < interfaces.length; i++)
		{
			if (isOfType(interfaces[i], typeNames))
				return true;
		}
		return isOfType(type.getSuperclass(), typeNames);
	}

	/**
	 * Whether a filter of the comma separated list matches the class name. A filter ending in "*"
	 * matches every name that starts with the part before it (so "java.*" matches all classes of
	 * java and its subpackages); any other filter matches only the name itself.
	 */
	static boolean matchesAny(String className, String filterList)
	{
		if (className == null || filterList == null)
			return false;
		String[] filters = filterList.split(String.valueOf(IWSAPreferencesConstants.SEPARATOR));
		for (int i = 0; i < filters.length; i++)
		{
			String filter = filters[i].trim();
			if (filter.length() == 0)
				continue;
			if (filter.endsWith("*")) //$NON-NLS-1$
			{
				if (className.startsWith(filter.substring(0, filter.length() - 1)))
					return true;
			}
			else if (className.equals(filter))
				return true;
		}
		return false;
	}
}
