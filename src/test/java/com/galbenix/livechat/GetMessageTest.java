/*
 * Tests GetMessage's parsing of one '@'-separated line: sender, mingling, message, a numeric type
 * and then the info fields that type needs. A line that does not fit its type gives pindao 0 and
 * an empty message instead of throwing.
 */
package com.galbenix.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetMessageTest {

	@Test
	public void plainTextIsASystemLine() {
		// Text with no '@' becomes a type 0 line labelled as a system line.
		GetMessage m = new GetMessage("服务器维护");
		assertEquals("服务器维护", m.message);
		assertEquals(0, m.pindao);
		assertEquals("系统", m.pindaoStr);
	}

	@Test
	public void systemLineCarriesOptypeAndServer() {
		// For type 5 the two fields after the type are optype and then serverID: "1" and "7" here.
		GetMessage m = new GetMessage("A@ADD@好友[bob]上线了@5@1@7");
		assertEquals("ADD", m.mingling);
		assertEquals("好友[bob]上线了", m.message);
		assertEquals("1", m.optype);
		assertEquals("7", m.serverID);
	}

	@Test
	public void worldLineNeedsTheWholeSenderInfo() {
		// A world line needs eight ':'-separated fields. The second is faqifang.name, the seventh
		// serverID and the eighth optype.
		GetMessage m = new GetMessage("x@c@hi@1@a:b:c:d:e:f:g:h");
		assertEquals(1, m.pindao);
		assertEquals("世界", m.pindaoStr);
		assertEquals("b", m.faqifang.name);
		assertEquals("g", m.serverID);
		assertEquals("h", m.optype);

		// With only three fields the whole line is dropped: pindao 0, an empty message and no
		// faqifang.
		GetMessage cut = new GetMessage("x@c@hi@1@a:b:c");
		assertEquals(0, cut.pindao);
		assertEquals("", cut.message);
		assertNull(cut.faqifang);
	}

	@Test
	public void privateLineHasSenderAndReceiver() {
		// A private line takes faqifang from the first info and jieshoufang from the second.
		GetMessage m = new GetMessage("x@ALL@hi@3@a:b:c:d:e:f:g:h@i:j:k:l:m:n:o:p");
		assertEquals(3, m.pindao);
		assertEquals("私聊", m.pindaoStr);
		assertEquals("b", m.faqifang.name);
		assertEquals("j", m.jieshoufang.name);
	}

	@Test
	public void unknownOrNonNumericTypeMatchesNothing() {
		// The first line has a type that is not a number. The second is a type 2 line with "x"
		// where the sender id goes. Both come out empty.
		for (String line : new String[] { "x@c@hi@x@a:b:c:d:e:f:g:h", "x@ALL@hi@2@1@x@3@1@g1" }) {
			GetMessage m = new GetMessage(line);
			assertEquals(0, m.pindao);
			assertEquals("", m.message);
			assertEquals("", m.optype);
		}
	}
}
