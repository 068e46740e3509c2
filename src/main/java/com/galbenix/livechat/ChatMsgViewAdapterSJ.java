/*
 * Adapts Helper.myClientHelper.message_SJ into list rows much like the GH adapter, but a row is a
 * channel line only when pindao is exactly 1; every other value is rendered as a system line.
 * Channel lines build the label in two passes on col_pindao, the second reading back whatever text
 * the first left, and they use their own label colour. System lines colour the last bracketed name
 * and also make it tappable through a FavWordPersonClick built for jieshoufang rather than for the
 * sender.
 */
package com.galbenix.livechat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Html;
import android.text.Html.ImageGetter;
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

public class ChatMsgViewAdapterSJ extends BaseAdapter 
{
	public static interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}
	private static final String TAG = ChatMsgViewAdapterSJ.class
			.getSimpleName();
	
	private MediaPlayer mMediaPlayer = null;
	
	private Context ctx;
	private LayoutInflater mInflater;
	private Handler myUiHandler;
		
	/**
	 * Html.fromHtml calls this for each img tag. The source must be a decimal resource id, and the
	 * bounds are set to the intrinsic size so the image takes up non-zero space on the line.
	 */
	final ImageGetter image = new ImageGetter() {
	    @Override
	      public Drawable getDrawable(String source) {
	        try {
	        int rId = Integer.parseInt(source);
	        Drawable drawable = ctx.getResources().getDrawable(rId);
	        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
	                drawable.getIntrinsicHeight());
	        return drawable;
	        } catch (RuntimeException e) {
	          // not one of the app's images: Html shows its own placeholder
	          return null;
	        }
	      }
	      
	    };

	public ChatMsgViewAdapterSJ(Context context, Handler h) {
		ctx = context;
		myUiHandler = h;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return Helper.myClientHelper.message_SJ.size();
	}

	public Object getItem(int position) {
		return Helper.myClientHelper.message_SJ.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public int getViewTypeCount() {
		return 2;
	}

	@SuppressWarnings("unused")
	public View getView(int position, View convertView, ViewGroup parent) {
		GetMessage me = Helper.myClientHelper.message_SJ.get(position);	
		Log.e("me", me.message);
		View view;
		
		if (me.pindao == 1) {
			view = mInflater.inflate(R.layout.chat_other_line, null);
			((TextView) view.findViewById(R.id.col_message2)).setClickable(true);
			((TextView) view.findViewById(R.id.col_pindao)).setClickable(true);
			// There is no trailing colon here: "AB" and "Tom" give "[AB][Tom]", with the name at
			// 5..8.
			String pindaoStr = "[" + me.pindaoStr + "][" + me.faqifang.name + "]";
			String message = StrTools.reSmileyReplace(me.message);	
	    ((TextView) view.findViewById(R.id.col_pindao)).setText(pindaoStr);
			((TextView) view.findViewById(R.id.col_pindao)).setMovementMethod(LinkMovementMethod.getInstance());
	    // col_pindao was given LinkMovementMethod above so that taps reach its clickable spans;
	    // its plain text is read back as the base for the first pass.
	    CharSequence textTou = ((TextView) view.findViewById(R.id.col_pindao)).getText(); 
	    SpannableString styleTou = new SpannableString(textTou);	
	    // First pass: for another player's name, a FavWordPersonClick span covers the name and the
	    // result replaces col_pindao's text; for the player's own name, the plain string stays.
	    if(!Helper.self.name.equals(me.faqifang.name))
		  {
		    FavWordPersonClick nameURLSpanName=new FavWordPersonClick(Helper.self,me.faqifang,ctx,myUiHandler);
		    int start = pindaoStr.indexOf("["+me.faqifang.name+"]")+1;
		    int end = start+me.faqifang.name.length(); 
		    styleTou.setSpan(nameURLSpanName, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);	
		    ((TextView) view.findViewById(R.id.col_pindao)).setText(styleTou);
		  }			
			((TextView) view.findViewById(R.id.col_message2)).setText(Html.fromHtml(message, image, null));
			((TextView) view.findViewById(R.id.col_message2)).setMovementMethod(LinkMovementMethod.getInstance());
	    // Second pass: the text read here is whatever the first pass left. Colour spans are added,
	    // and for other senders another FavWordPersonClick over the same name range, before the
	    // text is set again.
	    CharSequence text = ((TextView) view.findViewById(R.id.col_pindao)).getText(); 
	    SpannableString style = new SpannableString(text);  
	    String pinDaocolor = "#009cff";
	    
	    // Indices 1..3 are fixed, so only a two-character pindaoStr is covered exactly.
	    style.setSpan(new ForegroundColorSpan(Color.parseColor(pinDaocolor)),  
	    		1, 3,  
	                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
		  
		  // As in the first pass, indexOf finds the first bracketed copy of the name; if pindaoStr
		  // equals the name, the range falls on the label instead.
		  int startName = pindaoStr.indexOf("["+me.faqifang.name+"]")+1;
		  int endName = startName + me.faqifang.name.length();
		  style.setSpan(new ForegroundColorSpan(Color.parseColor("#00ff00")), startName, endName , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
		  if(!Helper.self.name.equals(me.faqifang.name))
		  {
  	    FavWordPersonClick nameURLSpan=new FavWordPersonClick(Helper.self,me.faqifang,ctx,myUiHandler);
  	    style.setSpan(nameURLSpan, startName, endName, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);	
		  }
	    ((TextView) view.findViewById(R.id.col_pindao)).setText(style); 
		}
		else 
		{			
			view = mInflater.inflate(R.layout.chat_other_line2, null);
			((TextView) view.findViewById(R.id.col_message2)).setClickable(true);
			((TextView) view.findViewById(R.id.col_message2)).setText(me.message);
			((TextView) view.findViewById(R.id.col_pindao)).setText("[系统]");
			((TextView) view.findViewById(R.id.col_pindao)).setTextColor(Color.parseColor("#fff000"));
			
			
			CharSequence text = ((TextView) view.findViewById(R.id.col_message2)).getText(); 
			SpannableString style = new SpannableString(text);  
			
		  // Worked example: "x [Bob] y" gives 3 and 6, so "Bob" is coloured and made tappable. A
		  // "]" with no "[" starts the range at 0.
		  int startShui = me.message.lastIndexOf("[")+1;
		  int endShui = me.message.lastIndexOf("]");
		  // a line without such a pair has no name to mark
		  if (startShui <= endShui) {
		  style.setSpan(new ForegroundColorSpan(Color.parseColor("#00ff00")), startShui, endShui,
	    		Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
  	    // The tappable target here is jieshoufang, and the Helper.self name check used on channel
  	    // lines is not applied.
  	    FavWordPersonClick shuiURLSpan=new FavWordPersonClick(Helper.self,me.jieshoufang,ctx,myUiHandler);
  	    style.setSpan(shuiURLSpan, startShui, endShui, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		  }
	    ((TextView) view.findViewById(R.id.col_message2)).setText(style); 
		}
		
		return view;
	}

	private void playMusic(String name) {
		try {
			if (mMediaPlayer == null) mMediaPlayer = new MediaPlayer();
			if (mMediaPlayer.isPlaying()) {// 如果正在播放声音
				mMediaPlayer.stop();// 停止播放
			}
			mMediaPlayer.reset();// 重置媒体库
			mMediaPlayer.setDataSource(name);// 为多媒体对象设置路径
			mMediaPlayer.prepare();// 准备
			mMediaPlayer.start();// 播放
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {// 如果播放完毕、
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stop(){
	 
	}
}
