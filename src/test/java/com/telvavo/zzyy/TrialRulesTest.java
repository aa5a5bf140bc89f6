/*
 * Exercises the trial and registration checks of LessonMenuActivity under Robolectric, driving
 * them through an encrypted 权限 note that the helper writes with a back-dated time. It also checks
 * that SimpleCrypto round-trips with the matching seed and throws on a wrong seed or altered text.
 */
package com.telvavo.zzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrialRulesTest {
	static final long HOUR = 3600000L;

	LessonMenuActivity a;

	@Before
	public void start() {
		a = Robolectric.buildActivity(LessonMenuActivity.class).setup().get();
	}

	/** The 权限 note as its issuer writes it: the permission text encrypted, modified hours ago. */
	void permission(String text, long hoursAgo) throws Exception {
		// Earlier 权限 notes are removed first, so each call leaves a single 权限 note.
		RuntimeEnvironment.getApplication().getContentResolver().delete(NotePad.Notes.CONTENT_URI, "title=?",
				new String[] { "权限" });
		// The extra 1000 ms puts the time just past the limit, so a note dated exactly 7 days or 3
		// hours back already reads as expired.
		Device.note("权限", SimpleCrypto.encrypt("mb", text), System.currentTimeMillis() - hoursAgo * HOUR - 1000);
	}

	@Test
	public void trialExpiresOnceItsDaysOrHoursHavePassed() throws Exception {
		permission("试用7天", 6 * 24);
		assertFalse(a.Istryto());
		permission("试用7天", 7 * 24);
		assertTrue(a.Istryto());
		permission("试用3小时", 2);
		assertFalse(a.Istryto());
		permission("试用3小时", 3);
		assertTrue(a.Istryto());
	}

	@Test
	public void otherPermissionOrNoneIsNotExpiredAndNoRegistrationFailsTheCheck() throws Exception {
		// With no 权限 note yet, Istryto reports not expired, and a non-trial permission stays that
		// way even at 1000 hours old.
		assertFalse(a.Istryto());
		permission("类别学习", 1000);
		assertFalse(a.Istryto());

		ShadowAlertDialog.reset();
		a.isRegister();
		assertEquals("未注册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void cryptoIsRepeatableAndRefusesWrongSeedOrText() throws Exception {
		String e = SimpleCrypto.encrypt("mb", "试用7天");
		assertEquals(e, SimpleCrypto.encrypt("mb", "试用7天"));
		assertNotEquals(e, SimpleCrypto.encrypt("mc", "试用7天"));
		assertEquals("试用7天", SimpleCrypto.decrypt("mb", e));
		// Each case must throw: the wrong seed, the first two characters replaced with 00, and
		// text that is not valid ciphertext.
		for (String[] bad : new String[][] { { "mc", e }, { "mb", "00" + e.substring(2) }, { "mb", "xyz" } }) {
			try {
				SimpleCrypto.decrypt(bad[0], bad[1]);
				fail(bad[0] + " " + bad[1]);
			} catch (Exception expected) {
			}
		}
	}
}
