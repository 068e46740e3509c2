/*
 * Runs a full-screen chat dialog with world, guild and private channels, each shown in its own
 * ListView panel with its own adapter. The host fills in users through setName and
 * setMineAndFriend, which parse '##'-separated records into Helper.friendList and Helper.self. The
 * top buttons set Helper.myClientHelper.nowPinDao and swap which panel is visible, and sendMessage
 * reads that value to decide how typed text is checked and sent. Smiley buttons go through
 * smileyHandler to initFace, and myUiHandler takes refresh, friend-pick and exit messages.
 */
package com.galbenix.livechat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evrovex.game.x.moshenjianglin.dl.R;

import java.util.ArrayList;
import java.util.Date;

public class AlertChar extends Dialog implements android.view.View.OnClickListener {

	Context myContext = null;

	public static final int MAX_COUNT = 30;

	public static final int MAX_SEND_TIME = 5;

	public Date lastDate = null;

	/**
	 * True from onStart until close; myUiHandler refreshes adapters only while it is set, since
	 * they are null before the first onStart.
	 */
	public boolean isOnStart = false;

	public int startAction = 0;
	public Message startMessage = null;

	ListView listview_panel1;
	ListView listview_panel2;
	ListView listview_panel3;

	ChatMsgViewAdapterSJ myChatMsgViewAdapterSJ = null;
	ChatMsgViewAdapterGH myChatMsgViewAdapterGH = null;
	ChatMsgViewAdapterSL myChatMsgViewAdapterSL = null;
	EditText userMessage = null;// 编辑内容

	Button btnQB_ON = null;
	Button btnSJ_ON = null;
	Button btnGH_ON = null;
	Button btnSL_ON = null;

	Button btnQB_OFF = null;
	Button btnSJ_OFF = null;
	Button btnGH_OFF = null;
	Button btnSL_OFF = null;

	private LinearLayout m_ll;
	private ScrollView myScrollView;

	KeywordFilter filter;

	/**
	 * Opens the database and prepares the keyword filter before any view exists, and replaces
	 * Helper.friendList with a new empty list, so building a second AlertChar drops friends parsed
	 * by an earlier one.
	 */
	public AlertChar(Context context) {
		super(context, R.style.dialog);
		myContext = context;

		// 初始化加载该页面资源
		StrTools.init(myContext);

		DatabaseHelper.getInstance(myContext).openDatabase();

		filter = new KeywordFilter();
		filter.initfiltercode(myContext);

		Helper.friendList = new ArrayList<>();
	}

	/**
	 * Clears Helper.friendList, and "none" leaves it empty. Otherwise the first character is
	 * dropped, entries are split on '@' and fields on '##', and the first eight fields of each
	 * entry make a ChatUsers; an entry with fewer than eight fields throws
	 * ArrayIndexOutOfBoundsException. Example: "a##b##c##d##e##f##g##h" after the first character
	 * gives one user, and two such records joined by '@' give two.
	 */
	public void setName(String names) {
		Log.e("names", names);
		Helper.friendList.clear();
		if (names.equals("none")) {

		} else {
			String entries = names.substring(1);
			if (entries.indexOf("@") > -1) {
				String[] listA = entries.split("@");
				String[] list;
				for (int i = 0; i < listA.length; i++) {
					list = listA[i].split("##");
					Helper.friendList.add(new ChatUsers(list[0], list[1], list[2], list[3], list[4], list[5], list[6],
							list[7]));
				}
			} else {
				String[] list = entries.split("##");
				Helper.friendList.add(new ChatUsers(list[0], list[1], list[2], list[3], list[4], list[5], list[6],
						list[7]));
			}

		}

	}

	public void setMineAndFriend(String str) {
		String[] my = str.replace("http://", "").split("##");
		Helper.self = new ChatUsers(my[0], my[1], my[2], my[3], my[4], my[5], my[6], my[7], my[8], my[9]);
	}

	/**
	 * For index 1, m must be non-null; its obj is turned into a string, the card key, and that
	 * card is shown.
	 */
	public void setAction(int index, Message m) {
		startAction = index;
		startMessage = m;
		if (index == 1) {
			new FavWordCardClick("" + startMessage.obj, myContext).onClick(null);
		}
	}

	/**
	 * Window features must be requested before setContentView, and the three loaders must come
	 * after it because they look up views in the chat layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 无标题
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		// 屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// 始终隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.chat);

		load();
		loadTopBtns();
		loadSmileyBtns();

	}

	/**
	 * Runs on each show after onCreate and builds new adapters every time, all sharing
	 * myUiHandler. The panels must be assigned before topBtnsSJ_OFF, which sets their visibility
	 * and notifies the world adapter, and isOnStart is set last so refresh messages never reach
	 * adapters that are not built yet.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		listview_panel1 = (ListView) findViewById(R.id.listview_panel);

		myChatMsgViewAdapterSJ = new ChatMsgViewAdapterSJ(myContext, myUiHandler);
		listview_panel1.setAdapter(myChatMsgViewAdapterSJ);

		listview_panel2 = (ListView) findViewById(R.id.listview_panel2);
		myChatMsgViewAdapterGH = new ChatMsgViewAdapterGH(myContext, myUiHandler);
		listview_panel2.setAdapter(myChatMsgViewAdapterGH);

		listview_panel3 = (ListView) findViewById(R.id.listview_panel3);
		myChatMsgViewAdapterSL = new ChatMsgViewAdapterSL(myContext, myUiHandler);
		listview_panel3.setAdapter(myChatMsgViewAdapterSL);

		topBtnsSJ_OFF();

		isOnStart = true;

	}
	
	/**
	 * 初始化
	 */
	private void load() {
		// userMessage is looked up here, so sendMessage, initFace and the channel switches depend
		// on onCreate having run.
		mInflater = LayoutInflater.from(myContext);

		userMessage = (EditText) findViewById(R.id.message);
		Button btnSend = (Button) findViewById(R.id.send);
		btnSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendMessage();
			}
		});

		Button btnSmiley = (Button) findViewById(R.id.smiley);
		btnSmiley.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAlertSmiley();
			}
		});

		// 好友列表

		Button friendBtn = (Button) findViewById(R.id.chat_friendlist);
		friendBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAlertFriendList();
			}
		});

	}

	/**
	 * 初始化表情
	 */
	private void loadSmileyBtns() {
		// All twenty smiley buttons share this dialog as listener; onClick maps each id to its
		// index.
		Button btn;

		btn = (Button) findViewById(R.id.smiley_0);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_1);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_2);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_3);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_4);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_5);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_6);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_7);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_8);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_9);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_10);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_11);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_12);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_13);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_14);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_15);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_16);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_17);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_18);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.smiley_19);
		btn.setOnClickListener(this);

	}

	private void loadTopBtns() {
		btnQB_ON = (Button) findViewById(R.id.chat_qb_on);
		btnQB_ON.setOnClickListener(this);

		btnQB_OFF = (Button) findViewById(R.id.chat_qb_off);
		btnQB_OFF.setOnClickListener(this);

		btnSJ_ON = (Button) findViewById(R.id.chat_sj_on);
		btnSJ_ON.setOnClickListener(this);

		btnSJ_OFF = (Button) findViewById(R.id.chat_sj_off);
		btnSJ_OFF.setOnClickListener(this);

		btnGH_ON = (Button) findViewById(R.id.chat_gh_on);
		btnGH_ON.setOnClickListener(this);

		btnGH_OFF = (Button) findViewById(R.id.chat_gh_off);
		btnGH_OFF.setOnClickListener(this);

		btnSL_ON = (Button) findViewById(R.id.chat_sl_on);
		btnSL_ON.setOnClickListener(this);

		btnSL_OFF = (Button) findViewById(R.id.chat_sl_off);
		btnSL_OFF.setOnClickListener(this);

		Button btnClose = (Button) findViewById(R.id.chat_close);
		btnClose.setOnClickListener(this);

	}

	private void topBtnsClose() {
		isOnStart = false;
		cancel();
		dismiss();
	}

	private void topBtnsQB_ON() {
		// 点击全部

	}

	private void topBtnsSJ_ON() {
		// 点击世界

	}

	private void topBtnsGH_ON() {
		// 点击公会

	}

	private void topBtnsSL_ON() {
		// 点击私聊

	}

	/**
	 * Channel 0 changes only the buttons and leaves the shown panel as it was; sendMessage acts
	 * only on channels 1 to 3, so nothing typed here is sent.
	 */
	private void topBtnsQB_OFF() {
		// 点击全部

		Helper.myClientHelper.nowPinDao = 0;

		btnSJ_ON.setVisibility(View.GONE);
		btnGH_ON.setVisibility(View.GONE);
		btnSL_ON.setVisibility(View.GONE);

		btnSJ_OFF.setVisibility(View.VISIBLE);
		btnGH_OFF.setVisibility(View.GONE);
		btnSL_OFF.setVisibility(View.VISIBLE);

	}

	/**
	 * The default channel, chosen in onStart.
	 */
	private void topBtnsSJ_OFF() {
		// 点击世界
		Helper.myClientHelper.nowPinDao = 1;

		btnSJ_ON.setVisibility(View.VISIBLE);
		btnSL_ON.setVisibility(View.GONE);

		btnSJ_OFF.setVisibility(View.GONE);
		btnSL_OFF.setVisibility(View.VISIBLE);

		listview_panel1.setVisibility(View.VISIBLE);
		listview_panel2.setVisibility(View.GONE);
		listview_panel3.setVisibility(View.GONE);

		myChatMsgViewAdapterSJ.notifyDataSetChanged();

		userMessage.setText("");

	}

	/**
	 * The guild channel shows the guild panel, panel 2, alone.
	 */
	private void topBtnsGH_OFF() {
		// 点击公会
		Helper.myClientHelper.nowPinDao = 2;

		btnSJ_ON.setVisibility(View.GONE);
		btnGH_ON.setVisibility(View.GONE);
		btnSL_ON.setVisibility(View.GONE);

		btnSJ_OFF.setVisibility(View.VISIBLE);
		btnGH_OFF.setVisibility(View.GONE);
		btnSL_OFF.setVisibility(View.VISIBLE);

		listview_panel1.setVisibility(View.GONE);
		listview_panel2.setVisibility(View.VISIBLE);
		listview_panel3.setVisibility(View.GONE);

		userMessage.setText("");

	}

	/**
	 * Opens the private channel and shows panel 3 alone.
	 */
	private void topBtnsSL_OFF() {
		// 点击私聊
		Helper.myClientHelper.nowPinDao = 3;

		btnSJ_ON.setVisibility(View.GONE);
		btnSL_ON.setVisibility(View.VISIBLE);

		btnSJ_OFF.setVisibility(View.VISIBLE);
		btnSL_OFF.setVisibility(View.GONE);

		listview_panel1.setVisibility(View.GONE);
		listview_panel2.setVisibility(View.GONE);
		listview_panel3.setVisibility(View.VISIBLE);

		myChatMsgViewAdapterSL.notifyDataSetChanged();

		userMessage.setText("");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.smiley_0:
			sentImage(0);

			break;
		case R.id.smiley_1:
			sentImage(1);

			break;
		case R.id.smiley_2:
			sentImage(2);
			break;
		case R.id.smiley_3:
			sentImage(3);
			break;

		case R.id.smiley_4:
			sentImage(4);
			break;
		case R.id.smiley_5:
			sentImage(5);
			break;
		case R.id.smiley_6:
			sentImage(6);
			break;
		case R.id.smiley_7:
			sentImage(7);

			break;
		case R.id.smiley_8:
			sentImage(8);
			break;
		case R.id.smiley_9:
			sentImage(9);
			break;

		case R.id.smiley_10:
			sentImage(10);
			break;
		case R.id.smiley_11:
			sentImage(11);
			break;
		case R.id.smiley_12:
			sentImage(12);
			break;
		case R.id.smiley_13:
			sentImage(13);

			break;
		case R.id.smiley_14:
			sentImage(14);
			break;
		case R.id.smiley_15:
			sentImage(15);
			break;

		case R.id.smiley_16:
			sentImage(16);
			break;
		case R.id.smiley_17:
			sentImage(17);
			break;
		case R.id.smiley_18:
			sentImage(18);
			break;
		case R.id.smiley_19:
			sentImage(19);
			break;

		case R.id.chat_qb_on:
			topBtnsQB_ON();
			break;

		case R.id.chat_qb_off:
			topBtnsQB_OFF();
			break;

		case R.id.chat_sj_on:
			topBtnsSJ_ON();
			break;

		case R.id.chat_sj_off:
			topBtnsSJ_OFF();
			break;

		case R.id.chat_gh_on:
			topBtnsGH_ON();
			break;

		case R.id.chat_gh_off:
			topBtnsGH_OFF();
			break;

		case R.id.chat_sl_on:
			topBtnsSL_ON();
			break;

		case R.id.chat_sl_off:
			topBtnsSL_OFF();
			break;

		case R.id.chat_close:
			topBtnsClose();
			break;

		default:
			break;
		}

	}

	AlertSmiley mAlert = null;

	/**
	 * The AlertSmiley is created once and reused; myUiHandler's 20000 case expects its msg.obj to
	 * be a ChatUsers.
	 */
	private void showAlertFriendList() {
		if (mAlert == null) {
			mAlert = new AlertSmiley(myContext);
			mAlert.setHandler(myUiHandler);
		}
		mAlert.show();
	}

	/**
	 * Code 100 ends the whole process through System.exit; 20000 opens a private chat with the
	 * ChatUsers in obj; 30 refreshes all three adapters, and 31 to 33 refresh the world, guild and
	 * private adapter, only while isOnStart is true.
	 */
	public Handler myUiHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:// 系统退出
				System.exit(0);
				break;
			case 20000:// 选择好友聊天
				ChatUsers cu = (ChatUsers) msg.obj;
				addSiLiaoMessageName(cu);
				break;
			case 30:// 刷新
				if (isOnStart) {
					myChatMsgViewAdapterSJ.notifyDataSetChanged();
					myChatMsgViewAdapterGH.notifyDataSetChanged();
					myChatMsgViewAdapterSL.notifyDataSetChanged();
				}
				break;

			case 31:// 刷新世界聊天
				if (isOnStart) {
					myChatMsgViewAdapterSJ.notifyDataSetChanged();
				}
				break;
			case 32:// 刷新公会聊天
				if (isOnStart) {
					myChatMsgViewAdapterGH.notifyDataSetChanged();
				}
				break;
			case 33:// 刷新私聊聊天
				if (isOnStart) {
					myChatMsgViewAdapterSL.notifyDataSetChanged();
				}
				break;

			}

		}
	};

	/**
	 * The index travels as 10000 plus the index: smiley 7 becomes what 10007, and smileyHandler
	 * subtracts 10000 to get 7 back.
	 */
	public void sentImage(int index) {
		Message m = new Message();
		m.setTarget(smileyHandler);
		m.what = 10000 + index;
		m.sendToTarget();
	}

	Handler smileyHandler = new Handler() {
		public void handleMessage(Message msg) {
			int index = msg.what - 10000;
			initFace(index);
			super.handleMessage(msg);
		}
	};

	/**
	 * Does nothing while not connected. Trimmed text is rejected if empty or if it holds '@', the
	 * character setName splits entries on. World and guild lines allow at most 30 characters and
	 * no filtered keywords, and guild also needs a gonghuiID other than "000000". Each rejection
	 * shows a toast; the input is cleared only after a send, except on the private channel.
	 */
	private void sendMessage() {
		if (Helper.myClientHelper.isConnected) {

			lastDate = new Date();

			long time = lastDate.getTime();
			Log.e("ab", time + "");


			String text = userMessage.getText().toString().trim();

			if (text.length() > 0) {
				if (text.indexOf("@") > -1) {
					this.showToast("饱含特殊字符");
				} else {
					if (Helper.myClientHelper.nowPinDao == 1) {// 世界

						if (text.length() > 30) {
							this.showToast("内容不能超过30个字");
						} else {
							
							boolean hasKeyWords = filter.isContentKeyWords(text); 
							Log.e("boo",hasKeyWords+"");
							
							if(hasKeyWords)
							{
								this.showToast("注意你的言词");
							}
							else
							{
								Helper.myClientHelper.sendMessage(text);
								userMessage.setText("");
							}
						}

					} else if (Helper.myClientHelper.nowPinDao == 2) {// 公会
						if (!Helper.self.gonghuiID.equals("000000")) {

							if (text.length() > 30) {
								this.showToast("内容不能超过30个字");
							} else {
								
								boolean hasKeyWords = filter.isContentKeyWords(text); 
								Log.e("boo",hasKeyWords+"");
								
								if(hasKeyWords)
								{
									this.showToast("注意你的言词");
								}
								else
								{

									Helper.myClientHelper.sendMessageToGonghui(text);
									userMessage.setText("");
								}
							}

						} else {
							this.showToast("请先加入公会");
						}

					} else if (Helper.myClientHelper.nowPinDao == 3) {// 好友
																	// 私聊


						ChatUsers shui = null;
						// The && chain calls recipient only when the text starts with '/' and has
						// a space. Example: "/Ann hi" gives name "Ann" and contents " hi"; the
						// leading space counts toward the more-than-one and 30-character checks,
						// and "hi" is what is filtered and sent.
						if (text.indexOf(" ") > -1 && text.startsWith("/")
								&& (shui = recipient(text.substring(1, text.indexOf(" ")))) != null) {

							String name = text.substring(1, text.indexOf(" "));
							String contents = text.substring(text.indexOf(" "));
							if (contents.length() > 1) {
								if (contents.length() > 30) {
									this.showToast("内容不能超过30个字");
								} else {
									
									boolean hasKeyWords = filter.isContentKeyWords(contents.trim()); 
									Log.e("boo",hasKeyWords+"");
									
									if(hasKeyWords)
									{
										this.showToast("注意你的言词");
									}
									else
									{

										Helper.myClientHelper.sendMessage(contents.trim(), shui);
										userMessage.setText("");
										
									}
								}
								
							} else {
								this.showToast("请填写聊天内容");
							}
						} else {
							this.showToast("请选择好友");
						}

						// Clears the input on every private-channel outcome, rejections included,
						// so the "/name " prefix must be typed again.
						userMessage.setText("");
					}

				}
			} else {
				this.showToast("请填写聊天内容");
			}

		}
	}

	/**
	 * Any state other than GONE, INVISIBLE included, counts as shown and is hidden.
	 */
	private void showAlertSmiley() {
		LinearLayout chat_smiley_panel = (LinearLayout) this.findViewById(R.id.chat_smiley_panel);
		if (chat_smiley_panel.getVisibility() == View.GONE) {
			chat_smiley_panel.setVisibility(View.VISIBLE);
		} else {
			chat_smiley_panel.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up a field named "_" plus the index in R.drawable by reflection, so smiley 4 needs
	 * R.drawable._4, and appends the text "_4" covered by an ImageSpan of that picture. If the
	 * field is missing or anything else throws, the exception is swallowed and nothing is
	 * appended.
	 */
	public void initFace(int index) {
		try {
			int resourceId = Integer.parseInt(R.drawable.class.getDeclaredField("_" + index).get(null).toString());

			Bitmap bitmap = BitmapFactory.decodeResource(myContext.getResources(), resourceId);
			ImageSpan imageSpan = new ImageSpan(myContext, bitmap);

			String text = "_" + index;
			SpannableString spannableString = new SpannableString(text);
			spannableString.setSpan(imageSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			userMessage.append(spannableString);

		} catch (Exception e) {

		}
	}

	/**
	 * The source must be a numeric resource id, or parseInt throws NumberFormatException; the
	 * bounds give the drawable its natural size.
	 */
	final Html.ImageGetter image = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int rId = Integer.parseInt(source);
			Drawable drawable = myContext.getResources().getDrawable(rId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); // set the image size
			return drawable;
		}
	};

	private LayoutInflater mInflater = null;

	private void showToast(String str) {
		Toast.makeText(myContext, str, 500).show();
	}

	/**
	 * Set when a user is picked through myUiHandler's 20000 case; recipient checks it before the
	 * friend list, so that user can be messaged even when absent from Helper.friendList.
	 */
	ChatUsers linshi = null;

	/**
	 * The user a private line goes to: the one picked last if the name is still theirs, else the
	 * friend of that name, or null.
	 */
	private ChatUsers recipient(String name) {
		if (linshi != null && linshi.name.equals(name)) {
			return linshi;
		}
		for (ChatUsers cu : Helper.friendList) {
			if (cu.name.equals(name)) {
				return cu;
			}
		}
		return null;
	}

	/**
	 * The prefilled "/name " is the form sendMessage's private-line parsing expects.
	 */
	private void addSiLiaoMessageName(ChatUsers cu) {

		topBtnsSL_OFF();
		userMessage.setText("");

		userMessage.setText("/" + cu.name + " ");
		userMessage.setFocusable(true);
		linshi = cu;
	}

	private void messageInnerPanel(LinearLayout p, GetMessage me) {
	}

}
