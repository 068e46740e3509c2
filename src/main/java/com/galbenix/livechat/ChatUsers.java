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
	
	public String reInfo()
	{
		return this.id + ":" + this.name + ":" + this.level + ":" + this.sex + ":" + this.gonghuiID + ":" + this.gonghuiName + ":" + this.serverid + ":" + this.optype;
	}
	public ChatUsers(String info)
	{
		this.gonghuiID = "000000";
		this.gonghuiName = "无";
		String ffe = info;
		
		ffe = ffe.replace("http://", "");
		String[] abc = ffe.split(":");
		if(abc.length > 4)
		{
			for(int i = 0; i < abc.length; i++)
			{
				switch(i)
				{
				case 0:
					id = abc[i];
					break;
				case 1:
					name = abc[i];
					break;
				case 2:
					level = abc[i];
					break;
				case 3:
					serverid = abc[i];
					break;
				case 4:
					httpPath = abc[i];
					break;
				case 5:
					gonghuiID = abc[i];
					break;
				case 6:
					sex = abc[i];
					break;
				case 7:
					me = abc[i];
					break;
				case 8:
					optype = abc[i];
					break;
				}
			}
		}
		else
		{
			for(int i = 0; i < abc.length; i++)
			{
				switch(i)
				{
				case 0:
					id = abc[i];
					break;
				case 1:
					name = abc[i];
					break;
				case 2:
					level = abc[i];
					break;
				case 3:
					sex = abc[i];
					break;
				}
			}
		}
	}
	
}
