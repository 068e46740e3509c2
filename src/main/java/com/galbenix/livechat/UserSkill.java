/*
 * A plain string holder for one skill's data, read by the card view.
 */
package com.galbenix.livechat;

class UserSkill {
	public String id, name, icon, type, effect, sikllcd, desc, nameicon, lv,
			isbuff, key, mark, FYtype;

	public UserSkill() {
	}
}
