package pl.weldevo.hangthepiratesk;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Word lists of the nine categories, read from assets/words/category1.txt to category9.txt, one
 * word a line, into static state that getFromCategory draws from.
 */
public class Words {

	private static final int CATEGORIES = 9;
	private static final Random random = new Random();
	/**
	 * Empty until a Words is built, so getFromCategory before that fails on the list lookup.
	 */
	private static List<List<String>> categories = new ArrayList<List<String>>();

	public Words(AssetManager assets) {
		List<List<String>> lists = new ArrayList<List<String>>();
		for (int i = 1; i <= CATEGORIES; i++) {
			// A category file that cannot be read still adds an empty list, so list index i-1
			// stays category i. Drawing from that empty list then throws, because nextInt(0) does.
			List<String> words = new ArrayList<String>();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						assets.open("words/category" + i + ".txt"), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					// Blank lines are skipped and the other lines are trimmed.
					if (line.trim().length() > 0)
						words.add(line.trim());
				}
				reader.close();
			} catch (IOException e) {
				Log.e("Words", "Cannot read category " + i, e);
			}
			lists.add(words);
		}
		categories = lists;
	}

	/**
	 * A random word of the category index 0 to 8 (category1 to category9).
	 */
	public static String getFromCategory(int category) {
		// Indexes run 0 to 8; anything else throws IndexOutOfBoundsException.
		List<String> words = categories.get(category);
		return words.get(random.nextInt(words.size()));
	}
}
