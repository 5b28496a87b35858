/*
 * Checks that a TattFunction filters its nested flow points by the tests that are enabled in its
 * model. Flow points are dynamic proxies of ICCFlowPoint, so only the getters the function reads
 * need answers. The coverage result and the model come from a real one-file archive, and disabling
 * its single test through the model must change what the function returns.
 */
package com.ibm.debug.pdt.tatt.internal.core.model.impl;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelFactory;

import java.lang.reflect.Proxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A flow point item and its nested flow points. */
public class TattFunctionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A flow point of lines first..last, with the given nested flow points. */
	private static ICCFlowPoint flowPoint(String name, int first, int last, int hit, Object tests, ICCFlowPoint... nested) {
		// The handler answers by method name. Any other method returns 0 if its return type is int
		// and null otherwise, so a method returning another primitive type would need its own
		// case, since a null return for it makes the proxy throw.
		return (ICCFlowPoint) Proxy.newProxyInstance(ICCFlowPoint.class.getClassLoader(), new Class[] { ICCFlowPoint.class },
				(p, m, a) -> {
					switch (m.getName()) {
					case "getName": return name;
					case "getLine": return first;
					case "getLastLine": return last;
					case "getFlowPoints": return nested;
					case "getTestcases": return tests;
					case "getNumExecutableLines": return last - first + 1;
					case "getNumHitLines": return hit;
					default: return m.getReturnType() == int.class ? 0 : null;
					}
				});
	}

	@Test
	public void disablingATestRefiltersTheNestedFlowPoints() throws Exception {
		String path = new CCResultTestData().file("HELLO.cbl", "#3+222", "M", null).write(tmp.getRoot().toPath(), "run.cczip");
		ICCResult result = CCResultsFactory.getInstance().createResult(new String[] { path });
		ITattModel model = TattModelFactory.getInstance().createModel(result);
		ICCFlowPoint para = flowPoint("PARA", 3, 3, 1, result.getTestcases());
		TattFunction main = new TattFunction(flowPoint("MAIN", 3, 9, 1, result.getTestcases(), para),
				model.getFile(0, false, false, false), model);
		assertEquals(1, main.getChildren(100, true).length);

		// Disabling the model's only test leaves PARA with no enabled test.
		model.setTestEnabled(model.getTest(0), false);

		// With the flag true, PARA no longer counts. With it false, PARA is still returned, so
		// only the true form filters by enabled tests.
		assertEquals(0, main.getNumberOfChildren(100, true));
		assertEquals(1, main.getChildren(100, false).length);
	}
}
