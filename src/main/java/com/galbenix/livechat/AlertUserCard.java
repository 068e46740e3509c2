/*
 * Shows a full-window dialog whose panel holds a single UserCardImage built from the UserCard
 * passed to setUserCard.
 */
package com.galbenix.livechat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.evrovex.game.x.moshenjianglin.dl.R;

public class AlertUserCard extends Dialog
{
	Context myContext = null;
	UserCard myUserCard = null;
	public AlertUserCard(Context c)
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
		this.setContentView(R.layout.chat_usercard);
		LinearLayout ll = (LinearLayout)findViewById(R.id.chat_usercard_panel);
		ll.removeAllViews();
		// onCreate runs once, on the first show, so setUserCard must be called before that; a
		// later call does not change the card already built.
		UserCardImage uci = new UserCardImage(myContext, myUserCard);
		ll.addView(uci);
	}
	
	public void setUserCard(UserCard uc)
	{
		myUserCard = uc;
	}
}
