/*
 * Copies an order's public fields into text by name so the plugin can read it without its class,
 * and writes the trade code back afterwards.
 */
package com.mellario.sdkproxy.entry;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's order as text values keyed by its field names, e.g. "orderCode" and "amount".
 */
public class OrderContext {
	private Map<String, String> values = new HashMap<String, String>();

	public static OrderContext createContext(Object order) throws IllegalAccessException {
		OrderContext context = new OrderContext();
		for (Field field : order.getClass().getFields()) {
			Object value = field.get(order);
			// A null field stays null rather than becoming the text "null"; other values go
			// through String.valueOf, e.g. amount 600 becomes "600".
			context.put(field.getName(), value == null ? null : String.valueOf(value));
		}
		return context;
	}

	/**
	 * Copies the trade code back onto the order.
	 */
	public static Object createOrder(Object order, OrderContext context) throws Exception {
		// The order needs a public tradeCode field, else NoSuchFieldException is thrown; a context
		// without tradeCode sets it to null.
		order.getClass().getField("tradeCode").set(order, context.get("tradeCode"));
		return order;
	}

	public String get(String key) {
		return values.get(key);
	}

	public void put(String key, String value) {
		values.put(key, value);
	}
}
