/*
 * Plain holder for one ffcard row, with every column kept as a string and filled by position in
 * DatabaseHelper.getUserCard, plus the skill row it links to. All fields stay null when no row
 * matches the key.
 */
package com.galbenix.livechat;

class UserCard {
  public String id;
  public String key;
  public String name;
  public String names;
  public String info;
  public String quality;
  public String attribute;
  public String img;
  public String mp;
  public String myexp;
  public String myexplose;
  public String crylose;
  public String maxlevel;
  public String getmoneycount;
  public String getmoneytype;
  public String basichp;
  public String basicatt;
  public String basicdef;
  public String basicdex;
  public String basicluc;
  public String uphp;
  public String upatt;
  public String updef;
  public String updex;
  public String upluc;
  public String skill;
  public String effect;
  public String orderid;
  public String from;
  public String make;
  public String froms;
  public String smelt;
  public String orderids;
  /**
   * Filled from the part of skill after its colon. It stays null when no card row was found.
   */
  public UserSkill myUserSkill;
}
