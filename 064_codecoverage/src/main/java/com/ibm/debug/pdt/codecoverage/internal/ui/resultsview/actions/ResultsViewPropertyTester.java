package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.LocalResultLocation;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.RemoteResultLocation;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocation;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Property tester for the Coverage Results view
 * 
 */
public class ResultsViewPropertyTester extends PropertyTester 
{

	/**
	 * Named property to test if the required location is the default location.
	 */
	public static final String DEFAULT_LOCATION = "defaultResultLocation"; //$NON-NLS-1$

	/**
	 * Named property to test if the two selected result adapters have the
	 * same code coverage level.
	 */
	public static final String SAME_CC_LEVEL = "sameCCLevel"; //$NON-NLS-1$

	/**
	 * Named property to test if the required location is connected.
	 */
	public static final String CONNECTED_LOCATION = "connectedLocation"; //$NON-NLS-1$

	/**
	 * Named property to test if the required location is valid.
	 */
	public static final String VALID_LOCATION = "validLocation"; //$NON-NLS-1$

	/**
	 * Named property to test if all selected results can be modified.
	 */
	public static final String CAN_MODIFY_RESULT = "canModifyResult"; //$NON-NLS-1$

	/**
	 * Named property to test if all selected results are available.
	 */
	public static final String RESULT_AVAILABLE = "resultAvailable"; //$NON-NLS-1$

	/**
	 * Dispatches on the property name; property must not be null. Unknown properties evaluate to
	 * false, whatever the expected value.
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
	{
		if (property.equals(DEFAULT_LOCATION))
		{
			return checkDefaultLocation(receiver, expectedValue);
		}
		else if (property.equals(SAME_CC_LEVEL))
		{
			return checkCCLevel(receiver, expectedValue);
		}
		else if (property.equals(CONNECTED_LOCATION))
		{
			return checkConnectedLocation(receiver, expectedValue);
		}
		else if (property.equals(VALID_LOCATION))
		{
			return checkValidLocation(receiver, expectedValue);
		}
		else if (property.equals(CAN_MODIFY_RESULT))
		{
			return checkCanModifyResult(receiver, expectedValue);
		}
		else if (property.equals(RESULT_AVAILABLE))
		{
			return checkResultAvailable(receiver, expectedValue);
		}

		return false;
	}

	/**
	 * Checks that the selection comprises two {@link ResultAdapter} objects and that whether they
	 * have the same code coverage level matches the parameter <code>expectedValue</code>.
	 * 
	 * @param receiver
	 *            a structured selection.
	 */
	private boolean checkCCLevel(Object receiver, Object expectedValue)
	{
		if (receiver instanceof IStructuredSelection)
		{
			Object[] resultObjects = ((IStructuredSelection)receiver).toArray();
			// Exactly two ResultAdapters are required. A selection of one, or of three or more, is
			// always false, even when expectedValue is false.
			if (resultObjects.length == 2 && resultObjects[0] instanceof ResultAdapter && //
					resultObjects[1] instanceof ResultAdapter)
			{
				return matchesExpectedValue(isSameCCLevel((ResultAdapter)resultObjects[0], (ResultAdapter)resultObjects[1]), expectedValue);
			}
		}

		return false;
	}

	/**
	 * Checks if the first <code>ResultAdapter</code> has the same code coverage level as the second
	 * <code>ResultAdapter</code>.
	 * 
	 * @param adapter1
	 *            a result adapter.
	 * @param adapter2
	 *            a result adapter.
	 * @return <code>true</code> if the CC levels of both {@link ResultAdapter} objects are the
	 *         same.
	 */
	protected boolean isSameCCLevel(ResultAdapter adapter1, ResultAdapter adapter2)
	{
		CLCoverageLaunch launch1 = CLCoverageViewerUtils.findLaunch(adapter1);
		CLCoverageLaunch launch2 = CLCoverageViewerUtils.findLaunch(adapter2);
		ICCResult resultObj1 = adapter1.getResult();
		ICCResult resultObj2 = adapter2.getResult();

		// Launch levels take precedence when both adapters have a launch. The result levels are
		// compared only when at least one launch is null and both results exist. Any other mix,
		// such as one adapter with only a launch and the other with only a result, gives false.
		if (launch1 != null && launch2 != null)
		{
			if (launch1.getCodeCoverageLevel() == launch2.getCodeCoverageLevel())
			{
				return true;
			}

			return false;
		}
		else if (resultObj1 != null && resultObj2 != null)
		{
			if (resultObj1.getLevel() == resultObj2.getLevel())
			{
				return true;
			}

			return false;
		}

		return false;
	}

	/**
	 * Matches if any selected element is the default location. The other checks need every element
	 * to pass. So an empty selection gives false here, but gives true for the connected, valid,
	 * modify and available checks.
	 */
	private boolean checkDefaultLocation(Object receiver, Object expectedValue)
	{
		boolean result = false;
		if (receiver instanceof IStructuredSelection)
		{
			IStructuredSelection structuredSelection = (IStructuredSelection)receiver;
			for (Object obj : structuredSelection.toArray())
			{
				if (isDefaultLocation(obj))
				{
					result = true;
					// If one object matches, then don't check the rest.
					break;
				}
			}
		}
		else
		{
			// A receiver that is not a selection is tested on its own.
			result = isDefaultLocation(receiver);
		}

		return matchesExpectedValue(result, expectedValue);
	}
	
	private boolean checkConnectedLocation(Object receiver, Object expectedValue)
	{
		boolean result = false;
		if (receiver instanceof IStructuredSelection)
		{
			// Starts true so that an empty selection passes; any element that is not connected
			// turns it false.
			result = true;
			
			IStructuredSelection structuredSelection = (IStructuredSelection)receiver;
			for (Object obj : structuredSelection.toArray())
			{
				if (!isConnectedLocation(obj))
				{
					// If one object is not connected, then stop.
					result = false;
					break;
				}
			}
		}
		else
		{
			result = isConnectedLocation(receiver);
		}
		
		return matchesExpectedValue(result, expectedValue);
	}

	
	private boolean checkValidLocation(Object receiver, Object expectedValue)
	{
		boolean result = false;
		if (receiver instanceof IStructuredSelection)
		{
			result = true;
			
			IStructuredSelection structuredSelection = (IStructuredSelection)receiver;
			for (Object obj : structuredSelection.toArray())
			{
				if (!isValidLocation(obj))
				{
					// If one object is not valid, then stop.
					result = false;
					break;
				}
			}
		}
		else
		{
			result = isValidLocation(receiver);
		}
		
		return matchesExpectedValue(result, expectedValue);
	}
	
	private boolean isConnectedLocation(Object item)
	{
		// Any ResultLocation that is neither local nor remote counts as not connected.
		if (item instanceof AbstractResultLocation)
		{
			if (item instanceof LocalResultLocation)
			{
				return true;
			}
			
			if (item instanceof RemoteResultLocation)
			{
				RemoteResultLocation location = (RemoteResultLocation)item;
				return location.isConnected();
			}
		}
		
		return false;
	}
	
	private boolean isValidLocation(Object item)
	{
		// Non-ResultLocation elements are never valid, so a selection holding any other element
		// type fails this check.
		if (item instanceof AbstractResultLocation)
		{
			String errorMessage = ((AbstractResultLocation)item).getErrorMessage();
			// Location is valid if there is no error message.
			return errorMessage == null;
		}

		return false;
	}

	/**
	 * Checks that all selected objects are {@link ResultAdapter} objects that can be
	 * modified, i.e. local results or remote results whose remote location is connected.
	 * 
	 * @param receiver
	 *            a structured selection.
	 */
	private boolean checkCanModifyResult(Object receiver, Object expectedValue)
	{
		boolean result = false;
		if (receiver instanceof IStructuredSelection)
		{
			result = true;

			IStructuredSelection structuredSelection = (IStructuredSelection)receiver;
			for (Object selectedObject : structuredSelection.toArray())
			{
				if (!canModifyResult(selectedObject))
				{
					// If one object cannot be modified, then stop.
					result = false;
					break;
				}
			}
		}
		else
		{
			result = canModifyResult(receiver);
		}

		return matchesExpectedValue(result, expectedValue);
	}

	/**
	 * Checks if a {@link ResultAdapter} can be modified: local results always can,
	 * remote results only if their remote location is connected.
	 * 
	 * @param item
	 *            result adapter.
	 * @return <code>true</code> if the conditions for <code>item</code> are met.
	 */
	private boolean canModifyResult(Object item)
	{
		if (item instanceof ResultAdapter)
		{
			ResultAdapter adapter = (ResultAdapter)item;
			// The cast relies on every remote adapter returning a RemoteResultLocation. Any other
			// location type would throw ClassCastException here.
			if (adapter.getResultLocation().isRemote())
			{
				RemoteResultLocation remoteResultLocation = (RemoteResultLocation)adapter.getResultLocation();
				return remoteResultLocation.isConnected();
			}
			return true;
		}
		return false;
	}

	/**
	 * Checks that the selection comprises {@link ResultAdapter} objects that
	 * are available.
	 * 
	 * @param receiver
	 *            a structured selection.
	 */
	private boolean checkResultAvailable(Object receiver, Object expectedValue)
	{
		boolean result = false;
		if (receiver instanceof IStructuredSelection)
		{
			result = true;
			
			IStructuredSelection structuredSelection = (IStructuredSelection)receiver;
			for (Object selectedObject : structuredSelection.toArray())
			{
				if (!isResultAvailable(selectedObject))
				{
					// If one object is not available, then stop.
					result = false;
					break;
				}
			}
		}
		else
		{
			result = isResultAvailable(receiver);
		}

		return matchesExpectedValue(result, expectedValue);
	}

	/**
	 * Checks if a {@link ResultAdapter} represents an available coverage result:
	 * local results always are, remote results unless their remote location is not
	 * connected and the result is still pending.
	 * 
	 * @param item
	 *            result adapter.
	 * @return <code>true</code> if the conditions for <code>item</code> are met.
	 */
	private boolean isResultAvailable(Object item)
	{
		if (item instanceof ResultAdapter)
		{
			ResultAdapter adapter = (ResultAdapter)item;
			if (adapter.getResultLocation().isRemote())
			{
				// Same cast assumption as in canModifyResult.
				RemoteResultLocation remoteResultLocation = (RemoteResultLocation)adapter.getResultLocation();
				// A remote result is unavailable only if the host is not connected
				// and the result is still pending.
				if (remoteResultLocation.isConnected() || !adapter.isPending())
				{
					return true;
				}
			}
			else
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * expectedValue must not be null, because equals is called on it. The boolean is boxed to a
	 * Boolean, so only a Boolean expected value can match. A String "true" would never match.
	 */
	private boolean matchesExpectedValue(boolean value, Object expectedValue)
	{
		return expectedValue.equals(value);
	}
	
	/**
	 * Non-ResultLocation objects are never the default location.
	 */
	private boolean isDefaultLocation(Object item)
	{
		if (item instanceof AbstractResultLocation)
		{
			AbstractResultLocation location = (AbstractResultLocation)item;
			return location.isDefaultLocation();
		}

		return false;
	}
}
