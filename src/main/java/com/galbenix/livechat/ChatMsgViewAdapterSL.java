/*
 * Turns ClientHelper's shared message_SL list into chat rows, reading
 * Helper.myClientHelper.message_SL directly on every call, so rows always reflect that list as it
 * is when the ListView asks. getView picks a layout from the message's pindao. Value 3 gets a
 * header naming faqifang and jieshoufang with colored spans and, for other users,
 * FavWordPersonClick spans. Any other value gets a fixed yellow label and the message with its
 * last bracketed name marked.
 */
package com.galbenix.livechat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovex.game.x.moshenjianglin.dl.R;

public class ChatMsgViewAdapterSL extends BaseAdapter {
	private LayoutInflater mInflater;
	private static final String TAG = ChatMsgViewAdapterSL.class.getSimpleName();
	private Context ctx;
	private Handler myUiHandler;
	
	public interface IMsgViewType
	{
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}
	
	public ChatMsgViewAdapterSL(Context context, Handler h) {
		ctx = context;
		this.myUiHandler = h;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// message_SL is created by ClientHelper.setInfoAndStart, so no rows may be requested
		// before that call.
		return Helper.myClientHelper.message_SL.size();
	}

	@Override
	public Object getItem(int position) {
		return Helper.myClientHelper.message_SL.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GetMessage me = Helper.myClientHelper.message_SL.get(position);
		Log.e("me", me.message + "          " + me.pindao);
		View v;
		if(me.pindao == 3)
		{
			// A fresh row is inflated on every call and convertView is never reused, so every span
			// is built from scratch.
			v = mInflater.inflate(R.layout.chat_other_line, null);
			((TextView)v.findViewById(R.id.col_message2)).setClickable(true);   
			((TextView)v.findViewById(R.id.col_pindao)).setClickable(true);   
			
			// With pindaoStr "XY", sender "Tom" and receiver "Ann" this gives "[XY][Tom]对[Ann]",
			// the string that every offset below is measured in.
			String pindaoStr = "[" + me.pindaoStr + "]" + "[" + me.faqifang.name + "]" + "对" + "[" + me.jieshoufang.name + "]";
			
			// The converted text goes through Html.fromHtml with the image getter below, and
			// LinkMovementMethod makes its links respond to taps.
			String message = StrTools.reSmileyReplace(me.message);
			((TextView)v.findViewById(R.id.col_message2)).setText(Html.fromHtml(message,image,null));   
			((TextView)v.findViewById(R.id.col_message2)).setMovementMethod(LinkMovementMethod.getInstance());   
			
			//[私聊][SDDS]对[DDDD]
			((TextView)v.findViewById(R.id.col_pindao)).setText(pindaoStr + "");   
			((TextView)v.findViewById(R.id.col_pindao)).setMovementMethod(LinkMovementMethod.getInstance());  
			
			
			CharSequence text = ((TextView)v.findViewById(R.id.col_pindao)).getText(); 
			Spannable span = new SpannableString(text); 
			String pinDaocolor = "#d200ff";
			// Offsets 1 to 3 color the two characters right after the first '['.
			span.setSpan(new ForegroundColorSpan(Color.parseColor(pinDaocolor)), 1, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE); 
			
			// In the example, indexOf("[Tom]") is 4, so the name span runs from 5 up to, but not
			// including, 8.
			int startName = pindaoStr.indexOf("[" + me.faqifang.name + "]") + 1;
			int endName = startName + me.faqifang.name.length();
			
			ForegroundColorSpan senderColor = new ForegroundColorSpan (Color.parseColor("#00ff00"));
			span.setSpan(senderColor, startName, endName, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);   
			
			// The user's own name is colored but gets no FavWordPersonClick span.
			if(!Helper.self.name.equals(me.faqifang.name))
			{
				FavWordPersonClick nameURLSpan = new FavWordPersonClick(Helper.self, me.faqifang, ctx, myUiHandler);
				span.setSpan(nameURLSpan, startName, endName, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
			}
			// For "Ann" in the example, indexOf gives 10, so the span covers 11 to 14.
			int startShui = pindaoStr.indexOf("[" + me.jieshoufang.name + "]") + 1;
			int endShui = startShui + me.jieshoufang.name.length();
			ForegroundColorSpan receiverColor = new ForegroundColorSpan (Color.parseColor("#00ff00"));
			span.setSpan(receiverColor, startShui, endShui, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);   
			
			
			if(!Helper.self.name.equals(me.jieshoufang.name))
			{
				FavWordPersonClick shuiURLSpan = new FavWordPersonClick(Helper.self, me.jieshoufang, ctx, myUiHandler);
				span.setSpan(shuiURLSpan, startShui, endShui, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
			}
			((TextView)v.findViewById(R.id.col_pindao)).setText(span);   
		}
		else
		{
			v = mInflater.inflate(R.layout.chat_other_line2, null);
			((TextView)v.findViewById(R.id.col_message2)).setClickable(true);   
			
			((TextView)v.findViewById(R.id.col_message2)).setText(me.message);   
			((TextView)v.findViewById(R.id.col_pindao)).setText("[系统]" + "");   
			((TextView)v.findViewById(R.id.col_pindao)).setTextColor(Color.parseColor("#fff000"));

			// For a message "ab[Bob]cd", lastIndexOf("[") is 2 and lastIndexOf("]") is 6, so the
			// span covers 3 to 6, which is "Bob"; the click span is built from me.jieshoufang.
			CharSequence text = ((TextView)v.findViewById(R.id.col_message2)).getText(); 
			Spannable span = new SpannableString(text); 
			
			// 最后一对方括号中的名字
			int startShui = me.message.lastIndexOf("[") + 1;
			int endShui = me.message.lastIndexOf("]");
			
			
			// a line without such a pair has no name to mark
			if (startShui <= endShui) {
			ForegroundColorSpan nameColor = new ForegroundColorSpan (Color.parseColor("#00ff00"));
			span.setSpan(nameColor, startShui, endShui, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);   
			FavWordPersonClick shuiURLSpan = new FavWordPersonClick(Helper.self, me.jieshoufang, ctx, myUiHandler);
			span.setSpan(shuiURLSpan, startShui, endShui, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
			}
			
			((TextView)v.findViewById(R.id.col_message2)).setText(span);   
		}
		return v;
	}
	
	private MediaPlayer mMediaPlayer = null;
	private void stop() {
	}

	/**
	 * Reuses one lazily created MediaPlayer: a playing track is stopped, reset returns the player
	 * to the idle state that setDataSource needs, and prepare loads the file synchronously before
	 * start; any failure is only printed.
	 */
	private void playMusic(String fileName) {
		try {
			if (mMediaPlayer == null) mMediaPlayer = new MediaPlayer();
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();
			// 设置要播放的文件
			mMediaPlayer.setDataSource(fileName);
			mMediaPlayer.prepare();
			// 播放
			mMediaPlayer.start();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Html.fromHtml hands each img tag's src here; it must be a decimal drawable resource id,
	 * which is loaded from ctx's resources.
	 */
	final Html.ImageGetter image = new Html.ImageGetter()
	{
		@Override
		public Drawable getDrawable(String source) {
			try {
			int rId = Integer.parseInt(source);
			Drawable drawable = ctx.getResources().getDrawable(rId);
			// Bounds are set to the intrinsic size because a Drawable with empty bounds draws
			// nothing inside the text.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			
			return drawable;
			} catch (RuntimeException e) {
				// not one of the app's images: Html shows its own placeholder
				return null;
			}
		}
	};
	
}
