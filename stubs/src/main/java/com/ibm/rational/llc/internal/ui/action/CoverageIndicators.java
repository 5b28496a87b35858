// Part of the stand-in for the line-level coverage library's UI (outside product, not on any registry): which launches' coverage indicators the editors show.
package com.ibm.rational.llc.internal.ui.action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.internal.core.service.DefaultCoverageService;

public final class CoverageIndicators {

	private static final List<CoverageLaunch> SHOWN = new ArrayList<CoverageLaunch>();

	private CoverageIndicators() {
	}

	/** Shows the indicators of these launches (the history, newest last) and makes the newest the active launch. */
	public static synchronized void show(CoverageLaunch[] launches) {
		SHOWN.clear();
		SHOWN.addAll(Arrays.asList(launches));
		SHOWN.sort(null);
		if (!SHOWN.isEmpty())
			DefaultCoverageService.getInstance().setLaunch(SHOWN.get(SHOWN.size() - 1), null);
	}

	/** Removes every indicator. */
	public static synchronized void clear() {
		List<CoverageLaunch> removed = new ArrayList<CoverageLaunch>(SHOWN);
		SHOWN.clear();
		for (CoverageLaunch launch : removed)
			DefaultCoverageService.getInstance().fireEvent(DefaultCoverageService.LAUNCH_CHANGED, launch);
	}

	public static synchronized CoverageLaunch[] getShown() {
		return SHOWN.toArray(new CoverageLaunch[SHOWN.size()]);
	}
}
