/*
 * Answers the property tests used by expressions in the profile commands. test dispatches on the
 * property name to one check; each check computes a boolean and compares it with expectedValue. An
 * unknown property, or a receiver of the wrong type, always gives false, whatever value was
 * expected. Because Boolean.equals is used, a test matches only when expectedValue is a Boolean
 * with the same value.
 */
package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.debug.pdt.ui.profile.internal.editor.DebugProfileEditor;
import com.ibm.debug.pdt.ui.profile.internal.editor.IDebugProfileEditorConstants;
import com.ibm.debug.pdt.ui.profile.internal.editor.ProfileEditorInput;
import com.ibm.debug.pdt.ui.profile.internal.view.DebugProfileView;

import org.eclipse.core.expressions.PropertyTester;

/**
 * Class for testing if an operation on a debug profile can be done
 * 
 */
public class DebugProfilePropertyTester extends PropertyTester implements IDebugProfileConstants
{
	private static final String ACTIVATE_DEBUG_PROPERTY = "canActivateDebug"; //$NON-NLS-1$
	private static final String ACTIVATE_CODE_COVERAGE_PROPERTY = "canActivateCodeCoverage"; //$NON-NLS-1$
	private static final String INACTIVATE_PROPERTY = "canInactivate"; //$NON-NLS-1$
	private static final String CREATE_PROPERTY = "canCreate"; //$NON-NLS-1$
	private static final String IS_CICS = "isCICS"; //$NON-NLS-1$

	public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
	{
		if (property.equals(INACTIVATE_PROPERTY))
		{
			return testInactivate(receiver, expectedValue);
		}
		else if (property.equals(ACTIVATE_DEBUG_PROPERTY))
		{
			return testActivateDebug(receiver, expectedValue);
		}
		else if (property.equals(ACTIVATE_CODE_COVERAGE_PROPERTY))
		{
			return testActivateCC(receiver, expectedValue);
		}
		else if (property.equals(CREATE_PROPERTY))
		{
			return testCreateProfile(receiver, expectedValue);
		}
		else if (property.equals(IS_CICS))
		{
			return testIsCICS(receiver, expectedValue);
		}

		return false;
	}

	private boolean testActivateDebug(Object receiver, Object expectedValue)
	{
		if (receiver instanceof DebugProfile)
		{
			boolean isActive = ((DebugProfile)receiver).getState() == IDebugProfileConstants.STATE_ACTIVE;
			boolean activeModeCC = ((DebugProfile)receiver).getMode() == IDebugProfileConstants.MODE_CODECOVERAGE;
			// For example, a valid profile that is active for code coverage gives true, one active
			// for debug gives false, and any invalid profile gives false.
			boolean isValid = ((DebugProfile)receiver).isValid();

			// An inactive profile, or one active for code coverage, can be activated for debug
			return expectedValue.equals(isValid && (!isActive || activeModeCC));
		}

		return false;
	}

	private boolean testActivateCC(Object receiver, Object expectedValue)
	{
		if (receiver instanceof DebugProfile)
		{
			boolean isActive = ((DebugProfile)receiver).getState() == IDebugProfileConstants.STATE_ACTIVE;
			boolean activeModeDebug = ((DebugProfile)receiver).getMode() == IDebugProfileConstants.MODE_DEBUG;
			boolean isValid = ((DebugProfile)receiver).isValid();

			// A CICS profile is recognised by being a DebugProfileDTCN, and it skips the
			// connection check.
			boolean isCICS = receiver instanceof DebugProfileDTCN;
			// Not a CICS profile, so check if the connection supports Profile API
			boolean isCCAllowed = isCICS || isConnectionSupportsDebugProfileServiceAPI((DebugProfile)receiver);

			// For example, a valid non-CICS profile that is inactive, on a connection that
			// supports the API, gives true. The same profile already active for code coverage
			// gives false.
			return expectedValue.equals(isValid && isCCAllowed && (!isActive || activeModeDebug));
		}

		return false;
	}

	/**
	 * True only when the profile's connection exists, has an API server URL, and is in neither the
	 * BACK_LEVEL nor the CICS_ONLY error state. Any other connection, including a missing one,
	 * gives false.
	 */
	public static boolean isConnectionSupportsDebugProfileServiceAPI(DebugProfile profile)
	{
		Connection c = ConnectionUtilities.getConnection(profile.getConnectionName(), false);
		if (c != null && c.getAPIServerURL() != null)
		{
			if (c.getErrorState() != Connection.ERROR_STATE.BACK_LEVEL && c.getErrorState() != Connection.ERROR_STATE.CICS_ONLY)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * The receiver here is the profile editor, not a profile, and the type comes from its editor
	 * input.
	 */
	private boolean testIsCICS(Object receiver, Object expectedValue)
	{
		if (receiver instanceof DebugProfileEditor)
		{
			ProfileEditorInput editorInput = ((DebugProfileEditor)receiver).getProfileEditorInput();
			boolean isCICS = editorInput.getProfileType() == IDebugProfileEditorConstants.PROFILE_TYPE.PROFILE_CICS;

			return expectedValue.equals(isCICS);
		}

		return false;
	}

	/**
	 * Only an active profile can be inactivated, whatever its mode.
	 */
	private boolean testInactivate(Object receiver, Object expectedValue)
	{
		if (receiver instanceof DebugProfile)
		{
			boolean canInactivate = ((DebugProfile)receiver).getState() == IDebugProfileConstants.STATE_ACTIVE;

			return expectedValue.equals(canInactivate);
		}

		return false;
	}

	/**
	 * The receiver is ignored. Creating is allowed whenever the profile view's welcome content is
	 * not showing.
	 */
	private boolean testCreateProfile(Object receiver, Object expectedValue)
	{
		return expectedValue.equals(!DebugProfileView.isWelcomeVisible());
	}
}
