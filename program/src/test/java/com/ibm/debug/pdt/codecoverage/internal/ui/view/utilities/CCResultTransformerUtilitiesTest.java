/*
 * Tests the JSON that CCResultTransformerUtilities builds from one coverage result, or from a
 * current and a previous result. Each result is written by the test data builder into the
 * temporary folder and loaded through the results factory. The JSON string is then parsed with
 * Gson and checked field by field.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultTestData;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.ResultType;

import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The web report's data: a coverage result, or two compared results, as the JSON the report's
 * servlets send to the browser.
 */
public class CCResultTransformerUtilitiesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ICCResult result(String name, CCResultTestData data) throws Exception {
		Path dir = tmp.getRoot().toPath();
		// The factory takes an array of file paths; here it holds the single file just written.
		return CCResultsFactory.getInstance().createResult(new String[] { data.write(dir, name) });
	}

	@Test
	public void aResultBecomesJsonWithTotalsFilesAndFlowPoints() throws Exception {
		ICCResult result = result("run.cczip", new CCResultTestData().file("HELLO.cbl", "#3+222", "M", null));

		JsonObject json = JsonParser.parseString(CCResultTransformerUtilities.getCCResult(result, ResultType.file)).getAsJsonObject();

		// 4 lines with 2 covered give 2 uncovered and 2 * 100 / 4 = 50 percent.
		assertEquals(4, json.get("totalLines").getAsInt());
		assertEquals(2, json.get("totalCoveredLines").getAsInt());
		assertEquals(2, json.get("totalUncoveredLines").getAsInt());
		assertEquals(50, json.get("totalPercent").getAsInt());
		assertEquals(1, json.getAsJsonArray("results").size());
		JsonObject file = json.getAsJsonArray("results").get(0).getAsJsonObject();
		assertEquals(50, file.get("percent").getAsInt());
		assertEquals(2, file.get("uncoveredLines").getAsInt());
		assertFalse(file.get("sourceAvailable").getAsBoolean());
		// The file's children are its flow points, the first one named MAIN-PARA.
		assertEquals("MAIN-PARA", file.getAsJsonArray("children").get(0).getAsJsonObject().get("name").getAsString());
	}

	@Test
	public void aComparisonMatchesFilesByNameAndMarksTheOthersNew() throws Exception {
		ICCResult current = result("new.cczip", new CCResultTestData()
				.file("HELLO.cbl", "#3+222", "O", null)
				.file("OTHER.cbl", "#3+222", "M", null));
		ICCResult previous = result("old.cczip", new CCResultTestData().file("HELLO.cbl", "#3+222", "I", null));

		// Files are paired by name: HELLO.cbl is in both results, OTHER.cbl only in the current
		// one.
		JsonObject json = JsonParser.parseString(
				CCResultTransformerUtilities.getCompareCCResult(current, previous, ResultType.file)).getAsJsonObject();

		// Only HELLO.cbl is in both results, so the previous totals are those of that file alone.
		assertEquals(4, json.get("prevTotalLines").getAsInt());
		// 1 covered of the 4 previous lines gives 1 * 100 / 4 = 25 percent.
		assertEquals(1, json.get("prevTotalCoveredLines").getAsInt());
		assertEquals(25, json.get("prevTotalPercent").getAsInt());
		// The order of the results array is not asserted, so each entry is checked by its name.
		for (com.google.gson.JsonElement element : json.getAsJsonArray("results")) {
			JsonObject file = element.getAsJsonObject();
			if (file.get("name").getAsString().startsWith("HELLO")) {
				assertFalse(file.get("newItem").getAsBoolean());
				assertEquals(3, file.get("coveredLines").getAsInt());
				// The paired file shows 3 covered lines now against 1 before.
				assertEquals(1, file.get("prevCoveredLines").getAsInt());
			} else {
				assertTrue(file.get("newItem").getAsBoolean());
			}
		}
	}

	@Test
	public void withOnlyThePreviousResultItIsShownAsTheCurrentOneAndAllNew() throws Exception {
		ICCResult previous = result("old.cczip", new CCResultTestData().file("HELLO.cbl", "#3+222", "M", null));

		JsonObject json = JsonParser.parseString(
				CCResultTransformerUtilities.getCompareCCResult(null, previous, ResultType.file)).getAsJsonObject();

		// With no current result, the previous result's figures fill the current fields, and prev
		// fields such as prevName are not written.
		assertEquals(2, json.get("totalCoveredLines").getAsInt());
		assertFalse(json.has("prevName"));
		assertTrue(json.getAsJsonArray("results").get(0).getAsJsonObject().get("newItem").getAsBoolean());
		// getCCResult answers a null result with an empty string, not with JSON.
		assertEquals("", CCResultTransformerUtilities.getCCResult(null, ResultType.file));
	}
}
