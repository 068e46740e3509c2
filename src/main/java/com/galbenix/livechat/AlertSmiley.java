/*
 * Shows a dialog listing Helper.friendList, one inflated row per friend with avatar, level and
 * name, or a single text line when the list is empty. onStart rebuilds the list each time the
 * dialog is shown. Whether a row keeps its chat button depends on
 * Helper.myClientHelper.onLineUsers having an entry for that friend's id; hidden rows get their
 * avatar through grey(). Tapping a visible button calls sentMessage, which posts what-code 20000
 * carrying that ChatUsers to the Handler given by setHandler and then closes the dialog, so
 * setHandler must be called before any row is tapped.
 */
package com.galbenix.livechat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovex.game.x.moshenjianglin.dl.R;

public class AlertSmiley extends Dialog{
	Context myContext = null;
	private LayoutInflater mInflater = null;
	Handler myHandler = null;
	public AlertSmiley(Context c)
	{
		super(c , R.style.dialog );
		myContext = c;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(	Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(R.drawable.f1_30);
		this.setContentView(R.layout.alert_smiley);
		this.getWindow().setGravity(Gravity.CENTER);
	}
	@Override
	protected void onStart() {	
		super.onStart();
		LinearLayout alert_friend_panel = (LinearLayout)findViewById(R.id.alert_friend_panel);
		// Clearing first keeps rows from piling up when the dialog is shown again, since onStart
		// runs on every show.
		alert_friend_panel.removeAllViews();
		Button btnClose = (Button)findViewById(R.id.chat_friend_close);
		
	
		
		btnClose.setOnClickListener(new View.OnClickListener() 
		{	
			public void onClick(View v) 
			{
				AlertSmiley.this.cancel();
				AlertSmiley.this.dismiss();
			}
		});
		mInflater = LayoutInflater.from(myContext);
		if(Helper.friendList.size() > 0)
		{
			View view;
			for(int i = 0; i < Helper.friendList.size(); i++)
			{
				view = mInflater.inflate(R.layout.chat_friend_line, null);
				ImageView image = (ImageView)view.findViewById(R.id.chat_friend_line_image); //头像
				TextView lv = (TextView)view.findViewById(R.id.chat_friend_line_level);
				TextView name = (TextView)view.findViewById(R.id.chat_friend_line_name);
				
				ChatUsers cu = Helper.friendList.get(i);
				// sex must be non-null here; any value other than "1" picks the second avatar.
				if(cu.sex.equals("1"))	
					image.setBackgroundResource(R.drawable.hy0043);
				else
					image.setBackgroundResource(R.drawable.hy0044);
				lv.setText("LV."+cu.level);
				name.setText(""+cu.name);
				// The index is captured, not the ChatUsers, so sentMessage reads the list at tap
				// time; if the list has shrunk in the meantime, that lookup can go out of range.
				final int friendIndex = i;
				Button btn = (Button)view.findViewById(R.id.chat_friend_line_btn);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(new View.OnClickListener() 
				{	
					public void onClick(View v) 
					{
						AlertSmiley.this.sentMessage(friendIndex);
					}
				});
				// offline friends get a greyed-out avatar and no chat button
				if(Helper.myClientHelper.onLineUsers.get(cu.id) == null)
				{
					btn.setVisibility(View.GONE);
					Bitmap icon;
					if(cu.sex.equals("1"))
					{
						 icon = BitmapFactory.decodeResource(	myContext.getResources()	, R.drawable.hy0043);
					}
					else
					{
						icon= BitmapFactory.decodeResource(	myContext.getResources()	, R.drawable.hy0044);						
					}
					// The greyscale copy is set as the image bitmap, which is drawn over the
					// coloured background set above.
					Bitmap greyIcon = grey(icon);
					image.setImageBitmap(greyIcon 		);
				}
				alert_friend_panel.addView(view);
			}
		}
		else
		{
			TextView tv = new TextView(myContext);
			tv.setText("暂无好友");
			alert_friend_panel.addView(tv);
		}
	}
	
	/**
	 * Returns a new ARGB_8888 bitmap of the same size, drawn through a zero-saturation colour
	 * matrix so that colour is removed and alpha is kept; the source bitmap is left as it is.
	 */
	public Bitmap grey(Bitmap bitmap)
	{
		int width,height;
		height=bitmap.getHeight();
		width=bitmap.getWidth();
		Bitmap faceIconGreyBitmap;
         
        faceIconGreyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
         
        Canvas canvas = new Canvas(faceIconGreyBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixFilter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
         
        return faceIconGreyBitmap;
    }
	
	public void setHandler(Handler h)
	{
		myHandler = h;
	}
	public void sentMessage(int index)
	{
		Message m = new Message();
		m.setTarget(myHandler);
		m.obj = Helper.friendList.get(index);
		m.what = 20000;
		m.sendToTarget();
		AlertSmiley.this.cancel();
		AlertSmiley.this.dismiss();
	}
}
