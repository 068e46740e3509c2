/*
 * Until initfiltercode runs the word list is empty, so every text passes.
 */
package com.galbenix.livechat;

import android.content.Context;

/**
 * Checks chat text against the words in FilterWords.WORDS, as they stand when initfiltercode runs.
 */
class KeywordFilter {
	private String[] words = new String[] {};

	public void initfiltercode(Context context) {
		words = FilterWords.WORDS.clone();
	}

	public boolean isContentKeyWords(String content) {
		for (String word : words) {
			// Empty words are skipped because every string contains the empty string, which would
			// flag all text.
			if (word.length() > 0 && content.contains(word)) {
				return true;
			}
		}
		return false;
	}
}
