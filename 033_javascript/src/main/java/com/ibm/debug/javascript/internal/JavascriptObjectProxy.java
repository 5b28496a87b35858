/*
 * Pairs a JsObject with an id from a class-wide counter that starts at 1; the no-argument
 * constructor leaves the id at 0.
 */
package com.ibm.debug.javascript.internal;

import com.ibm.bsf.debug.jsdi.JsObject;

public class JavascriptObjectProxy {
	static int _idGenerator = 1;

	JsObject _object;

	int _objectId;

	public JavascriptObjectProxy() {
	}

	JavascriptObjectProxy(JsObject object) {
		_object = object;
		_objectId = _idGenerator++;
	}

	JsObject getJsObject() {
		return _object;
	}

	int getJsObjectId() {
		return _objectId;
	}

}
