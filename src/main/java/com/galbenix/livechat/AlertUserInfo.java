/*
 * Shows a full-window profile dialog for the ChatUsers passed to setUsers: avatar chosen by sex,
 * level, name and gonghuiName. Its chat button posts what-code 20000 carrying that user to the
 * supplied Handler, the same code and payload AlertSmiley sends, and then closes the dialog. myH,
 * showLoading and hiddenLoading pair a progress dialog with the result codes ADD_FRIEND_OK and
 * ADD_FRIEND_NO delivered to myH.
 */
package com.galbenix.livechat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovex.game.x.moshenjianglin.dl.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AlertUserInfo extends Dialog
{
	Context myContext = null;
	ChatUsers self = null;
	ChatUsers clickUser = null;
	Handler myHandler = null;
	
	final static int ADD_FRIEND_OK = 0;
	final static int ADD_FRIEND_NO = 1;
	/**
	 * Built with the no-argument Handler constructor, it binds to the Looper of the thread that
	 * creates the dialog, so messages sent from another thread are handled there. Both codes close
	 * the progress dialog, and ADD_FRIEND_OK also shows a toast naming clickUser.
	 */
	Handler myH = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case ADD_FRIEND_OK:
				hiddenLoading();
				showToast(clickUser.name + "已经发送申请");
				break;
			case ADD_FRIEND_NO:
				hiddenLoading();
				break;
			}
		}
	};
	public AlertUserInfo(Context c)
	{
		super(c , R.style.dialog );
		myContext = c;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(	Window.FEATURE_NO_TITLE);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// FLAG_KEEP_SCREEN_ON holds only while this dialog's window is shown.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.chat_userinfo);
		Button btnClose = (Button)findViewById(R.id.chat_userinfo_close);
		
		btnClose.setOnClickListener(new View.OnClickListener() 
		{	
			public void onClick(View v) 
			{
				AlertUserInfo.this.cancel();
				AlertUserInfo.this.dismiss();
			}
		});
		
		ImageView head = (ImageView)findViewById(R.id.chat_userinfo_head);
		// setUsers must have run before the first show, since clickUser and its sex are read here
		// without a null check.
		if(clickUser.sex.equals("1"))	
			head.setBackgroundResource(R.drawable.hy0043);
		else
			head.setBackgroundResource(R.drawable.hy0044);
		
		TextView level = (TextView)findViewById(R.id.chat_userinfo_level);
		TextView name = (TextView)findViewById(R.id.chat_userinfo_name);
		TextView gh = (TextView)findViewById(R.id.chat_userinfo_gh);
		level.setText("LV."+clickUser.level);
		name.setText("昵称:"+clickUser.name);
		gh.setText("公会:"+clickUser.gonghuiName);

		Button btnFaqisiliao = (Button)findViewById(R.id.chat_userinfo_faqisiliao);
		Button btnJiawei = (Button)findViewById(R.id.chat_userinfo_jiaweihaoyou);
		btnFaqisiliao.setOnClickListener(new View.OnClickListener() 
		{	
			public void onClick(View v) 
			{
				AlertUserInfo.this.siliao();
			}
		});	
		// The add-friend button stays hidden, so the chat action is the only one this dialog
		// offers.
		btnJiawei.setVisibility(View.GONE);
	}
	
	public void setUsers(ChatUsers s, ChatUsers cu, Handler h)
	{
		self = s;
		clickUser = cu;
		myHandler = h;
	}
	private void siliao()
	{
		Message msg = new Message();
		msg.what = 20000;
		msg.obj = clickUser;
		msg.setTarget(myHandler);
		// myHandler must be set, because sendToTarget on a Message with no target throws.
		msg.sendToTarget();
		AlertUserInfo.this.cancel();
		AlertUserInfo.this.dismiss();	
	}
	
	 ProgressDialog myBar = null;
	/**
	 * myBar is created once, indeterminate and not cancelable, and is reused on later calls.
	 */
	private void showLoading()
	{
		if(myBar == null)
		{
			myBar = new ProgressDialog(myContext);
			myBar.setMessage("请求数据中");
			myBar.setIndeterminate(true);
			myBar.setCancelable(false);
		}
		myBar.show();
	}
	private void hiddenLoading()
	{
		// The isShowing check makes a second result message harmless.
		if(myBar != null && myBar.isShowing())
		{
			myBar.cancel();myBar.dismiss();
		}
	}
	
	private void addFriendConnect()
	{
			showLoading();
			new Thread()
			{
				public void run() 
				{
					String getUrlStr = "";
					String sUrl = "http://" + Helper.self.httpPath;
					sUrl += "Friend/FriendAdd.php?";
					sUrl += "me=" + self.me;
					sUrl += "&uidkey=" + self.id;
					sUrl += "&fid=" + clickUser.id;
					sUrl += "&optype=" + self.optype;
					Log.e("sUrl", sUrl);
					
					int result = ADD_FRIEND_NO;
					try 
					{
						URL aryURI = new URL(sUrl);
						HttpURLConnection conn = (HttpURLConnection) aryURI.openConnection();
						conn.setConnectTimeout(3000);
						conn.connect();
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						String re = "";
						do
						{
							re = reader.readLine();
							if(re == null)
								break;
							else
								getUrlStr += re;
						}
						while(true);
						
						reader.close();
						conn.disconnect();
						Log.e("getUrlStr", getUrlStr);
						getUrlStr = getUrlStr.replace('"', '#');
						if(getUrlStr.indexOf("{#res#=#1#}") > -1)
							result = ADD_FRIEND_OK;
						else
							result = ADD_FRIEND_NO;						
					} 
					catch (Exception e1) {}
					Message mes = new Message();
					mes.what = result;
					mes.setTarget(myH);
					mes.sendToTarget();
				}
			}.start();	
	}

	private void jiahaoyou()
	{
		addFriendConnect();
	}
	
	private void showToast(String str)
	{
		Toast.makeText(myContext, str, Toast.LENGTH_SHORT).show();
	}
}
