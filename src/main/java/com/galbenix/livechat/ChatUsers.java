/*
 * Holds a chat user's profile as strings and converts it to and from colon-separated text. reInfo
 * joins eight fields in a fixed order, the layout ClientHelper reads at fields 6 and 7 of ADD and
 * DELETE lines, while the one-string constructor parses a different layout.
 */
package com.galbenix.livechat;

class ChatUsers
{
	public String id = "";
	public String name = "";
	public String me = "";
	public String level = "1";
	public String sex = "1";
	public String optype = "";
	public String httpPath = "";
	public String gonghuiID = "";
	public String gonghuiName = "";
	public String serverid = "";
	public ChatUsers(String i, String n, String l, String s, String g, String gS, String v, String o)
	{
		this.id = i;
		this.name = n;
		this.level = l;
		this.sex = s;
		
		this.gonghuiID = g;
		this.gonghuiName = gS;
		this.serverid = v;
		this.optype = o;
		
	}
	
	public ChatUsers(String i, String n, String l, String s, String g, String gS, String v, String o, String h, String mee)
	{
		this.id = i;
		this.name = n;
		this.level = l;
		this.sex = s;
		
		this.gonghuiID = g;
		this.gonghuiName = gS;
		this.serverid = v;
		this.optype = o;
		
		this.httpPath = h;
		this.me = mee;
		
	}
	
	/**
	 * Order: id, name, level, sex, gonghuiID, gonghuiName, serverid, optype.
	 */
	public String reInfo()
	{
		return this.id + ":" + this.name + ":" + this.level + ":" + this.sex + ":" + this.gonghuiID + ":" + this.gonghuiName + ":" + this.serverid + ":" + this.optype;
	}
	public ChatUsers(String info)
	{
		this.gonghuiID = "000000";
		this.gonghuiName = "无";
		String[] fields = info.replace("http://", "").split(":");
		// More than four fields means id, name, level, serverid, httpPath, gonghuiID, sex, me,
		// optype, with any later fields ignored; otherwise id, name, level, sex.
		if(fields.length > 4)
		{
			for(int i = 0; i < fields.length; i++)
			{
				switch(i)
				{
				case 0:
					id = fields[i];
					break;
				case 1:
					name = fields[i];
					break;
				case 2:
					level = fields[i];
					break;
				case 3:
					serverid = fields[i];
					break;
				case 4:
					httpPath = fields[i];
					break;
				case 5:
					gonghuiID = fields[i];
					break;
				case 6:
					sex = fields[i];
					break;
				case 7:
					me = fields[i];
					break;
				case 8:
					optype = fields[i];
					break;
				}
			}
		}
		else
		{
			for(int i = 0; i < fields.length; i++)
			{
				switch(i)
				{
				case 0:
					id = fields[i];
					break;
				case 1:
					name = fields[i];
					break;
				case 2:
					level = fields[i];
					break;
				case 3:
					sex = fields[i];
					break;
				}
			}
		}
	}
	
}
