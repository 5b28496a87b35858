/*
 * Feeds stub Job objects to JobAF.getAdapter and checks the PDJob it returns. ABEND and
 * BADRETURNCODE count as bad completions and NORMAL as good. For ABEND the job's own completion
 * code is kept, for BADRETURNCODE the completion's name replaces it, and for NORMAL the code is
 * empty. A non-Job input, a target type other than PDJob, or a job with a null completion each
 * yield null.
 */
package com.ibm.pdtools.common.component.core.cics.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ibm.cics.zos.model.Job;
import com.ibm.cics.zos.model.Job.JobCompletion;
import com.ibm.pdtools.common.component.core.api.PDJob;

/**
 * Job: a finished host job from the job browser is turned into the tools' PDJob, telling a good
 * end from a bad one.
 */
public class JobAFTest {

	/**
	 * Builds a Job stub with a fixed id and reason; only the completion and the code vary between
	 * tests.
	 */
	private static Job job(final JobCompletion completion, final String code) {
		return new Job() {
			public String getId() {
				return "JOB01234";
			}

			public JobCompletion getCompletion() {
				return completion;
			}

			public String getCompletionCode() {
				return code;
			}

			public String getCompletionReason() {
				return "reason";
			}
		};
	}

	private static PDJob adapt(Object o) {
		return (PDJob) new JobAF().getAdapter(o, PDJob.class);
	}

	@Test
	public void abendIsBadWithTheJobsCompletionCode() {
		PDJob j = adapt(job(JobCompletion.ABEND, "S0C4"));
		assertEquals("JOB01234", j.getId());
		assertTrue(j.isBadCompletion());
		assertEquals("S0C4", j.getCompletionCode());
		assertEquals("ABEND", j.getCompletion());
		assertEquals("reason", j.getCompletionReason());
	}

	@Test
	public void badReturnCodeTakesTheCompletionNameAsCode() {
		// The stub's "CC 0012" is dropped, and the code reads "BADRETURNCODE" instead.
		PDJob j = adapt(job(JobCompletion.BADRETURNCODE, "CC 0012"));
		assertTrue(j.isBadCompletion());
		assertEquals("BADRETURNCODE", j.getCompletionCode());
	}

	@Test
	public void normalEndIsGoodWithNoCode() {
		PDJob j = adapt(job(JobCompletion.NORMAL, "CC 0000"));
		assertFalse(j.isBadCompletion());
		assertEquals("", j.getCompletionCode());
	}

	@Test
	public void otherObjectsOrTypesAndFailuresGiveNull() {
		assertNull(adapt("not a job"));
		assertNull(new JobAF().getAdapter(job(JobCompletion.NORMAL, ""), String.class));
		// a job without a completion cannot be adapted
		assertNull(adapt(job(null, "")));
	}
}
