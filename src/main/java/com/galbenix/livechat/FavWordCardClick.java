/*
 * A clickable text span that looks up the card for its key through the shared DatabaseHelper and
 * shows it in an AlertUserCard dialog when tapped. It relies on openDatabase having already run on
 * that shared instance.
 */
package com.galbenix.livechat;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

class FavWordCardClick extends ClickableSpan {
	public String key;
	public Context myContext;

	public FavWordCardClick(String key,Context context) {

		this.key = key;
		this.myContext = context;
	}

	public void onClick(View w) {

		AlertUserCard ac = new AlertUserCard(myContext);
		ac.setUserCard(DatabaseHelper.getInstance(myContext).getUserCard(key));
		ac.show();
	}
}
