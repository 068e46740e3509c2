/*
 * Only public fields, so the order can be read through getFields and its tradeCode set through
 * getField by reflection.
 */
package com.mellario.sdkproxy;

/**
 * The game's order. amount is in hundredths of a yuan; tradeCode is filled in after payment.
 */
public class PayOrder {
	public String orderCode;
	public int amount;
	public String title;
	public String description;
	public String callbackUrl;
	public String tradeCode;
}
