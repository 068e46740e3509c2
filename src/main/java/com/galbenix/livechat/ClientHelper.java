/*
 * Keeps one socket connection to a chat server and turns its '@'-delimited line protocol into
 * three capped message lists and Handler notifications. setInfoAndStart must run first: it fixes
 * the user id used as sender, creates the lists and starts a background connect, which opens the
 * streams, sends the online line and starts MessageThread. MessageThread sorts each incoming line
 * by command and pindao and posts list changes to myHandler's thread, which forwards every
 * message, with its what and obj, to uiHandler. The send methods use writer, which exists only
 * after a successful connect.
 */
package com.galbenix.livechat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class ClientHelper {
	// 和服务端进行连接使用的Socket
	private Socket socket;
	// 客户端输出流
	private PrintWriter writer;
	// 客户端输入流
	private BufferedReader reader;
	// 接收消息的Thread
	private MessageThread messageThread;
	// Map存储全部的在线用户列表
	public Map<String, User> onLineUsers = new HashMap<String, User>();
	/**
	 * Shared by the connect thread, MessageThread and callers: it becomes true only once the
	 * socket and streams exist, and false on closeConnection, closeCon or a failed connect.
	 */
	public boolean isConnected = false;
	public int port = 9105;
	public String hostIp = "203.0.113.10";
	// 用户名称
	private String name = "";
	public Context myContext;
	/**
	 * Appended to every outgoing chat line; setInfoAndStart sets it to 1.
	 */
	public int nowPinDao = 0;
	
	// 主线程Handler
	public Handler uiHandler;
	/**
	 * After setInfoAndStart this is the Helper.friendList object itself; ADD and DELETE lines are
	 * acted on only for ids found in it.
	 */
	public ArrayList<ChatUsers> friendList = null;
	public ArrayList<GetMessage> message_SJ = null;
	public ArrayList<GetMessage> message_GH = null;
	public ArrayList<GetMessage> message_SL = null;
	
	
	/**
	 * Each list holds at most this many messages: when it is full, index 0, the oldest, is removed
	 * before the new one is added, so the size stays at 50.
	 */
	public final static int MESSAGE_SJ_COUNT = 50;
	public final static int MESSAGE_GH_COUNT = 50;
	public final static int MESSAGE_SL_COUNT = 50;
	
	
	/**
	 * Calling it again replaces all three lists with empty ones and starts another connect if not
	 * yet connected.
	 */
	public void setInfoAndStart(Handler ui, Context c)
	{
		this.myContext = c;
			nowPinDao = 1;
			uiHandler = ui;
			friendList = Helper.friendList;
			name = Helper.self.id;
			message_SJ = new ArrayList<GetMessage>();
			message_GH = new ArrayList<GetMessage>();
			message_SL = new ArrayList<GetMessage>();
			
			toClient();
	}
	
	public ClientHelper()
	{
		
	}
	public ClientHelper(int d)
	{
		port = 9105;
		Log.e("d", "" + d);
	}
	
	
	public void addSystemInfo(String msg)
	{
		// The same GetMessage object is appended to all three lists; MessageThread reaches this
		// only through myHandler.post.
		GetMessage msgObj = new GetMessage(msg);
		
		if(this.message_SJ.size() >= MESSAGE_SJ_COUNT)
		{
			this.message_SJ.remove(0);
			this.message_SJ.add(msgObj);
		}
		else
		{
			this.message_SJ.add(msgObj);
		}
		
		if(this.message_GH.size() >= MESSAGE_GH_COUNT)
		{
			this.message_GH.remove(0);
			this.message_GH.add(msgObj);
		}
		else
		{
			this.message_GH.add(msgObj);
		}
		
		if(this.message_SL.size() >= MESSAGE_SL_COUNT)
		{
			this.message_SL.remove(0);
			this.message_SL.add(msgObj);
		}
		else
		{
			this.message_SL.add(msgObj);
		}
			
	}
	
	
	// 启动链接服务器
	public void toClient() {
		// isConnected turns true only after the socket opens; the try covers starting the thread,
		// while failures inside it arrive as what 1 through myHandler.
		if(!isConnected)
		{
			try {
				connectServer();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	// 连接服务器
	public void connectServer() {

		// Socket work runs off the main thread, where Android throws NetworkOnMainThreadException.
		new Thread() {
			@Override
			public void run() {
				try {
					// 创建Socket
					socket = new Socket(hostIp, port);
					
					writer = new PrintWriter(new BufferedWriter(
							 new OutputStreamWriter(socket.getOutputStream(), "UTF-8")),true);
			
					reader = new BufferedReader(new InputStreamReader(
							socket.getInputStream(), "UTF-8"));
					
					
					// The first line is the user id, '@', Helper.reIP's result, then '@' plus
					// Helper.self.reInfo() added by sendMessageOnLine.
					sendMessageOnLine(name + "@" + Helper.reIP(myContext));
					messageThread = new MessageThread(reader);
					// set before the thread starts, since its loop runs only while connected
					isConnected = true;
					messageThread.start();
					// what 0 reports success and the catch below sends what 1; both pass through
					// myHandler on to uiHandler.
					Message me = new Message();
					me.what = 0;
					me.setTarget(myHandler);
					me.sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					isConnected = false;
					
					Message me = new Message();
					me.what = 1;
					me.setTarget(myHandler);
					me.sendToTarget();
				}
			}
		}.start();
	}


	//上线
	public void sendMessageOnLine(String MessageOnLine)// 发送消息的方法
	{
		try {
			MessageOnLine = MessageOnLine + "@" + Helper.self.reInfo();
			// Decoding the UTF-8 bytes again gives back the same string; the bytes on the wire
			// come from the OutputStreamWriter's UTF-8 setting.
			String line = new String(MessageOnLine.getBytes("UTF-8"), "UTF-8");
			Log.e("shangxian", line);
			writer.println(line);
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//发送世界消息
	public void sendMessage(String message)
	{
		try {
			// With id 42, message "hi" and nowPinDao 1 the line is "42@ALL@hi@1@" followed by the
			// user's reInfo; an '@' inside message adds a field.
			String Message = name;// 用户自己的信息
			Message += "@ALL";
			Message += "@" + message;// 要发送的消息
			Message += "@" + nowPinDao;
			Message += "@" + Helper.self.reInfo();
			
			String line = new String(Message.getBytes("UTF-8"), "UTF-8");
			Log.e("shijie", line);
			writer.println(line);
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//发送私聊消息
	public void sendMessage(String message, ChatUsers shui)// 发送消息的方法
	{
		try {
			String Message = name;// 用户自己的信息
			Message += "@ALL";
			Message += "@" + message;// 要发送的消息
			Message += "@" + nowPinDao;
			Message += "@" + Helper.self.reInfo();
			// Same layout as the channel message, with the receiver's reInfo as the last field.
			Message += "@" + shui.reInfo();
			
			String line = new String(Message.getBytes("UTF-8"), "UTF-8");
			Log.e("siliao", line);
			writer.println(line);
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//发送公会消息
	public void sendMessageToGonghui(String message)// 发送消息的方法
	{
		try {
			String Message = name;// 用户自己的信息
			Message += "@ALL";
			Message += "@" + message;// 要发送的消息
			Message += "@" + this.nowPinDao;
			// Here the user's fields go one by one: optype, id, level, sex, gonghuiID.
			Message += "@" + Helper.self.optype;
			Message += "@" + Helper.self.id;
			Message += "@" + Helper.self.level;
			Message += "@" + Helper.self.sex;
			Message += "@" + Helper.self.gonghuiID;
			
			String line = new String(Message.getBytes("UTF-8"), "UTF-8");
			Log.e("gonghui", line);
			writer.println(line);
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The CLOSE line uses Helper.self.name, not the id in name, plus the reInfo appended by
	 * sendMessageOnLine; if writer was never created, that call's exception is printed and closing
	 * continues.
	 */
	public synchronized boolean closeConnection() {
		// 发送断开连接的命令给服务器，并在本地释放网络连接资源
		sendMessageOnLine(Helper.self.name + "@CLOSE");
		if (messageThread != null) {
			messageThread.interrupt();
		}

		// 释放资源
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (writer != null) {
			writer.close();
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		isConnected = false;
		return true;
	}

	
	
	// 不断接收消息的内部类
	class MessageThread extends Thread {
		// 输入流
		private BufferedReader reader;

		public MessageThread(BufferedReader reader) {
			this.reader = reader;
		}

		// 接收消息关闭连接的方法
		public synchronized void closeCon() throws Exception {
			// 被动的关闭连接释放资源
			
			if (reader != null) {

				reader.close();
			}
			// writer and socket are the outer ClientHelper's fields, so a close started by the
			// server releases the whole connection; the first close that throws skips the rest.
			if (writer != null) {

				writer.close();
			}
			if (socket != null) {

				socket.close();
			}
			isConnected = false;
		}

		// 重写run方法，不断接收输出信息
		public void run() {

			String message = "";
			try {
				while (isConnected) {
					// 不断接收消息
					while ((message = reader.readLine()) != null) 
					{

						Log.e("message", message);
						// Each of '/' and '@' separates tokens, so "ADD@..." and "ADD/..." both
						// give the command ADD.
						StringTokenizer stringTokenizer = new StringTokenizer(
								message, "/@");
						String command = stringTokenizer.nextToken();
						if (command.equals("CLOSE"))// 关闭连接命令
						{
							isConnected = false;
							// 被动的关闭连接
							closeCon();// 关闭释放本地连接资源
							return;// 结束线程
						} else if (command.equals("ADD"))// 收到上线命令
						{
							
							String contain = stringTokenizer.nextToken();
							if(contain != null)
							{
								String[] reInfos = message.split("@");
								// reInfos[3] must be a reInfo-style string: 0 id, 1 name, 2 level,
								// 6 serverid, 7 optype; other optypes or servers are skipped, and
								// too few fields throw into the outer catch, which calls closeCon.
								String[] reInfo = reInfos[3].split(":");
								if(!reInfo[7].equals(Helper.self.optype + "") ||
										!reInfo[6].equals(Helper.self.serverid))
									{
										continue;
									}
								boolean flag = false;
								int friendCount = friendList.size();
								for(int i = 0; i < friendCount; i++)
								{
									if(friendList.get(i).id.equals(reInfo[0]))
									{
										flag = true;
										break;
									}
								}
								// Only friends enter onLineUsers, keyed by id.
								if(flag)
								{
								
								onLineUsers.put(reInfo[0], new User(reInfo[0], "127.0.0.1", reInfo[3], reInfo[2], reInfo[0]));
								
								// Posting before sending what 30 to the same handler queues the
								// list update first, so it is done when what 30 reaches uiHandler.
								myHandler.post(new Runnable() { public void run() {
								addSystemInfo("A@ADD@好友[" + reInfo[1] + "]上线了@5@" + Helper.self.optype + "@" + Helper.self.serverid);
								}});
								Message me = new Message();
								me.what = 30;
								{
									me.setTarget(myHandler);
									me.sendToTarget();
								}
								
							}
							}
						} else if (command.equals("DELETE"))// 收到下线命令
						{
							
								// Same filters as ADD; only a friend's entry is removed.
								String[] reInfos = message.split("@");
								String[] reInfo = reInfos[3].split(":");
								if(!reInfo[7].equals(Helper.self.optype + "") ||
										!reInfo[6].equals(Helper.self.serverid))
									{
										continue;
									}
								boolean flag = false;
								int friendCount = friendList.size();
								for(int i = 0; i < friendCount; i++)
								{
									if(friendList.get(i).id.equals(reInfo[0]))
									{
										flag = true;
										break;
									}
								}
								if(flag)
								{
							onLineUsers.remove(reInfo[0]);
							
							myHandler.post(new Runnable() { public void run() {
							addSystemInfo("A@DELETE@好友[" + reInfo[1] + "]下线了@5@" + Helper.self.optype + "@" + Helper.self.serverid);
							}});
							Message me = new Message();
							me.what = 30;
									{
										me.setTarget(myHandler);
										me.sendToTarget();
									}
								}
							
						} else if (command.equals("USERLIST"))// 收到在线用户命令
						{
							// 将在线用户列表存到list中
							// 得到命令参数中的在线用户条数
							int size = Integer.parseInt(stringTokenizer
									.nextToken());
							// "USERLIST@2@ann@ipA@bob@ipB" stores two User entries keyed by name;
							// entries already in the map stay unless overwritten.
							for (int i = 0; i < size; i++) {
								// 得到用户的姓名和Ip
								String username = stringTokenizer.nextToken();
								String userIp = stringTokenizer.nextToken();
								// 建立用户
								User user = new User(username, userIp);
								// 存入Map
								onLineUsers.put(username, user);
							}
							// 发送消息，通知主线程，在线用户列表改变
							Message me = new Message();
							me.what = 12;
							{
								me.setTarget(myHandler);
								me.sendToTarget();
							}
						} else if (command.equals("MAX"))// 收到连接数已满，不能登陆的命令
						{
							// A full server closes the connection, reports what 13 and ends the
							// thread.
							closeCon();
							Message me = new Message();
							me.what = 13;
								{
									me.setTarget(myHandler);
									me.sendToTarget();
								}
							return;
						} else {
							Log.e("message", message);
							// Lines holding the user id directly followed by ALL are ignored, and
							// a LOGINOK@ line only triggers what 5.
							if (!message.equals("CLOSE")
								&& message.indexOf(name + "ALL") == -1) {
							if(message.startsWith("LOGINOK@"))
							{
								Message me = new Message();
								me.what = 5;
								{
									me.setTarget(myHandler);
									me.sendToTarget();
								}
							}
							else
							{
								GetMessage msgObj = new GetMessage(message);
								
								// Messages from another optype or server are dropped.
								if(!msgObj.optype.equals(Helper.self.optype + "") ||
										!msgObj.serverID.equals(Helper.self.serverid))
									{
										continue;
									}
							Message me = new Message();
							// the chat's adapters read these lists on the main thread, so they change there
							myHandler.post(new Runnable() { public void run() {
							// pindao 0 goes to SJ and GH, and to SL when faqifang is null or the
							// user is either party; 1 goes to SJ, 2 to GH, 3 to SL only when the
							// user is a party; other values store nothing.
							switch(msgObj.pindao)
							{
							case 0:
								{
									if(message_SJ.size() >= MESSAGE_SJ_COUNT)
									{
										message_SJ.remove(0);
										message_SJ.add(msgObj);
									}
									else
									{
										message_SJ.add(msgObj);
									}
									
									if(message_GH.size() >= MESSAGE_GH_COUNT)
									{
										message_GH.remove(0);
										message_GH.add(msgObj);
									}
									else
									{
										message_GH.add(msgObj);
									}
										
									if(msgObj.faqifang == null || msgObj.faqifang.id.equals(Helper.self.id) ||
											msgObj.jieshoufang.id.equals(Helper.self.id) )
									{
										if(message_SL.size() >= MESSAGE_SL_COUNT)
										{
											message_SL.remove(0);
											message_SL.add(msgObj);
										}
										else
										{
											message_SL.add(msgObj);
										}
									}
								}
								
								
								break;
							case 1:
								if(message_SJ.size() >= MESSAGE_SJ_COUNT)
								{
									message_SJ.remove(0);
									message_SJ.add(msgObj);
								}
								else
								{
									message_SJ.add(msgObj);
								}
								break;
							case 2:
								if(message_GH.size() >= MESSAGE_GH_COUNT)
								{
									message_GH.remove(0);
									message_GH.add(msgObj);
								}
								else
								{
									message_GH.add(msgObj);
								}
								break;
								
								
							case 3:
								if(msgObj.faqifang.id.equals(Helper.self.id) ||
										msgObj.jieshoufang.id.equals(Helper.self.id) )
								{
									if(message_SL.size() >= MESSAGE_SL_COUNT)
									{
										message_SL.remove(0);
										message_SL.add(msgObj);
									}
									else
									{
										message_SL.add(msgObj);
									}
								}
								break;
							}
							}});
							
									// what is 30 plus pindao, so a pindao 2 message is what 32
									// with the GetMessage as obj; sending after the post keeps it
									// behind the list update.
									me.what = 30 + msgObj.pindao;
									me.obj = msgObj;
									{
										me.setTarget(myHandler);
										me.sendToTarget();
									}
								
							}
							}
						}
					}
					// readLine gave null: the server hung up
					closeCon();
				}
			} catch (IOException e) {
				
				
				e.printStackTrace();
			} catch (Exception e) {
				
				// Other failures, such as parse errors, close the connection; a failure inside
				// closeCon is only printed.
				e.printStackTrace();
				try {
					closeCon();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	
	// 用来接收消息，来自MessageThread
	Handler myHandler = new Handler() {
		// myHandler uses the Looper of the thread that constructed ClientHelper. A new Message is
		// built because msg is still in use while dispatched; uiHandler must be set by
		// setInfoAndStart first.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 转发给uiHandler
			android.os.Message men = new android.os.Message();
			men.setTarget(uiHandler);
			men.obj = msg.obj;
			men.what = msg.what;
			men.sendToTarget();
		};
	};
}
