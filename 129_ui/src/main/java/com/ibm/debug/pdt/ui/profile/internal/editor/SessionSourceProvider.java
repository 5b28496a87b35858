package com.ibm.debug.pdt.ui.profile.internal.editor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * Publishes the debug and code coverage session flags as two separate workbench variables, each as
 * "true" or "false"; both start false.
 */
public class SessionSourceProvider extends AbstractSourceProvider implements IDebugProfileEditorConstants {

	boolean state;
	boolean cc_state;

	@Override
	public void dispose() {
		// no function
	}

	@Override
	public String[] getProvidedSourceNames() {
		return new String[]{
				SESSION_STATE,                       
				CC_SESSION_STATE
		};
	}

	@Override
	public Map<String, String> getCurrentState() {
		//It just to record the state of two sessions. 
		//Since we use two different toolbar buttons corresponding to two states, 
		//the state also need to be set separately to avoid the wrong text display.
		HashMap<String, String> map = new HashMap<>();
		map.put(SESSION_STATE, String.valueOf(state));
		map.put(CC_SESSION_STATE, String.valueOf(cc_state));
		return map;
	}

	public void setEnabled(boolean state) {
		this.state = state;
		// Only the changed variable is announced, so the other toolbar button's state is not
		// re-evaluated.
		fireSourceChanged(ISources.WORKBENCH, SESSION_STATE, String.valueOf(state));
	}
	
	public void setCCEnabled(boolean state) {
		this.cc_state = state;
		fireSourceChanged(ISources.WORKBENCH, CC_SESSION_STATE, String.valueOf(state));
	}
}
