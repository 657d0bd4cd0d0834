/*
 * Robolectric tests of the two-player match: entering both names, setting a word for each player
 * (typed or drawn at random), then the two Game rounds and the result shown at the end. Tests seed
 * shared preferences, start activities with intent extras, and check the Intent each screen passes
 * on. The FromClass extra marks the round (3 for the first, 4 for the second). In the second
 * round, User1 carries whether player 1 won the first round.
 */
package pl.weldevo.hangthepiratesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

public class TwoPlayersTest extends AppTest {

    private static void players() {
        // commit() writes synchronously, so the names, words and scores are stored before any Game
        // reads them; word1 is the word player 1 guesses in the first round.
        prefs().edit().putString("player1", "Anna").putString("player2", "Boris").putInt("Difficult", 3)
                .putString("word1", "PES").putString("word2", "KÔŇ").commit();
    }

    /**
     * Starts Game as a round would be opened: mode goes into FromClass and user1 into User1.
     */
    private static Game round(int mode, int user1) {
        return start(Game.class, new Intent(RuntimeEnvironment.getApplication(), Game.class)
                .putExtra("FromClass", mode).putExtra("User1", user1));
    }

    private static void play(Game game, String... letters) {
        for (String letter : letters)
            guess(game, letter);
    }

    /** Two players: names, then a word for each, open the first round. */
    @Test
    public void namesAndWordsOpenTheFirstRound() {
        // Nonzero scores are seeded so the check below proves choosing names resets them; with -1
        // defaults, the sum is 0 only if both keys hold 0.
        prefs().edit().putInt("Player1Score", 4).putInt("Player2Score", 2).commit();
        MainActivity menu = start(MainActivity.class);
        tap(menu.findViewById(R.id.player2));
        ChooseNames names = start(ChooseNames.class, opened());
        ((EditText) names.findViewById(R.id.editTextPlayer1)).setText("Anna");
        // With only player 1 named, next shows the nonames toast and opens nothing.
        tap(names.findViewById(R.id.imagenext));
        assertEquals(string(R.string.nonames), ShadowToast.getTextOfLatestToast());
        assertNull(opened());
        EditText second = names.findViewById(R.id.editTextPlayer2);
        second.setText("Boris");
        // The keyboard's Done action on the second field acts like the next button.
        second.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertOpened(SetWords.class, opened());
        tap(names.findViewById(R.id.imagenext));
        Intent setWords = opened();
        assertOpened(SetWords.class, setWords);
        assertEquals("Anna", prefs().getString("player1", ""));
        assertEquals("Boris", prefs().getString("player2", ""));
        assertEquals(0, prefs().getInt("Player1Score", -1) + prefs().getInt("Player2Score", -1));

        SetWords words = start(SetWords.class, setWords);
        assertEquals("Anna", text(words, R.id.txtLayoutTittle));
        // SetWords is headed by the player now typing and asks for a word for the other player, so
        // the first word entered is player 2's.
        assertEquals(string(R.string.setwordfor) + " Boris", text(words, R.id.setWordTittle));
        tap(words.findViewById(R.id.imagenext));
        assertEquals(string(R.string.noword), ShadowToast.getTextOfLatestToast());
        EditText word = words.findViewById(R.id.editTextWord);
        word.setText("kôň");
        tap(words.findViewById(R.id.imagenext));
        // The word is kept as typed, lowercase, and its category is set to the own-word label.
        assertEquals("kôň", prefs().getString("word2", ""));
        assertEquals(string(R.string.own), prefs().getString("category2", ""));
        assertEquals("Boris", text(words, R.id.txtLayoutTittle));
        assertEquals(string(R.string.setwordfor) + " Anna", text(words, R.id.setWordTittle));
        // No screen opens until both words are set.
        assertNull(opened());
        word.setText("pes");
        word.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("pes", prefs().getString("word1", ""));
        assertEquals(string(R.string.own), prefs().getString("category1", ""));
        Intent round = opened();
        assertOpened(Game.class, round);
        assertEquals(3, round.getIntExtra("FromClass", 0));
    }

    @Test
    public void randomWordsAreDrawnOverAllNineCategories() throws Exception {
        SetWords words = start(SetWords.class);
        Set<String> drawn = new HashSet<>();
        // Random draws are repeated until all nine categories have appeared, with 300 tries as a
        // bound so an unlucky run ends instead of looping forever.
        for (int tries = 0; tries < 300 && drawn.size() < 9; tries++) {
            tap(words.findViewById(R.id.imageRandom));
            assertEquals(3, opened().getIntExtra("FromClass", 0));
            for (int player = 1; player <= 2; player++) {
                String category = prefs().getString("category" + player, "");
                drawn.add(category);
                int index = 1;
                // Finds the category's index by matching the resource strings category1, category2
                // and so on, then checks the word belongs to that category's list.
                while (!string(ReflectionHelpers.getStaticField(R.string.class, "category" + index)).equals(category))
                    index++;
                assertTrue(words(index).contains(prefs().getString("word" + player, "")));
            }
        }
        assertEquals(9, drawn.size());
    }

    /** Player 1 guesses word1, then player 2 word2; both win, so it is a draw. */
    @Test
    public void aRoundOfTwoPlayers() {
        players();
        Game first = round(3, 0);
        // In two-player rounds, the category field shows the guessing player's name, and the score
        // reads player 1 / player 2.
        assertEquals("Anna", text(first, R.id.textCategory));
        assertEquals("0/0", text(first, R.id.textScore));
        play(first, "P", "E", "S");
        assertEquals(1, prefs().getInt("Player1Score", 0));
        assertEquals("1/0", text(first, R.id.textScore));
        assertTrue(shows(first, R.id.endgameLayout));
        // Mid-match there is no next-word or menu button; the change-category button leads to the
        // next player instead.
        assertFalse(shows(first, R.id.imageNextWord) || shows(first, R.id.imageBackToMenu));
        assertEquals(string(R.string.nextPalyer), text(first, R.id.textChangeCategory));
        tap(first.findViewById(R.id.imageChangeCategory));
        Intent next = opened();
        // The second round is opened with FromClass 4 and User1 1, since player 1 won.
        assertEquals(4, next.getIntExtra("FromClass", 0));
        assertEquals(1, next.getIntExtra("User1", 0));

        Game second = start(Game.class, next);
        assertEquals("Boris", text(second, R.id.textCategory));
        play(second, "K", "Ô", "Ň");
        // Both players guessed their word, so the score is 1/1 and the end text reports a draw.
        assertEquals(string(R.string.draw), text(second, R.id.endGameText));
        assertEquals("1/1", text(second, R.id.textScore));
        assertEquals(string(R.string.nextgame), text(second, R.id.textChangeCategory));
        tap(second.findViewById(R.id.imageChangeCategory));
        assertOpened(SetWords.class, opened());
    }

    @Test
    public void theSecondRoundNamesTheWinnerOrADraw() {
        players();
        Game lost = round(4, 1);
        // None of these letters is in KÔŇ, so Boris does not guess his word; since User1 says Anna
        // won, she is named the winner.
        play(lost, "A", "B", "C", "D");
        assertEquals("Anna " + string(R.string.winUser), text(lost, R.id.endGameText));
        Game won = round(4, 0);
        play(won, "K", "Ô", "Ň");
        assertEquals("Boris " + string(R.string.winUser), text(won, R.id.endGameText));
        Game bothLost = round(4, 0);
        play(bothLost, "A", "B", "C", "D");
        // With User1 0 and Boris also failing, neither won and the end text reports a draw.
        assertEquals(string(R.string.draw), text(bothLost, R.id.endGameText));
    }
}
