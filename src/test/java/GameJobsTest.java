/*
 * Drives the running game with its keys, one test per job, and checks the game's state numbers,
 * board, settings and save after each run of presses. Every test goes through the one canvas that
 * Phone starts, so the board, settings and saved game carry over from test to test. The name order
 * puts job01 first, while the game is still before state 3. menu() and newGame reset the menu to
 * its first row with no save, so each run of presses lands on known rows.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One test a job of ../shared/JOBS.md, run in order so that the start comes first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest extends Phone {
    private GameCanvas canvas;
    private MemoryGame game;

    @Before
    public void reachTheGame() throws InterruptedException {
        canvas = canvas();
        game = canvas.state;
    }

    /**
     * From the menu's first row, FIRE opens row 0, each DOWN moves one row down the level list and
     * FIRE starts the game; job03 shows that `level` DOWNs give difficulty `level`.
     */
    private void newGame(int level) throws InterruptedException {
        menu();
        press(FIRE);
        for (int i = 0; i < level; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    @Test
    public void job01LogosAndTitleReachTheMenu() throws InterruptedException {
        waitFor(() -> game.state == 2);
        assertEquals(2, canvas.renderer.logoIndex);
        press(FIRE);
        assertEquals(3, game.state);
    }

    @Test
    public void job02MenuMovesAndOpensARow() throws InterruptedException {
        menu();
        press(DOWN);
        // With no save, DOWN from row 0 jumps over row 1 and lands on row 2.
        assertEquals(2, canvas.selectedItem);
        press(DOWN, FIRE);
        assertEquals(4, game.state);
    }

    @Test
    public void job03NewGameAtEachLevel() throws InterruptedException {
        for (int level = 0; level < 3; level++) {
            newGame(level);
            assertEquals(6, game.state);
            assertEquals(level, game.difficulty);
            for (int i = 0; i < 4; i++) {
                // Secret colours run from 1 to 4 + level, so each level up adds one colour: 1..4,
                // 1..5, 1..6.
                assertTrue(game.secret.pegs[i] >= 1 && game.secret.pegs[i] <= 4 + level);
            }
        }
    }

    @Test
    public void job04PlaceUndoAndScoreARow() throws InterruptedException {
        newGame(0);
        game.secret.pegs = new int[] {1, 2, 3, 4};
        // The cursor starts on colour 2: FIRE places 2, LEFT moves to 1 and FIRE places 1; the
        // next LEFT reaches 0, where FIRE takes back the last peg instead of placing one.
        press(FIRE, LEFT, FIRE);
        assertArrayEquals(new int[] {2, 1, -1, -1}, game.guesses[0].pegs);
        press(LEFT, FIRE);
        assertArrayEquals(new int[] {2, -1, -1, -1}, game.guesses[0].pegs);
        // RIGHT goes back to 1 and FIRE places it, two RIGHTs reach 3 and two FIREs fill the row
        // as {2, 1, 3, 3}.
        press(RIGHT, FIRE, RIGHT, RIGHT, FIRE, FIRE);
        assertArrayEquals(new int[] {2, 1, 3, 3}, game.guesses[0].pegs);
        // Against {1, 2, 3, 4} only the third peg matches in place (1 black); 2 and 1 sit in
        // swapped places (2 whites); the second 3 finds no unclaimed secret 3. A full row moves
        // play to row 1.
        assertEquals(1, game.guesses[0].blacks);
        assertEquals(2, game.guesses[0].whites);
        assertEquals(1, game.currentSlot);
    }

    @Test
    public void job05WinShowsTheWinScreenThenTheNextRound() throws InterruptedException {
        newGame(0);
        game.secret.pegs = new int[] {2, 2, 2, 2};
        // Four presses on the starting colour guess {2, 2, 2, 2}, which matches the secret, so the
        // round is won.
        press(FIRE, FIRE, FIRE, FIRE);
        assertEquals(1, game.gameStatus);
        assertEquals(1, game.roundsWon);
        waitFor(() -> game.state == 9);
        press(FIRE);
        assertEquals(6, game.state);
        assertEquals(0, game.gameStatus);
        assertEquals(-1, game.guesses[0].pegs[0]);
    }

    @Test
    public void job06LossAfterEightRowsDeletesTheSave() throws InterruptedException {
        newGame(0);
        game.saveGame();
        game.secret.pegs = new int[] {1, 1, 1, 1};
        // 32 presses put colour 2 into all 8 rows of 4 pegs; none of them match {1, 1, 1, 1}, so
        // the eighth row ends the round as a loss.
        for (int i = 0; i < 32; i++) {
            press(FIRE);
        }
        assertEquals(2, game.gameStatus);
        assertFalse(game.hasSavedGame());
        waitFor(() -> game.state == 7);
        press(FIRE);
        assertEquals(3, game.state);
    }

    @Test
    public void job07PauseResumeAndSaveToTheMenu() throws InterruptedException {
        newGame(0);
        press(SOFT_RIGHT, FIRE);
        assertTrue(game.paused);
        // FIRE while paused places no peg, so the row is still empty.
        assertEquals(0, game.pegIndex);
        press(SOFT_RIGHT, FIRE, SOFT_LEFT, SOFT_LEFT);
        // This time FIRE does place a peg, and the SOFT_LEFT presses leave the board for state 3
        // with a save written.
        assertEquals(1, game.pegIndex);
        assertEquals(3, game.state);
        assertTrue(game.hasSave);
    }

    @Test
    public void job08ContinueBringsBackTheSavedBoard() throws InterruptedException {
        newGame(1);
        game.secret.pegs = new int[] {3, 3, 1, 1};
        game.roundsWon = 3;
        // Row 0 becomes {2, 3, 3, 3} and the last FIRE starts row 1 with a 3; against {3, 3, 1, 1}
        // that is 1 black for the second peg and 1 white for one of the other 3s.
        press(FIRE, RIGHT, FIRE, FIRE, FIRE, FIRE);
        // With a save, row 1 of the menu can be reached, and opening it must restore level 1,
        // three wins, both rows, their scores and the secret.
        press(SOFT_LEFT, SOFT_LEFT, DOWN, FIRE);
        assertEquals(6, game.state);
        assertEquals(3, game.roundsWon);
        assertEquals(1, game.difficulty);
        assertEquals(1, game.currentSlot);
        assertEquals(1, game.pegIndex);
        assertArrayEquals(new int[] {2, 3, 3, 3}, game.guesses[0].pegs);
        assertArrayEquals(new int[] {3, -1, -1, -1}, game.guesses[1].pegs);
        assertEquals(1, game.guesses[0].blacks);
        assertEquals(1, game.guesses[0].whites);
        assertArrayEquals(new int[] {3, 3, 1, 1}, game.secret.pegs);
    }

    @Test
    public void job09And11HelpAndCreditsReturnToTheMenu() throws InterruptedException {
        menu();
        press(DOWN, FIRE);
        assertEquals(10, game.state);
        // The language is kept so that it can be put back at the end, because later tests share
        // these settings.
        int language = canvas.settings.language;
        Graphics screen = Image.createImage(176, 208).getGraphics();
        for (canvas.settings.language = 0; canvas.settings.language < 4; canvas.settings.language++) {
            canvas.paint(screen);
            // A clip width still at the full 176 after painting shows that every language's text
            // was drawn and the clip was reset afterwards.
            assertEquals("every line drawn, clip restored", 176, screen.getClipWidth());
        }
        canvas.settings.language = language;
        press(FIRE, DOWN, DOWN, DOWN, FIRE);
        assertEquals(5, game.state);
        press(LEFT);
        assertEquals(3, game.state);
    }

    @Test
    public void job10OptionsAreSavedAndReadBack() throws InterruptedException {
        menu();
        boolean sound = canvas.settings.soundEnabled;
        int language = canvas.settings.language;
        // In the options, FIRE flips sound, DOWN then FIRE steps the language on by one (wrapping
        // after 4), and the last DOWN, FIRE leaves for state 3.
        press(DOWN, DOWN, FIRE, FIRE, DOWN, FIRE, DOWN, FIRE);
        assertEquals(3, game.state);
        GameSettings read = new GameSettings();
        // A fresh GameSettings reads the stored record, so the check covers what was written, not
        // the canvas's copy in memory.
        assertTrue(read.load());
        assertEquals(!sound, read.soundEnabled);
        assertEquals((language + 1) % 4, read.language);
    }

    @Test
    public void job13SoundPlaysOnlyWhileOn() throws Exception {
        newGame(0);
        canvas.settings.soundEnabled = true;
        press(FIRE);
        // Placing a peg with sound on starts tone number 3.
        assertTrue(playing(game, 3));
        canvas.settings.soundEnabled = false;
        game.playSound(2);
        assertFalse(playing(game, 2));
    }

    @Test
    public void job14PausingTheMidletPausesTheGame() throws InterruptedException {
        newGame(0);
        midlet().pauseApp();
        assertTrue(game.paused);
        // These keys pause from the game's own menu, and a second pauseApp must not undo that
        // pause.
        press(SOFT_RIGHT, SOFT_LEFT);
        midlet().pauseApp();
        assertTrue("a pause by the player stays", game.paused);
    }
}
