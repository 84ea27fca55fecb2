/*
 * Checks the rules underneath the jobs on a MemoryGame of its own: scoring, the colour range and
 * undo, level rises, menu row jumps and saving. score fills the current row by setting the cursor
 * directly and calling placeGuess four times. Only the menu and save tests use the shared running
 * game through Phone.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules the jobs rest on. */
public class GameRulesTest extends Phone {
    private MemoryGame game = new MemoryGame(new GameSettings());

    /**
     * dragOffset is set to 0 so that cursorValue alone is the colour placed. The row index is read
     * first because placing the fourth peg moves currentSlot on.
     */
    private MemoryGame.Row score(int[] secret, int[] guess) {
        int row = game.currentSlot;
        game.secret.pegs = secret;
        for (int i = 0; i < 4; i++) {
            game.cursorValue = guess[i];
            game.dragOffset = 0;
            game.placeGuess();
        }
        return game.guesses[row];
    }

    @Test
    public void aRepeatedColourClaimsASecretPegOnce() {
        game.resetRound();
        // Guessing {5, 1, 1, 5} against {1, 2, 3, 4}: the only secret 1 can answer just one of the
        // two 1s, so the row scores 1 white, not 2.
        MemoryGame.Row row = score(new int[] {1, 2, 3, 4}, new int[] {5, 1, 1, 5});
        assertEquals(0, row.blacks);
        assertEquals(1, row.whites);
        // Every colour is present but out of place: 0 blacks and 4 whites.
        row = score(new int[] {1, 1, 2, 2}, new int[] {2, 2, 1, 1});
        assertEquals(0, row.blacks);
        assertEquals(4, row.whites);
    }

    @Test
    public void colourRangeAndUndoAtEachDifficulty() {
        for (int level = 0; level < 3; level++) {
            game.startGame(level);
            for (int step = 1; step <= 6; step++) {
                game.moveRight();
                // From colour 2 the cursor climbs until the top colour 4 + level; at level 0 the
                // six steps give 3, 4, 4, 4, 4, 4.
                assertEquals(Math.min(2 + step, 4 + level), game.cursorValue - game.dragOffset);
            }
            for (int step = 1; step <= 8; step++) {
                game.moveLeft();
                // Going down, it stops at 0, the undo slot; at level 2 the eight steps give 5, 4,
                // 3, 2, 1, 0, 0, 0.
                assertEquals(Math.max(4 + level - step, 0), game.cursorValue - game.dragOffset);
            }
        }
    }

    @Test
    public void levelRisesAfterTheFifthAndTenthWinAndStopsAtHard() {
        game.startGame(0);
        int[] levels = new int[15];
        for (int win = 0; win < 15; win++) {
            game.resetRound();
            // Each round is won with its first row, so entry n records the difficulty after n + 1
            // wins.
            score(new int[] {1, 1, 1, 1}, new int[] {1, 1, 1, 1});
            levels[win] = game.difficulty;
        }
        assertArrayEquals(new int[] {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2}, levels);
    }

    @Test
    public void menuJumpsOverContinueWithoutASaveAndClampsAtBothEnds() throws InterruptedException {
        MemoryGame running = menu();
        press(UP);
        assertEquals(0, canvas().selectedItem);
        press(DOWN);
        assertEquals(2, canvas().selectedItem);
        press(UP);
        assertEquals(0, canvas().selectedItem);
        press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
        assertEquals(5, canvas().selectedItem);
        // A save makes row 1 reachable, so after six UPs clamp at row 0, DOWN stops on row 1.
        running.saveGame();
        running.showMenu();
        press(UP, UP, UP, UP, UP, UP, DOWN);
        assertEquals(1, canvas().selectedItem);
    }

    @Test
    public void saveAndLoadKeepEveryField() throws InterruptedException {
        // canvas() starts the emulator, whose in-memory record store the save is written to.
        canvas();
        game.deleteSave();
        // Two saves first mean the final save writes over an existing record, and loading must
        // return that last write.
        game.saveGame();
        game.saveGame();
        game.roundsWon = 7;
        game.currentSlot = 3;
        game.pegIndex = 2;
        game.difficulty = 2;
        for (int i = 0; i < 8; i++) {
            game.guesses[i].pegs = new int[] {i, i + 1, i + 2, i + 3};
            game.guesses[i].whites = i % 3;
            game.guesses[i].blacks = i % 4;
        }
        game.secret.pegs = new int[] {6, 5, 4, 3};
        game.saveGame();
        MemoryGame loaded = new MemoryGame(new GameSettings());
        loaded.loadGame();
        assertEquals(7, loaded.roundsWon);
        assertEquals(3, loaded.currentSlot);
        assertEquals(2, loaded.pegIndex);
        assertEquals(2, loaded.difficulty);
        for (int i = 0; i < 8; i++) {
            assertArrayEquals(game.guesses[i].pegs, loaded.guesses[i].pegs);
            assertEquals(i % 3, loaded.guesses[i].whites);
            assertEquals(i % 4, loaded.guesses[i].blacks);
        }
        assertArrayEquals(game.secret.pegs, loaded.secret.pegs);
    }
}
