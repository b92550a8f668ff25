/*
 * Builds login answers in the expected form and drives the AppSession singleton through them in
 * order. A good answer is kept and survives load; malformed input raises the decode exception, and
 * a checksum mismatch raises the CRC exception without replacing the session. logout then resets
 * the login state and type.
 */
package com.icbc.sd.labor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.icbc.sd.labor.exception.ICBCSDCrcShaNotRightException;
import com.icbc.sd.labor.exception.ICBCSDSessionIdDecodeException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.zip.CRC32;

/** The session id of a login answer: Base64(SID + ":" + CRC32 hex), checked before it is kept. */
@RunWith(RobolectricTestRunner.class)
public class AppSessionTest {

	private static String b64(String s) throws Exception {
		// NO_WRAP keeps the encoding on one line, with no trailing newline.
		return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
	}

	private static JSONObject answer(String sessionId) throws Exception {
		// update reads sessionId, userNick and loginType from this object; the nick is checked
		// again after load.
		return new JSONObject().put("sessionId", sessionId).put("userNick", "小王").put("loginType", "1");
	}

	@Test
	public void sessionIdIsDecodedCheckedAndKept() throws Exception {
		AppSession session = AppSession.getInstance();
		// The singleton keeps its state between tests, so the test logs out first to start from a
		// known state.
		session.logout();
		assertTrue(session.isLoginFailed());
		CRC32 crc = new CRC32();
		crc.update("SID-会话1".getBytes("UTF-8"));
		// %08x pads the checksum to eight lowercase hex digits; for example, a value of 0x1a2b
		// becomes 00001a2b.
		session.update(answer(b64("SID-会话1:" + String.format("%08x", crc.getValue()))));
		assertEquals("SID-会话1", session.getSessionId());
		assertTrue(session.isLoggedIn());
		// kept in the preferences: a reload (as after a restart) gives the same session
		session.load(RuntimeEnvironment.getApplication());
		assertEquals("SID-会话1", session.getSessionId());
		assertEquals("小王", session.getUserNick());

		// The first string is not valid Base64 at all; the second decodes but has no colon
		// separator.
		for (String bad : new String[] { "%%%not base64%%%", b64("no colon here") }) {
			try {
				session.update(answer(bad));
				fail(bad);
			} catch (ICBCSDSessionIdDecodeException expected) {
			}
		}
		try {
			// This answer decodes and splits correctly, but its checksum does not match the SID.
			session.update(answer(b64("SID-会话1:00000000")));
			fail();
		} catch (ICBCSDCrcShaNotRightException e) {
			assertEquals("会话校验失败", e.getMessage());
		}
		// a rejected answer leaves the earlier session in place
		assertEquals("SID-会话1", session.getSessionId());
		session.logout();
		assertFalse(session.isLoggedIn());
		assertEquals("-1", session.getLoginType());
	}
}
