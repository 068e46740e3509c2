/*
 * A plain holder; the two-argument constructor leaves sex, level and id null, and every field
 * stays public and mutable.
 */
package com.galbenix.livechat;

/**
 * An online user as ClientHelper keeps it.
 */
class User {
	public String name;
	public String ip;
	public String sex;
	public String level;
	public String id;

	public User(String name, String ip) {
		this.name = name;
		this.ip = ip;
	}

	public User(String name, String ip, String sex, String level, String id) {
		this(name, ip);
		this.sex = sex;
		this.level = level;
		this.id = id;
	}
}
