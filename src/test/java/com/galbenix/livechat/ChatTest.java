/*
 * Runs the game's chat dialog end to end under Robolectric. setUp starts a ChatServer on a free
 * port, points the static Helper.myClientHelper at it and builds the MoShenJiangLinA activity.
 * Each test then opens the chat through openChat and uses Peer sockets as the other players. Lines
 * travel as '@'-separated text: the tests send them through the input box or Peer.out, wait with
 * StandIns.waitFor until the client's message lists change, and then read the rows the list
 * adapters build. Helper.myClientHelper, DatabaseHelper.one and FilterWords.WORDS are static, so
 * setUp and tearDown reset them to keep one test from leaking into the next.
 */
package com.galbenix.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovex.game.x.moshenjianglin.dl.MoShenJiangLinA;
import com.evrovex.game.x.moshenjianglin.dl.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ChatServer;
import standin.StandIns;

/**
 * The chat as the engine opens it from the main activity, against the stand-in server, with a
 * second player on a plain socket.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * The player line handed to openChat, with fields split by "##".
	 * guildChatWithoutAGuildAsksToJoinOne replaces "g1" with "000000" to get the same player
	 * without a guild.
	 */
	static final String ME = "10001##勇者##12##1##g1##公会一##1##1##127.0.0.1/##me";
	/**
	 * The first eight fields of ME joined by ':', in the form they take at the end of outgoing
	 * lines, for example "10001@ALL@text@1@" + MY_INFO.
	 */
	static final String MY_INFO = "10001:勇者:12:1:g1:公会一:1:1";
	/**
	 * Each friend starts with '@' and uses "##" fields. The list order (bob, then amy) is the row
	 * order of the friend dialog.
	 */
	static final String FRIENDS = "@20002##bob##10##2##g1##公会一##1##1@20003##amy##8##1##000000##无##1##1";
	/**
	 * bob's info in colon form. Peer uses its first field, 20002, as the id in its hello line.
	 */
	static final String BOB = "20002:bob:10:2:g1:公会一:1:1";

	private ChatServer server;
	private ActivityController<MoShenJiangLinA> game;
	private AlertChar chat;
	/**
	 * Stays null until bobOnline runs, so tearDown closes the socket only when it is set.
	 */
	private Peer bob;

	/** Another player, speaking the line protocol on a plain socket. */
	static class Peer {
		final Socket socket;
		final PrintWriter out;
		final BufferedReader in;

		/**
		 * The 5-second read timeout makes expect fail with a SocketTimeoutException instead of
		 * hanging when the awaited line never comes. The autoflush writer sends each println to
		 * the server at once.
		 */
		Peer(int port, String info) throws IOException {
			socket = new Socket("127.0.0.1", port);
			socket.setSoTimeout(5000);
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			// The hello line is the id (the text before the first ':'), the loopback host and the
			// whole info, joined by '@'.
			out.println(info.split(":")[0] + "@127.0.0.1@" + info);
		}

		/**
		 * Reads and drops lines until one starts with start, then returns it. At end of stream
		 * readLine gives null and the loop throws a NullPointerException, so a closed server fails
		 * the test as well.
		 */
		String expect(String start) throws IOException {
			String line;
			while (!(line = in.readLine()).startsWith(start)) {
			}
			return line;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port. A new ClientHelper with this host and port is
		// set before any chat opens, because open then waits for isConnected.
		server = ChatServer.start(0);
		Helper.myClientHelper = new ClientHelper();
		Helper.myClientHelper.hostIp = "127.0.0.1";
		Helper.myClientHelper.port = server.getPort();
		// Clears a static left over from an earlier test before the activity is built.
		DatabaseHelper.one = null;
		game = Robolectric.buildActivity(MoShenJiangLinA.class).setup();
	}

	@After
	public void tearDown() throws Exception {
		if (Helper.myClientHelper.isConnected) {
			Helper.myClientHelper.closeConnection();
		}
		if (bob != null) {
			bob.socket.close();
		}
		server.close();
		// Undoes the word list set by sendingChecksTheText.
		FilterWords.WORDS = new String[] {};
	}

	private void open(String mine) throws Exception {
		chat = game.get().openChat(mine, FRIENDS);
		// openChat returns before the connection is up, so the test waits for isConnected before
		// sending anything.
		assertTrue(StandIns.waitFor(() -> Helper.myClientHelper.isConnected));
	}

	/**
	 * The "ADD@10001@" line tells bob that the player is on. The client must then end message_SJ
	 * with bob's online notice and key onLineUsers by bob's id.
	 */
	private void bobOnline() throws Exception {
		bob = new Peer(server.getPort(), BOB);
		bob.expect("ADD@10001@");
		assertTrue(StandIns.waitFor(() -> !Helper.myClientHelper.message_SJ.isEmpty()
				&& lastWorldLine().message.equals("好友[bob]上线了")));
		assertTrue(Helper.myClientHelper.onLineUsers.containsKey("20002"));
	}

	private void click(int id) {
		chat.findViewById(id).performClick();
		// Running the main looper lets work that the click posted finish before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Appends rather than replaces, so a prefix already in the box stays. After a friend is
	 * picked, "/bob " plus "在吗" is sent as "/bob 在吗".
	 */
	private void send(String text) {
		((EditText) chat.findViewById(R.id.message)).append(text);
		click(R.id.send);
	}

	private String input() {
		return ((EditText) chat.findViewById(R.id.message)).getText().toString();
	}

	/** The row the list shows for a line of one of the message lists. */
	private View row(int listId, int position) {
		ListView list = (ListView) chat.findViewById(listId);
		// Asks the adapter for the row directly, with no view to recycle, so the result does not
		// depend on whether the ListView has laid out its children.
		return list.getAdapter().getView(position, null, list);
	}

	private CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}

	/** A message list that notes a line added off the main thread. */
	static class MainThreadList extends ArrayList<GetMessage> {
		boolean addedElsewhere;

		@Override
		public boolean add(GetMessage line) {
			// Latches true once any add runs off the main looper. On a thread without a looper,
			// myLooper() is null, which also counts as elsewhere.
			addedElsewhere |= Looper.myLooper() != Looper.getMainLooper();
			return super.add(line);
		}
	}

	private GetMessage lastWorldLine() {
		// Throws on an empty list. bobOnline checks isEmpty first for that reason.
		return Helper.myClientHelper.message_SJ.get(Helper.myClientHelper.message_SJ.size() - 1);
	}

	@Test
	public void friendsGoingOnAndOffAreShownAndClosingTheGameGoesOffline() throws Exception {
		open(ME);
		bobOnline();
		assertEquals("好友[bob]上线了", text(row(R.id.listview_panel, 0), R.id.col_message2).toString());

		// amy connects and closes without waiting, so the client sees her come on and go off.
		Peer amy = new Peer(server.getPort(), "20003:amy:8:1:000000:无:1:1");
		amy.socket.close();
		assertTrue(StandIns.waitFor(() -> lastWorldLine().message.equals("好友[amy]下线了")));

		// Destroying the activity must send the server the player's leave. bob sees amy's DELETE
		// first and the player's second, and the client ends offline.
		game.destroy();
		assertTrue(bob.expect("DELETE@").startsWith("DELETE@20003@"));
		assertTrue(bob.expect("DELETE@").startsWith("DELETE@10001@"));
		assertFalse(Helper.myClientHelper.isConnected);
	}

	@Test
	public void worldChatGoesBothWays() throws Exception {
		open(ME);
		// Put in place before bob joins, so every line added afterwards is checked for the thread
		// it was added on.
		MainThreadList world = new MainThreadList();
		Helper.myClientHelper.message_SJ = world;
		bobOnline();
		send("大家好");
		// An outgoing world line is the id, ALL, the text, type 1 and MY_INFO, and the box is
		// cleared after a successful send.
		assertEquals("10001@ALL@大家好@1@" + MY_INFO, bob.expect("10001@ALL@"));
		assertEquals("", input());

		bob.out.println("20002@ALL@你好@1@" + BOB);
		assertTrue(StandIns.waitFor(() -> lastWorldLine().message.equals("你好")));
		View row = row(R.id.listview_panel, Helper.myClientHelper.message_SJ.size() - 1);
		assertEquals("[世界][bob]", text(row, R.id.col_pindao).toString());
		assertEquals("你好", text(row, R.id.col_message2).toString());
		assertFalse(world.addedElsewhere);
	}

	@Test
	public void aServerNoticeShowsInEveryListAndTheChatHearsOn() throws Exception {
		open(ME);
		bobOnline();
		// A type 5 line carries "1@1" where a player's info would be. It must show in both
		// message_SL and message_SJ, and the world line after it proves the client goes on
		// reading.
		bob.out.println("20002@ALL@服务器维护@5@1@1");
		ArrayList<GetMessage> lines = Helper.myClientHelper.message_SL;
		assertTrue(StandIns.waitFor(() -> lines.get(lines.size() - 1).message.equals("服务器维护")));
		assertEquals("服务器维护", text(row(R.id.listview_panel3, lines.size() - 1), R.id.col_message2).toString());
		assertEquals("服务器维护", text(row(R.id.listview_panel, Helper.myClientHelper.message_SJ.size() - 1), R.id.col_message2).toString());

		bob.out.println("20002@ALL@你好@1@" + BOB);
		assertTrue(StandIns.waitFor(() -> lastWorldLine().message.equals("你好")));
	}

	@Test
	public void aServerThatHangsUpLeavesTheChatOffline() throws Exception {
		// The listener has a backlog of 1 on the loopback address. It accepts the client and
		// closes at once, so the client reads end of stream and must drop isConnected.
		try (ServerSocket hangUp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Helper.myClientHelper.port = hangUp.getLocalPort();
			open(ME);
			hangUp.accept().close();
			assertTrue(StandIns.waitFor(() -> !Helper.myClientHelper.isConnected));
		}
	}

	@Test
	public void guildChatReachesTheGuild() throws Exception {
		open(ME);
		bobOnline();
		click(R.id.chat_gh_off);
		send("集合");
		// A guild line uses type 2 followed by a leading 1 and fields from ME (10001, 12, 1, g1),
		// not the whole MY_INFO.
		assertEquals("10001@ALL@集合@2@1@10001@12@1@g1", bob.expect("10001@ALL@"));
	}

	@Test
	public void guildChatWithoutAGuildAsksToJoinOne() throws Exception {
		open(ME.replace("g1", "000000"));
		click(R.id.chat_gh_off);
		send("集合");
		// With "000000" as the guild, sending only shows a toast, so no peer is needed.
		assertEquals("请先加入公会", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void privateChatWithAFriendPickedInTheFriendList() throws Exception {
		open(ME);
		bobOnline();
		click(R.id.chat_friendlist);
		Dialog friends = ShadowDialog.getLatestDialog();
		LinearLayout panel = (LinearLayout) friends.findViewById(R.id.alert_friend_panel);
		// One row per FRIENDS entry. amy is not online, so her button is hidden, but her image is
		// still set.
		assertEquals(2, panel.getChildCount());
		View amy = panel.getChildAt(1);
		assertEquals("amy", text(amy, R.id.chat_friend_line_name).toString());
		assertEquals(View.GONE, amy.findViewById(R.id.chat_friend_line_btn).getVisibility());
		assertNotNull(((android.widget.ImageView) amy.findViewById(R.id.chat_friend_line_image)).getDrawable());

		// Picking bob closes the dialog, fills the box with "/bob " and switches nowPinDao to 3.
		panel.getChildAt(0).findViewById(R.id.chat_friend_line_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(friends.isShowing());
		assertEquals("/bob ", input());
		assertEquals(3, Helper.myClientHelper.nowPinDao);

		send("在吗");
		// A private line carries the sender's info and then the receiver's, each after an '@'.
		assertEquals("10001@ALL@在吗@3@" + MY_INFO + "@" + BOB, bob.expect("10001@ALL@"));
		ArrayList<GetMessage> lines = Helper.myClientHelper.message_SL;
		// The server echoes the private line back, and it lands in message_SL with pindao 3.
		assertTrue(StandIns.waitFor(() -> lines.get(lines.size() - 1).pindao == 3));
		assertEquals("[私聊][勇者]对[bob]", text(row(R.id.listview_panel3, lines.size() - 1), R.id.col_pindao).toString());

		// a typed name picks that friend
		send("/amy 你好");
		assertTrue(StandIns.waitFor(() -> lines.get(lines.size() - 1).message.equals("你好")));
		assertEquals("[私聊][勇者]对[amy]", text(row(R.id.listview_panel3, lines.size() - 1), R.id.col_pindao).toString());
	}

	@Test
	public void smileysGoIntoTheInputAndShowAsImages() throws Exception {
		open(ME);
		bobOnline();
		click(R.id.smiley);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_smiley_panel).getVisibility());
		click(R.id.smiley_3);
		Spanned typed = ((EditText) chat.findViewById(R.id.message)).getText();
		// The smiley goes into the text as "_3" covered by one ImageSpan.
		assertEquals("_3", typed.toString());
		assertEquals(1, typed.getSpans(0, typed.length(), ImageSpan.class).length);

		bob.out.println("20002@ALL@看_13@1@" + BOB);
		assertTrue(StandIns.waitFor(() -> lastWorldLine().pindao == 1));
		Spanned shown = (Spanned) text(row(R.id.listview_panel, Helper.myClientHelper.message_SJ.size() - 1), R.id.col_message2);
		ImageSpan[] images = shown.getSpans(0, shown.length(), ImageSpan.class);
		// "看_13" gives exactly one span whose source is the id of drawable _13. The longer code is
		// matched whole, not as "_1" followed by "3".
		assertEquals(1, images.length);
		assertEquals(String.valueOf(R.drawable._13), images[0].getSource());

		bob.out.println("20002@ALL@<img src='x'>@1@" + BOB);
		assertTrue(StandIns.waitFor(() -> lastWorldLine().message.startsWith("<img")));
		shown = (Spanned) text(row(R.id.listview_panel, Helper.myClientHelper.message_SJ.size() - 1), R.id.col_message2);
		// Incoming text is read as HTML, so a raw img tag also becomes an ImageSpan, here with
		// source "x".
		assertEquals("x", shown.getSpans(0, shown.length(), ImageSpan.class)[0].getSource());
	}

	@Test
	public void aNameInALineOpensItsInfoWhichStartsAPrivateChat() throws Exception {
		open(ME);
		bobOnline();
		bob.out.println("20002@ALL@你好@1@" + BOB);
		assertTrue(StandIns.waitFor(() -> lastWorldLine().pindao == 1));
		View row = row(R.id.listview_panel, Helper.myClientHelper.message_SJ.size() - 1);
		Spanned names = (Spanned) text(row, R.id.col_pindao);
		// bob's name in the row header is a FavWordPersonClick span. The test calls its onClick
		// directly instead of touching the screen.
		names.getSpans(0, names.length(), FavWordPersonClick.class)[0].onClick(row);

		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info instanceof AlertUserInfo);
		assertEquals("昵称:bob", ((TextView) info.findViewById(R.id.chat_userinfo_name)).getText().toString());
		// Starting a private chat from the info dialog leaves the same state as picking the friend
		// from the list.
		info.findViewById(R.id.chat_userinfo_faqisiliao).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("/bob ", input());
		assertEquals(3, Helper.myClientHelper.nowPinDao);
	}

	@Test
	public void aCardKeyShowsThatCard() throws Exception {
		open(ME);
		Message message = new Message();
		message.obj = "c112";
		// Action 1 takes the card key from message.obj and opens an AlertUserCard holding a
		// UserCardImage.
		chat.setAction(1, message);

		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof AlertUserCard);
		UserCardImage card = (UserCardImage) ((LinearLayout) shown.findViewById(R.id.chat_usercard_panel)).getChildAt(0);
		assertEquals("扎布", card.myUserCard.name);
		assertEquals("雷霆击", card.myUserCard.myUserSkill.name);
		Canvas canvas = new Canvas(Bitmap.createBitmap(308, 1500, Bitmap.Config.ARGB_8888));
		card.draw(canvas);
		// portrait, frame, attribute, skill icon and skill frame, each opened from the assets
		String drawn = shadowOf(canvas).getDescription();
		for (String at : new String[] { "(17,30)", "(230,363)", "(6,676)", "(0,670)" }) {
			assertTrue(at, drawn.contains("Bitmap at " + at));
		}
		// the evolution steps close the card, each name whole
		int texts = shadowOf(canvas).getTextHistoryCount();
		assertEquals("扎布", shadowOf(canvas).getDrawnTextEvent(texts - 2).text);
		assertEquals("纲吉尔", shadowOf(canvas).getDrawnTextEvent(texts - 1).text);
	}

	/**
	 * Each tab sets nowPinDao (world 1, guild 2, private 3) and shows only its own list.
	 */
	@Test
	public void tabsSwitchChannelsAndCloseEndsTheDialog() throws Exception {
		open(ME);
		assertEquals(1, Helper.myClientHelper.nowPinDao);
		click(R.id.chat_sl_off);
		assertEquals(3, Helper.myClientHelper.nowPinDao);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.listview_panel3).getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.listview_panel).getVisibility());
		click(R.id.chat_sj_off);
		assertEquals(1, Helper.myClientHelper.nowPinDao);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.listview_panel).getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.listview_panel3).getVisibility());
		click(R.id.chat_gh_off);
		assertEquals(2, Helper.myClientHelper.nowPinDao);
		assertEquals(View.GONE, chat.findViewById(R.id.listview_panel).getVisibility());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.listview_panel2).getVisibility());
		click(R.id.chat_sl_off);
		assertEquals(View.GONE, chat.findViewById(R.id.listview_panel2).getVisibility());
		click(R.id.chat_close);
		assertFalse(chat.isShowing());
	}

	@Test
	public void sendingChecksTheText() throws Exception {
		FilterWords.WORDS = new String[] { "坏话" };
		open(ME);
		// The cases are a blank text, a text holding '@' (the field separator of every line), 31
		// characters against a limit of 30, and a word from FilterWords.WORDS.
		String[][] cases = { { "  ", "请填写聊天内容" }, { "a@b", "饱含特殊字符" },
				{ "0123456789012345678901234567890", "内容不能超过30个字" }, { "说坏话", "注意你的言词" } };
		for (String[] c : cases) {
			((EditText) chat.findViewById(R.id.message)).setText("");
			send(c[0]);
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
		}
		click(R.id.chat_sl_off);
		// In the private tab a name that is no friend, or no "/name" at all, is refused with a
		// toast, and the box ends empty.
		send("/nobody 你好");
		assertEquals("请选择好友", ShadowToast.getTextOfLatestToast());
		send("hello");
		assertEquals("请选择好友", ShadowToast.getTextOfLatestToast());
		assertEquals("", input());
	}

	@Test
	public void onlyFriendsOnTheSameServerAndOptypeAreTracked() throws Exception {
		open(ME);
		// each is on once the server has sent it the players already on
		new Peer(server.getPort(), "30003:eve:5:1:000000:无:1:1").expect("ADD@10001@");
		new Peer(server.getPort(), "20003:amy:8:1:000000:无:2:1").expect("ADD@10001@");
		new Peer(server.getPort(), "20003:amy:8:1:000000:无:1:2").expect("ADD@10001@");
		bobOnline();
		// Only bob is tracked, and his online notice is the only world line.
		assertEquals(1, Helper.myClientHelper.onLineUsers.size());
		assertEquals(1, Helper.myClientHelper.message_SJ.size());
	}
}
