package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.iseries.rpgle.RPGModel;

/**
 * Interface implemented by clients who wish to be notified when a parse
 * of the live source model completes.
 */
public interface ILiveModelParseListener {
	/**
	 * Called with the resulting model once a parse of the live source model finishes.
	 */
	public void parseCompleted( RPGModel liveSourceModel);
}
