/*
 * A clickable text span that opens an AlertUserInfo dialog for one chat user, passing along the
 * viewing user and a Handler. Only the four-argument constructor sets the fields that onClick
 * uses. The key-only constructor leaves them null.
 */
package com.galbenix.livechat;

import android.content.Context;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.View;

class FavWordPersonClick extends ClickableSpan {
	public String key;
	public ChatUsers u;
	public ChatUsers me;
	public Context myContext;
	public Handler myHandler;

	public FavWordPersonClick(String key) {

		this.key = key;
	}

	public FavWordPersonClick(ChatUsers u, ChatUsers me, Context myContext,
			Handler myHandler) {

		this.u = u;
		this.me = me;
		this.myContext = myContext;
		this.myHandler = myHandler;
	}

	public void onClick(View w) {

		AlertUserInfo ac = new AlertUserInfo(myContext);
		ac.setUsers(u, me, myHandler);
		ac.show();
	}
}
