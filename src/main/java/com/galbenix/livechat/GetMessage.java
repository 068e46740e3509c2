/*
 * Parses one '@'-separated chat line into command, text, channel, sender, receiver and server id.
 * The number in the fourth field, together with the field count, picks the case: 6 fields with
 * type 0 or 5 give a system message, 5 fields with type 1 give world chat, and 6 fields with type
 * 3 give private chat. In the chat cases, each user field is a ':'-joined list of at least eight
 * values. Any other shape keeps the system defaults set first, and text with no '@' becomes the
 * message as is.
 */
package com.galbenix.livechat;

import android.util.Log;

class GetMessage {

  public String mingling, message; // 命令 消息
  public int pindao; // 频道
  public String pindaoStr;
  public ChatUsers faqifang = null, jieshoufang = null; // 发起 接受 方
  public String optype;
  public String serverID; // 服务器Id
  public String gonghuiID; // 工会id

  public GetMessage(String str) {

	Log.e("收到的", str);
	mingling = "";
	message = "";
	pindao = 0;
	pindaoStr = "系统";
	optype = "";
	serverID = "0";
	if (str.indexOf("@") > -1) {
	  // The first field is ignored. split drops trailing empty strings, so a line ending in '@'
	  // has fewer fields. For example, "x@cmd@hi@1@a:b:c:d:e:f:7:9" gives five fields and type 1,
	  // which is world chat with server id "7" and optype "9".
	  String[] st = str.split("@");
	  // A fourth field that is missing or not a number gives -1, which matches no case.
	  int type = st.length > 3 ? parseType(st[3]) : -1;
	  if (st.length == 6) {
		if (type == 0 || type == 5) {
		  this.mingling = st[1];
		  this.message = st[2];
		  this.pindao = 0;
		  this.pindaoStr = "系统";
		  optype = st[4];
		  serverID = st[5];
		}
	  }
	  if (st.length == 5) {
		String[] defList = st[4].split(":");
		if (type == 1 && defList.length >= 8) {
		  this.mingling = st[1];
		  this.message = st[2];
		  this.pindao = 1;
		  this.pindaoStr = "世界";

		  // The sender is built from the first eight values, where index 6 is also taken as the
		  // server id and index 7 as the optype.
		  faqifang = new ChatUsers(defList[0], defList[1], defList[2],
			defList[3], defList[4], defList[5], defList[6], defList[7]);
		  optype = defList[7];
		  serverID = defList[6];
		}
	  }
	  if (st.length == 6) {
		String[] defList = st[4].split(":");
		String[] toList = st[5].split(":");
		if (type == 3 && defList.length >= 8 && toList.length >= 8) {
		  this.mingling = st[1];
		  this.message = st[2];
		  this.pindao = 3;
		  this.pindaoStr = "私聊";

		  faqifang = new ChatUsers(defList[0], defList[1], defList[2],
			defList[3], defList[4], defList[5], defList[6], defList[7]);
		  optype = defList[7];
		  serverID = defList[6];

		  jieshoufang = new ChatUsers(toList[0], toList[1], toList[2],
			toList[3], toList[4], toList[5], toList[6], toList[7]);

		}
	  }
	} else {
	  this.message = str;
	}
  }

  private static int parseType(String s) {
	try {
	  return Integer.parseInt(s);
	} catch (NumberFormatException e) {
	  return -1;
	}
  }

}
