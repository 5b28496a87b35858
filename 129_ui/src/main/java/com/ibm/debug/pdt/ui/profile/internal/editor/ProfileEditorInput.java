package com.ibm.debug.pdt.ui.profile.internal.editor;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileIMS;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Input of the debug profile editor: an existing profile, or the type of a profile still to be
 * created (the profile is set once it is first saved).
 */
public class ProfileEditorInput implements IEditorInput, IDebugProfileEditorConstants {

	private DebugProfile fDebugProfile;
	private PROFILE_TYPE fProfileType;

	/**
	 * Input for editing an existing profile; the type follows the profile's class.
	 */
	public ProfileEditorInput(DebugProfile profile) {
		fDebugProfile = profile;
		fProfileType = getProfileType(profile);
	}

	/**
	 * Input for a new profile of the given type.
	 */
	public ProfileEditorInput(PROFILE_TYPE type) {
		fDebugProfile = null;
		fProfileType = type;
	}

	/**
	 * IMS isolation profiles are non-CICS profiles too, so they are told apart first.
	 */
	private static PROFILE_TYPE getProfileType(DebugProfile profile) {
		if (profile instanceof DebugProfileIMS) {
			return PROFILE_TYPE.PROFILE_IMS;
		}
		if (profile instanceof DebugProfileDTCN) {
			return PROFILE_TYPE.PROFILE_CICS;
		}
		return PROFILE_TYPE.PROFILE_NON_CICS;
	}

	/**
	 * @return the profile edited, or null while a new profile is not yet saved
	 */
	public DebugProfile getDebugProfile() {
		return fDebugProfile;
	}

	/**
	 * Set when a new profile is first saved; the type stays as it was.
	 */
	public void setDebugProfile(DebugProfile profile) {
		fDebugProfile = profile;
	}

	public PROFILE_TYPE getProfileType() {
		return fProfileType;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(fDebugProfile)) {
			return adapter.cast(fDebugProfile);
		}
		return null;
	}

	@Override
	public boolean exists() {
		// Kept out of the recently opened editors list; profiles are reopened from the view.
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * @return the profile's name, or the title of a new profile of this type
	 */
	@Override
	public String getName() {
		if (fDebugProfile != null && fDebugProfile.getName() != null) {
			return fDebugProfile.getName();
		}
		switch (fProfileType) {
		case PROFILE_CICS:
			return ProfileLabels.editor_dtcn_profile_new;
		case PROFILE_IMS:
			return ProfileLabels.editor_ims_profile_new;
		default:
			return ProfileLabels.editor_dtsp_profile_new;
		}
	}

	@Override
	public IPersistableElement getPersistable() {
		// Not restored after a restart.
		return null;
	}

	@Override
	public String getToolTipText() {
		return getName();
	}

	/**
	 * Inputs of the same profile are equal, so opening a profile again activates its editor. Inputs
	 * of new profiles are only equal to themselves.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof ProfileEditorInput && fDebugProfile != null) {
			return fDebugProfile == ((ProfileEditorInput) obj).fDebugProfile;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return fDebugProfile != null ? System.identityHashCode(fDebugProfile) : super.hashCode();
	}
}
