package pl.weldevo.hangthepiratesk;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tile of the guessed word in Game's wordLayout: the letter when shown, an empty tile when
 * not. A space gets no tile.
 */
public class WordsView {

	private TextView tile;

	public WordsView(Context context, String letter, int wordLength, boolean shown) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		tile = new TextView(context);
		// Width 0 with weight 1 splits the row evenly, one share per letter, spaces included.
		tile.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		tile.setGravity(Gravity.CENTER);
		tile.setTypeface(Typeface.createFromAsset(context.getAssets(), "font5.ttf"));
		// The word row is 90% of the screen wide and 9% high; the letter fits its share of it.
		float size = Math.min(0.9f * metrics.widthPixels / wordLength, 0.09f * metrics.heightPixels);
		tile.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.7f * size);
		tile.setTextColor(0xFF000000);
		// A space keeps its share of the row but has no tile background, so it reads as a gap.
		if (!letter.equals(" "))
			tile.setBackgroundResource(R.drawable.podliterke);
		if (shown)
			tile.setText(letter);
	}

	public View getView() {
		return tile;
	}
}
