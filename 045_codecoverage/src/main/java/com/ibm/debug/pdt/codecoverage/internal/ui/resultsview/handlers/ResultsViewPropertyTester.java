package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCAPIResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCZipResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IJavaResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Evaluates results-view properties for enablement expressions. The receiver is either a
 * structured selection or a single element, and most checks compare their result with
 * expectedValue.
 */
public class ResultsViewPropertyTester extends PropertyTester {
	// The names of the properties tested by this tester
	public static final String DEFAULT_LOCATION = "defaultResultLocation"; //$NON-NLS-1$

	public static final String SAME_CC_LEVEL = "sameCCLevel"; //$NON-NLS-1$

	public static final String CONNECTED_LOCATION = "connectedLocation"; //$NON-NLS-1$

	public static final String VALID_LOCATION = "validLocation"; //$NON-NLS-1$

	public static final String CAN_MODIFY_RESULT = "canModifyResult"; //$NON-NLS-1$

	public static final String RESULT_AVAILABLE = "resultAvailable"; //$NON-NLS-1$

	public static final String IMPORT_AVAILABLE = "importAvailable"; //$NON-NLS-1$

	public static final String MERGE_AVAILABLE = "mergeAvailable"; //$NON-NLS-1$

	public static final String CAN_EXPORT_CCZIP = "canExportCCzip"; //$NON-NLS-1$

	public static final String IMPORT_JAVA_AVAILABLE = "importJavaAvailable"; //$NON-NLS-1$

	public static final String CC_COMPARE_ENABLED = "isCompareAllowed"; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.expressions.PropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		if (property.equals(DEFAULT_LOCATION)) {
			return checkDefaultLocation(receiver, expectedValue);
		} else if (property.equals(SAME_CC_LEVEL)) {
			return checkCCLevel(receiver, expectedValue);
		} else if (property.equals(CONNECTED_LOCATION)) {
			return checkConnectedLocation(receiver, expectedValue);
		} else if (property.equals(VALID_LOCATION)) {
			return checkValidLocation(receiver, expectedValue);
		} else if (property.equals(CAN_MODIFY_RESULT)) {
			return checkCanModifyResult(receiver, expectedValue);
		} else if (property.equals(RESULT_AVAILABLE)) {
			return checkResultAvailable(receiver, expectedValue);
		} else if (property.equals(IMPORT_AVAILABLE)) {
			return checkImportAvailable(receiver, expectedValue);
		} else if (property.equals(MERGE_AVAILABLE)) {
			return checkMergeAvailable(receiver, expectedValue);
		} else if (property.equals(CAN_EXPORT_CCZIP)) {
			return canExportCCZipResult(receiver, expectedValue);
		} else if (property.equals(IMPORT_JAVA_AVAILABLE)) {
			return checkImportJavaAvailable(receiver, expectedValue);
		} else if (property.equals(CC_COMPARE_ENABLED)) {
			return isCompareEnabled(receiver, expectedValue);
		}
		// An unknown property is false whatever the expected value.
		return false;
	}

	/*
	 * only line level result can allow to do compare
	 */
	private boolean isCompareEnabled(Object receiver, Object expectedValue) {

		// Only a selection of exactly two results is restricted. A non-selection receiver, or two
		// items that are not both results, counts as allowed.
		if (receiver instanceof IStructuredSelection) {
			Object[] selectedItems = ((IStructuredSelection) receiver).toArray();
			if (selectedItems.length != 2) {
				return matchesExpectedValue(false, expectedValue);
			}

			if (selectedItems[0] instanceof IResultAdapter && selectedItems[1] instanceof IResultAdapter) {
				String report1Level = ((IResultAdapter) selectedItems[0]).getLevel();
				String report2Level = ((IResultAdapter) selectedItems[1]).getLevel();

				// A level matches when it equals Labels.LINE ignoring case or is empty; both
				// results must match.
				if (!(report1Level.equalsIgnoreCase(Labels.LINE) || report1Level.isEmpty()) || !(report2Level.equalsIgnoreCase(Labels.LINE) || report2Level.isEmpty())) {
					return matchesExpectedValue(false, expectedValue);
				}
			}
		}

		return matchesExpectedValue(true, expectedValue);
	}

	/**
	 * Test whether import is available for the selected location
	 * 
	 * @param receiver
	 * @param expectedValue
	 * @return
	 */
	private boolean checkImportAvailable(Object receiver, Object expectedValue) {
		if (receiver instanceof IStructuredSelection) {
			Object[] selectedItems = ((IStructuredSelection) receiver).toArray();
			for (Object item : selectedItems) {
				if (item instanceof IResultLocation) {
					// Only the first location in the selection decides the outcome. It must be the
					// default location and have a provider that supplies an import handler.
					return matchesExpectedValue(((IResultLocation) item).isDefaultLocation() && (((IResultLocation) item).getProvider() != null)
							&& (((IResultLocation) item).getProvider().getImportHandler((IResultLocation) item) != null), expectedValue);
				}
			}
		}

		// With no location selected, false is returned without comparing it to expectedValue.
		return false;
	}

	/**
	 * Check if the result adapters have the same CCLevel.
	 * 
	 * @param receiver
	 * @param expectedValue
	 * @return
	 */
	private boolean checkCCLevel(Object receiver, Object expectedValue) {
		if (receiver instanceof IStructuredSelection) {
			Object[] selectedItems = ((IStructuredSelection) receiver).toArray();
			if (selectedItems.length == 2) {
				// A) 2 items selected. Check if they are a result adapter
				if (selectedItems[0] instanceof IResultAdapter && selectedItems[1] instanceof IResultAdapter) {
					return matchesExpectedValue(isSameCCLevel((IResultAdapter) selectedItems[0], (IResultAdapter) selectedItems[1]), expectedValue);
				}
			}
		}
		// Anything other than exactly two results gives false, not a comparison with
		// expectedValue.
		return false;
	}

	/**
	 * Test if the two CCResults are at same LEVEL
	 * 
	 * @param leftSelection
	 * @param rightSelection
	 * @return boolean
	 */
	protected boolean isSameCCLevel(IResultAdapter leftSelection, IResultAdapter rightSelection) {
		if (leftSelection != null && rightSelection != null) {
			// This comparison is case-sensitive, unlike the level check used for compare.
			if (leftSelection.getLevel().equals(rightSelection.getLevel())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Test whether we have selected a default location.
	 * 
	 * @param receiver
	 * @param expectedValue
	 * @return boolean
	 */
	private boolean checkDefaultLocation(Object receiver, Object expectedValue) {
		// At least one selected item must be a default location; an empty selection gives false.
		boolean result = false;
		if (receiver instanceof IStructuredSelection) {
			for (Object item : ((IStructuredSelection) receiver).toArray()) {
				if (isDefaultLocation(item)) {
					result = true;
					break;
				}
			}
		} else {
			result = isDefaultLocation(receiver);
		}
		return matchesExpectedValue(result, expectedValue);
	}

	/**
	 * Test whether we have selected a connected location.
	 * 
	 * @param receiver
	 * @param expectedValue
	 * @return boolean
	 */
	private boolean checkConnectedLocation(Object receiver, Object expectedValue) {
		// Every selected item must be connected; an empty selection gives true.
		boolean result = false;
		if (receiver instanceof IStructuredSelection) {
			result = true;
			for (Object item : ((IStructuredSelection) receiver).toArray()) {
				if (!isConnectedLocation(item)) {
					result = false;
					break;
				}
			}
		} else {
			result = isConnectedLocation(receiver);
		}
		return matchesExpectedValue(result, expectedValue);
	}

	/**
	 * Test whether we have selected a valid location.
	 * 
	 * @param receiver
	 * @param expectedValue
	 * @return boolean
	 */
	private boolean checkValidLocation(Object receiver, Object expectedValue) {
		boolean result = false;
		if (receiver instanceof IStructuredSelection) {
			// Every item must be valid; an empty selection gives true.
			result = true;
			for (Object item : ((IStructuredSelection) receiver).toArray()) {
				if (!isValidLocation(item)) {
					result = false;
					break;
				}
			}
		} else {
			result = isValidLocation(receiver);
		}
		return matchesExpectedValue(result, expectedValue);
	}

	/**
	 * Test whether we have selected a connected location.
	 * 
	 * @param item
	 * @return
	 */
	private boolean isConnectedLocation(Object item) {
		if (item instanceof IResultLocation) {
			// Only remote locations can be disconnected; any other location counts as connected.
			if ((item instanceof IRemoteResultLocation) && (!((IRemoteResultLocation) item).isConnected())) {
				return false;
			} else {
				return true;
			}
		}

		return false;
	}

	/**
	 * Test whether we have selected a valid location.
	 * 
	 * @param item
	 * @return
	 */
	private boolean isValidLocation(Object item) {
		// Results and Java result locations are excluded even if they are locations. A valid
		// location also reports no error message.
		if (item instanceof IResultLocation && !(item instanceof IResultAdapter) && !(item instanceof IJavaResultLocation)) {
			if (((IResultLocation) item).getErrorMessage() == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * At least one selected item must hold results; an empty selection gives false.
	 */
	private boolean checkMergeAvailable(Object receiver, Object expectedValue) {
		boolean result = false;

		if (receiver instanceof IStructuredSelection) {
			result = false;
			for (Object item : ((IStructuredSelection) receiver).toArray()) {
				if (!isLocationEmpty(item)) {
					result = true;
					break;
				}
			}
		} else {
			result = !isLocationEmpty(receiver);
		}
		return matchesExpectedValue(result, expectedValue);

	}

	private boolean isLocationEmpty(Object item) {

		int result = 0;

		if (item instanceof IResultLocation) {
			// Items that are not locations keep the count at zero and so count as empty.
			result += ((IResultLocation) item).getNumberOfResults();
		}

		if (result == 0) {
			return true;
		}

		return false;

	}

	/**
	 * Test if the result can be renamed or deleted
	 * 
	 * @param receiver
	 * @param expectedValue
	 * @return
	 */
	private boolean checkCanModifyResult(Object receiver, Object expectedValue) {
		// Every selected item must be modifiable; an empty selection gives true.
		boolean result = false;

		if (receiver instanceof IStructuredSelection) {
			result = true;
			for (Object item : ((IStructuredSelection) receiver).toArray()) {
				if (!canModifyResult(item)) {
					result = false;
					break;
				}
			}
		} else {
			result = canModifyResult(receiver);
		}
		return matchesExpectedValue(result, expectedValue);
	}

	private boolean canModifyResult(Object item) {
		if (item instanceof IResultAdapter) {
			IResultAdapter adapter = (IResultAdapter) item;
			if (adapter instanceof IRemoteResultAdapter) {
				IRemoteResultLocation remoteLocation = ((IRemoteResultAdapter) adapter).getResultLocation();

				// A remote result can be renamed or deleted only while its location is connected.
				return remoteLocation.isConnected();
			}
			return true; // Always allow to rename or delete a local result
		}
		return false;
	}

	/**
	 * Test if the result is available for an open
	 * 
	 * @param receiver
	 * @param expectedValue
	 * @return
	 */
	private boolean checkResultAvailable(Object receiver, Object expectedValue) {
		boolean result = false;

		if (receiver instanceof IStructuredSelection) {
			result = true;
			for (Object item : ((IStructuredSelection) receiver).toArray()) {
				if (!isResultAvailable(item)) {
					result = false;
					break;
				}
			}
		} else {
			result = isResultAvailable(receiver);
		}
		return matchesExpectedValue(result, expectedValue);
	}

	private boolean isResultAvailable(Object item) {
		if (item instanceof IResultAdapter) {
			IResultAdapter adapter = (IResultAdapter) item;
			if (adapter instanceof IRemoteResultAdapter) {
				IRemoteResultLocation remoteLocation = ((IRemoteResultAdapter) adapter).getResultLocation();

				// A remote result can be opened while connected, or offline if it has already been
				// analyzed.
				return (remoteLocation.isConnected() || adapter.isAnalyzed());
			}
			return true;
		}
		return false;
	}

	private boolean matchesExpectedValue(boolean value, Object expectedValue) {
		// expectedValue must be a Boolean to match; it is compared with the boxed value, so a
		// String "true" never matches.
		return expectedValue.equals(value);
	}

	private boolean isDefaultLocation(Object item) {
		if (item instanceof IResultLocation) {
			if (((IResultLocation) item).isDefaultLocation()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check to see if results can be exported into CCZIP format
	 * 
	 * @param receiver
	 * @param expectedValue
	 * @return boolean
	 */
	private boolean canExportCCZipResult(Object receiver, Object expectedValue) {

		// Every selected item must be a result, and at least one must be a CC zip or imported CC
		// API result. A non-selection receiver always counts as false.
		boolean atLeastOneCCZip = false;
		if (receiver instanceof IStructuredSelection) {
			for (Object item : ((IStructuredSelection) receiver).toArray()) {
				if (!(item instanceof IResultAdapter)) {
					// A selected item that is not a result gives false outright, not compared with
					// expectedValue.
					return false;
				}
				if (item instanceof CCZipResultAdapter || item instanceof CCAPIResultAdapter) {
					// We selected at least one CC zip or imported CC API result
					atLeastOneCCZip = true;
				}
			}
		}
		return matchesExpectedValue(atLeastOneCCZip, expectedValue);
	}

	/**
	 * Test whether we have selected a location which can support java results.
	 * 
	 * @param receiver
	 * @param expectedValue
	 * @return boolean
	 */
	private boolean checkImportJavaAvailable(Object receiver, Object expectedValue) {
		// At least one selected item must accept Java results; an empty selection gives false.
		boolean result = false;
		if (receiver instanceof IStructuredSelection) {
			for (Object item : ((IStructuredSelection) receiver).toArray()) {
				if (canImportJavaResult(item)) {
					result = true;
					break;
				}
			}
		} else {
			result = canImportJavaResult(receiver);
		}
		return matchesExpectedValue(result, expectedValue);
	}

	/**
	 * Test if the given Item is either a java result location or a non-default location
	 * 
	 * @param item
	 * @return
	 */
	private boolean canImportJavaResult(Object item) {
		if (item instanceof IResultLocation) {
			IResultLocation location = (IResultLocation) item;
			// Any non-default location qualifies, as does any Java result location, even a default
			// one.
			if (location instanceof IJavaResultLocation || !location.isDefaultLocation()) {
				return true;
			}
		}
		return false;
	}
}
