/*
 * Holds a person's id, name, guild role, sex and level as strings, either all empty or split from
 * a "||"-separated string.
 */
package com.galbenix.livechat;

class Person {
  public String id;
  public String name;
  public String gonghuizhiwu;
  public String sex;
  public String dengji;

  public Person() {
	id = "";
	name = "";
	gonghuizhiwu = "";
	sex = "";
	dengji = "";
  }
  
  public Person(String s){
	// The bars are escaped because split takes a regex. Values fill the fields in order, and
	// values beyond the fifth are ignored. Fields with no value stay null, not empty.
	String[] list = s.split("\\|\\|");
	for (int i = 0;i<list.length;i++) {
	  switch (i) {
		case 0:
		  id = list[i];
		  break;
		case 1:
		  name = list[i];
		  break;
		case 2:
		  gonghuizhiwu = list[i];
		  break;
		case 3:
		  sex = list[i];
		  break;
		case 4:
		  dengji = list[i];
		  break;
	  }
	}
  }
}
