/*
 * Tests of the one-player path and of the game screen: difficulty and category choice, guesses in
 * any letter case, hints, gallows steps and miss limits by difficulty, winning and losing with
 * their saved counts, the end panel's buttons, the back key and an unknown way of opening the
 * game. Most games are opened through AppTest.game with a fixed word, so each guess has a known
 * outcome.
 */
package pl.weldevo.hangthepiratesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

public class OnePlayerTest extends AppTest {

    /**
     * The category name passed to each game; per-difficulty statistics are stored under this name
     * followed by the difficulty and "Win" or "AllGames".
     */
    private static final String ANIMALS = "Zvieratá";

    private static int id(String name) {
        // Looks up an R.id field by name, so loops can reach category1image through category9image
        // and their texts.
        return ReflectionHelpers.getStaticField(R.id.class, name);
    }

    /** One player: each difficulty, then each category, opens a game with a word of it. */
    @Test
    public void difficultyAndCategoryOpenAGame() throws Exception {
        MainActivity menu = start(MainActivity.class);
        tap(menu.findViewById(R.id.player1));
        Intent screen = opened();
        int[] buttons = {R.id.imageEasy, R.id.imageMedium, R.id.imageHard};
        // Each pass starts Difficulty from the intent that was just opened and taps one level;
        // level 1 writes Difficult 1, and so on up to 3.
        for (int level = 1; level <= 3; level++) {
            Difficulty difficulty = start(Difficulty.class, screen);
            tap(difficulty.findViewById(buttons[level - 1]));
            assertEquals(level, prefs().getInt("Difficult", 0));
            assertOpened(Category.class, screen = opened());
        }
        Category category = start(Category.class, screen);
        Intent game = null;
        // Category i sends catInt i - 1, the label shown next to its image as the category name,
        // and a word from category i's asset file.
        for (int i = 1; i <= 9; i++) {
            tap(category.findViewById(id("category" + i + "image")));
            assertOpened(Game.class, game = opened());
            assertEquals(i - 1, game.getIntExtra("catInt", -1));
            assertEquals(text(category, id("category" + i + "text")), game.getCharSequenceExtra("category").toString());
            assertTrue(words(i).contains(game.getStringExtra("word")));
        }
        // The last intent built belongs to category 9, so the game's header must show category9's
        // name.
        Game pirates = start(Game.class, game);
        assertEquals(string(R.string.category9), text(pirates, R.id.textCategory));
        // Every character of the word, spaces included, gets one tile.
        assertEquals(game.getStringExtra("word").length(), shown(pirates).length());
    }

    @Test
    public void mixedCategoryDrawsOverAllNine() throws Exception {
        Category category = start(Category.class);
        Set<Integer> drawn = new HashSet<>();
        // Taps the mixed category up to 300 times and stops early once words from all nine lists
        // have been seen; a word found in several lists counts for each of them.
        for (int tries = 0; tries < 300 && drawn.size() < 9; tries++) {
            tap(category.findViewById(R.id.category10image));
            Intent game = opened();
            assertEquals(string(R.string.category10), game.getCharSequenceExtra("category").toString());
            for (int i = 1; i <= 9; i++) {
                if (words(i).contains(game.getStringExtra("word")))
                    drawn.add(i);
            }
        }
        assertEquals(9, drawn.size());
    }

    @Test
    public void aGuessRevealsEveryOccurrenceWhateverItsCaseAndAMissReddens() {
        // Difficulty 1 and the word "ananás", whose six letters give six empty tiles.
        Game game = game("ananás", ANIMALS, 0, 1);
        SoundPool sounds = ReflectionHelpers.getField(game, "sp");
        shadowOf(sounds).notifyResourceLoaded(R.raw.skrzypienie, true);
        ImageView gallows = game.findViewById(R.id.imageSzubienica);
        assertEquals("______", shown(game));
        // "A" reveals positions 0 and 2, shown in upper case, but not the "á" at position 4, which
        // has its own stone.
        guess(game, "A");
        assertEquals("A_A___", shown(game));
        assertEquals(R.drawable.kamykszary, stone(game, "A"));
        guess(game, "Á");
        // "Á" then reveals position 4, leaving only the two N tiles and the S tile empty.
        assertEquals("A_A_Á_", shown(game));
        assertEquals(R.drawable.kamykbialy, stone(game, "Z"));
        // Z is not in the word: its stone turns from white to red, the gallows moves to podest2
        // and the creak plays, because its load was reported above.
        guess(game, "Z");
        assertEquals(R.drawable.kamykczerwony, stone(game, "Z"));
        assertEquals(R.drawable.podest2, drawableOf(gallows));
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.skrzypienie));
        // A stone already tried counts no more.
        guess(game, "Z");
        assertEquals(R.drawable.podest2, drawableOf(gallows));
        assertFalse(shows(game, R.id.endgameLayout));
    }

    @Test
    public void aHintShowsEveryPlaceOfItsLetterOnceAndCanWin() {
        Game game = game("ANNA", ANIMALS, 0, 1);
        // The hint picks one letter of ANNA and reveals all of its places: either A at positions 0
        // and 3 or N at positions 1 and 2, so exactly two tiles show and they hold the same
        // letter.
        tap(game.findViewById(R.id.textPrompt));
        String hinted = shown(game).replace("_", "");
        assertEquals(2, hinted.length());
        assertEquals(hinted.charAt(0), hinted.charAt(1));
        assertEquals(R.drawable.kamykszary, stone(game, hinted.substring(0, 1)));
        assertFalse(shows(game, R.id.endgameLayout));
        // Guessing whichever letter the hint did not reveal completes the word.
        guess(game, hinted.startsWith("A") ? "N" : "A");
        assertEquals(string(R.string.youwin), text(game, R.id.endGameText));
        // Three draws in a word of one letter: the later ones fall on shown places.
        Game same = game("AAAAAA", ANIMALS, 0, 1);
        tap(same.findViewById(R.id.textPrompt));
        assertEquals("AAAAAA", shown(same));
        assertEquals(string(R.string.youwin), text(same, R.id.endGameText));
    }

    @Test
    public void aMissMovesTheGallowsByDifficulty() {
        for (int level = 1; level <= 3; level++) {
            Game game = game("PES", ANIMALS, 0, level);
            guess(game, "Z");
            // Level 1 moves to podest2, level 2 to podest3 and level 3 to podest4; the cast makes
            // both values compare as boxed integers through assertEquals(Object, Object).
            assertEquals(ReflectionHelpers.getStaticField(R.drawable.class, "podest" + (1 + level)),
                    (Object) drawableOf(game.findViewById(R.id.imageSzubienica)));
        }
    }

    @Test
    public void revealingTheLastLetterWinsAndCounts() {
        // Difficulty 2 and a word with diacritics and two spaces; the score starts at "0/0"
        // because preferences start empty in each Robolectric test.
        Game game = game("KÔŇ A PES", ANIMALS, 0, 2);
        assertEquals("0/0", text(game, R.id.textScore));
        for (String letter : new String[] {"K", "Ô", "Ň", "A", "P", "E"})
            guess(game, letter);
        assertFalse(shows(game, R.id.endgameLayout));
        guess(game, "S");
        // The two spaces read as '_', as explained for shown.
        assertEquals("KÔŇ_A_PES", shown(game));
        assertEquals(string(R.string.youwin), text(game, R.id.endGameText));
        assertTrue(shows(game, R.id.endgameLayout));
        assertFalse(shows(game, R.id.gridViewAlfabet));
        // The gallows first shows poof, and only after 3.5 s of delayed work has run does it
        // switch to win.
        assertEquals(R.drawable.poof, drawableOf(game.findViewById(R.id.imageSzubienica)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(R.drawable.win, drawableOf(game.findViewById(R.id.imageSzubienica)));
        // The key is "Zvieratá2Win": the category name followed by the difficulty.
        assertEquals(1, prefs().getInt(ANIMALS + "2Win", 0));
        assertEquals(1, prefs().getInt(ANIMALS + "2AllGames", 0));
        assertEquals("1/1", text(game, R.id.textScore));
    }

    @Test
    public void theGameIsLostAtTheMissLimitOfEachDifficulty() {
        // Index 0 is unused so the level indexes the array directly; none of the eleven miss
        // letters occurs in "pes".
        int[] limits = {0, 11, 6, 4};
        String[] misses = {"A", "B", "C", "D", "F", "G", "H", "I", "J", "K", "L"};
        for (int level = 1; level <= 3; level++) {
            Game game = game("pes", ANIMALS, 0, level);
            for (int i = 0; i < limits[level] - 1; i++)
                guess(game, misses[i]);
            assertFalse(shows(game, R.id.endgameLayout));
            // The miss at the limit ends the game: 11 misses at level 1, 6 at level 2 and 4 at
            // level 3.
            guess(game, misses[limits[level] - 1]);
            assertEquals(string(R.string.youloose), text(game, R.id.endGameText));
            assertEquals(R.drawable.loose, drawableOf(game.findViewById(R.id.imageSzubienica)));
            // On a loss the whole word is shown, in the case it was given.
            assertEquals("pes", shown(game));
            assertEquals(0, prefs().getInt(ANIMALS + level + "Win", 0));
            assertEquals(1, prefs().getInt(ANIMALS + level + "AllGames", 0));
            assertEquals("0/1", text(game, R.id.textScore));
        }
    }

    @Test
    public void endPanelButtons() throws Exception {
        Game game = game("PES", ANIMALS, 0, 1);
        // Back opens the end panel without ending the game, which makes its buttons reachable.
        back(game);
        // Robolectric only records started activities, so the game stays in place and all four
        // buttons can be tapped in one run.
        tap(game.findViewById(R.id.imageNextWord));
        Intent next = opened();
        assertOpened(Game.class, next);
        assertEquals(1, next.getIntExtra("FromClass", 0));
        assertEquals(ANIMALS, next.getCharSequenceExtra("category").toString());
        // catInt 0 makes the next word come from category1.txt.
        assertTrue(words(1).contains(next.getStringExtra("word")));
        tap(game.findViewById(R.id.imageChangeCategory));
        assertOpened(Category.class, opened());
        tap(game.findViewById(R.id.imageBackToMenu));
        Intent menu = opened();
        assertOpened(MainActivity.class, menu);
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        tap(game.findViewById(R.id.imagesound));
        assertOpened(SoundsSettings.class, opened());

        // The mixed category, with catInt 9, is carried over unchanged into the next word's
        // intent.
        Game mixed = game("PES", string(R.string.category10), 9, 1);
        back(mixed);
        tap(mixed.findViewById(R.id.imageNextWord));
        next = opened();
        assertEquals(string(R.string.category10), next.getCharSequenceExtra("category").toString());
        assertEquals(9, next.getIntExtra("catInt", 0));
    }

    @Test
    public void backOpensThePanelAndClosesItUntilTheGameEnds() {
        Game game = game("PES", ANIMALS, 0, 3);
        back(game);
        assertTrue(shows(game, R.id.endgameLayout));
        assertFalse(shows(game, R.id.gridViewAlfabet));
        assertEquals(string(R.string.closethist), text(game, R.id.endGameText));
        back(game);
        assertFalse(shows(game, R.id.endgameLayout));
        assertTrue(shows(game, R.id.gridViewAlfabet));
        // At difficulty 3, four misses lose the game, and the panel then shows the result.
        for (String letter : new String[] {"A", "B", "C", "D"})
            guess(game, letter);
        back(game);
        // After the game ends, back no longer closes the panel: two presses leave it shown.
        back(game);
        assertTrue(shows(game, R.id.endgameLayout));
    }

    @Test
    public void anUnknownOpeningShowsWordProblemAndCloses() {
        // FromClass 7 is not an opening the game handles, so it shows wordProblem and finishes.
        Game game = start(Game.class, new Intent().putExtra("FromClass", 7));
        assertEquals(string(R.string.wordProblem), ShadowToast.getTextOfLatestToast());
        assertTrue(game.isFinishing());
    }
}
