/*
 * Runs a code-breaking round: a hidden row of four random peg values, against which the player
 * fills up to eight guess rows, each scored in blacks (right value, right place) and whites (right
 * value, wrong place). moveLeft and moveRight set the value under the cursor, placeGuess writes it
 * into guesses[currentSlot], and checkGuess scores each full row. A round ends won on four blacks
 * or lost after the eighth row. Progress is kept in the "SaveGame" record store in one fixed int
 * layout, and tones play unless the settings turn sound off.
 */
import com.nokia.mid.sound.Sound;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class MemoryGame {
  public final int rowCount = 8;
  public Row[] guesses;
  public Row secret;
  public final int STATE_NONE = 0;
  public final int STATE_WON = 1;
  public final int STATE_LOST = 2;
  public int gameStatus;
  public boolean paused;
  public final int NO_CHOICE;
  public final int ZERO;
  public final int ONE;
  public final int TWO;
  public final int THREE;
  public final int FOUR;
  public final int FIVE;
  public final int STATE_SIX = 6;
  public final int SIX_SLOT;
  public final int SEVEN_SLOT;
  public final int EIGHT_SLOT;
  public int roundsWon;
  public int idleTicks;
  /**
   * state selects the current screen; showMenu sets 3 and resetRound sets 6, and the input and
   * timer classes set the other values.
   */
  public int state = 1;
  private Random random = new Random();
  public int cursorValue;
  public int dragOffset;
  public int currentSlot;
  public int pegIndex;
  public int difficulty;
  public boolean hasSave;
  public final int LEVEL_ZERO;
  public final int LEVEL_ONE;
  public final int LEVEL_TWO;
  public final int LEVEL_THREE;
  public final int LEVEL_FOUR;
  private Sound[] sounds;
  private GameSettings options;

  public MemoryGame(GameSettings settings) {
    paused = false;
    NO_CHOICE = -1;
    ZERO = 0;
    ONE = 1;
    TWO = 2;
    THREE = 3;
    FOUR = 4;
    FIVE = 5;
    SIX_SLOT = 6;
    SEVEN_SLOT = 7;
    EIGHT_SLOT = 8;
    roundsWon = 0;
    idleTicks = 0;
    cursorValue = 0;
    dragOffset = 0;
    currentSlot = 0;
    pegIndex = 0;
    difficulty = 0;
    LEVEL_ZERO = 0;
    LEVEL_ONE = 1;
    LEVEL_TWO = 2;
    LEVEL_THREE = 3;
    LEVEL_FOUR = 4;
    guesses = new Row[rowCount];
    secret = new Row();
    options = settings;

    for (int i = 0; i < rowCount; i = i + 1) {
      guesses[i] = new Row();
    }

    loadSounds();
  }

  public void togglePause() {
    paused = !paused;
  }

  public void startGame(int difficultyLevel) {
    difficulty = difficultyLevel;
    roundsWon = 0;
    paused = false;
    resetRound();
  }

  public void resetRound() {
    // checkGuess only ever adds to blacks and whites, so every row must be reset here before a new
    // round.
    state = 6;
    cursorValue = 2;
    dragOffset = 0;
    currentSlot = 0;
    pegIndex = 0;

    for (int i = 0; i < rowCount; i = i + 1) {
      guesses[i].reset();
    }

    secret.fill(difficulty);
    gameStatus = STATE_NONE;
  }

  public void resumeGame() {
    // startGame(0) resets the state, pause flag and rows first. loadGame then overwrites rows,
    // secret, counters and difficulty from the record, so a missing record leaves a fresh round at
    // difficulty 0.
    startGame(0);
    loadGame();
  }

  public void showMenu() {
    state = 3;
    hasSave = hasSavedGame();
  }

  /**
   * Above 2 the cursor drops by one. At 2 or below, dragOffset is raised instead; if it passes 0,
   * it is reset and the cursor drops, clamped at 0. From the reset state (2, 0), two presses give
   * values 1 and then 0, the erase value.
   */
  public void moveLeft() {
    if (cursorValue > 2) {
      cursorValue = cursorValue - 1;
    } else {
      dragOffset = dragOffset + 1;
    }

    if (dragOffset > 0) {
      dragOffset = 0;
      cursorValue = cursorValue - 1;

      if (cursorValue < 0) {
        cursorValue = 0;
      }
    }
  }

  public void moveRight() {
    // dragOffset falls to -difficulty before the cursor moves, and the cursor is capped at 4, so
    // the largest value is 4 + difficulty. With difficulty 2, three presses from (2, 0) give (2,
    // -1), (2, -2) and (3, -2), which are values 3, 4 and 5.
    if (dragOffset > -difficulty) {
      dragOffset = dragOffset - 1;

      if (dragOffset < -2) {
        cursorValue = cursorValue + 1;

        if (cursorValue > difficulty + 2) {
          cursorValue = difficulty + 2;
        }

        return;
      }
    } else {
      cursorValue = cursorValue + 1;

      if (cursorValue > 4) {
        cursorValue = 4;
      }

      return;
    }
  }

  public void placeGuess() {
    playSound(3);

    int color = cursorValue - dragOffset;

    // A value of 0 erases the last placed peg in this row instead of placing one; at pegIndex 0 it
    // does nothing.
    if (color == 0) {
      if (pegIndex > 0) {
        pegIndex = pegIndex - 1;
        guesses[currentSlot].pegs[pegIndex] = NO_CHOICE;
      }

      return;
    }

    guesses[currentSlot].pegs[pegIndex] = color;
    pegIndex = pegIndex + 1;

    // The fourth peg completes the row. checkGuess must run before currentSlot moves on, because
    // it scores guesses[currentSlot].
    if (pegIndex > 3) {
      checkGuess();
      pegIndex = 0;
      currentSlot = currentSlot + 1;

      // After the eighth row without a win, the round is lost and the save is deleted, so the menu
      // stops offering to resume it.
      if ((currentSlot > 7) && (gameStatus != STATE_WON)) {
        deleteSave();
        playSound(1);
        gameStatus = STATE_LOST;
        idleTicks = 0;
      }
    }
  }

  private void checkGuess() {
    int[] secretUsed = new int[4];
    int[] secretClaimed = new int[4];

    for (int i = 0; i < 4; i = i + 1) {
      secretUsed[i] = 0;
      secretClaimed[i] = 0;

      if (secret.pegs[i] == guesses[currentSlot].pegs[i]) {
        secretUsed[i] = 2;
        guesses[currentSlot].blacks = guesses[currentSlot].blacks + 1;
      }
    }

    // Each unmatched guess peg claims at most one unclaimed, non-black secret peg. Secret 1,2,3,4
    // against guess 2,2,1,1 gives a black at position 1. The first 2 finds only that used secret
    // peg, the first 1 claims secret position 0, and the last 1 finds it claimed, so the score is
    // 1 black and 1 white.
    for (int i = 0; i < 4; i = i + 1) {
      if (secretUsed[i] == 0) {
        for (int j = 0; j < 4; j = j + 1) {
          // secretClaimed marks secret pegs already claimed by a white.
          if ((secret.pegs[j] == guesses[currentSlot].pegs[i]) && (secretClaimed[j] == 0) && (secretUsed[j] == 0)) {
            secretClaimed[j] = 1;
            guesses[currentSlot].whites = guesses[currentSlot].whites + 1;
            break;
          }
        }
      }
    }

    if (guesses[currentSlot].blacks == 4) {
      playSound(2);
      gameStatus = STATE_WON;
      roundsWon = roundsWon + 1;
      idleTicks = 0;

      // Difficulty rises every five wins: from 0 at the fifth round won, since 5 - 0 > 4, and from
      // 1 at the tenth, since 10 - 5 > 4. It is then capped at 2.
      if ((roundsWon - (difficulty * 5)) > 4) {
        difficulty = difficulty + 1;
      }

      if (difficulty > 2) {
        difficulty = 2;
      }
    }
  }

  public void saveGame() {
    RecordStore recordStore = null;

    try {
      recordStore = RecordStore.openRecordStore("SaveGame", true);

      // This uses the same replace-the-newest scheme as the options record, so loadGame's
      // next-ID-minus-one read finds the record added here.
      if (recordStore.getNumRecords() > 1) {
        recordStore.deleteRecord(recordStore.getNextRecordID() - 1);
      }

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);

      // Layout: roundsWon, currentSlot, pegIndex and difficulty, then for each of the 8 rows its
      // four pegs, whites and blacks, then the four secret pegs. That is 56 ints or 224 bytes, and
      // loadGame reads them in the same order.
      try {
        dos.writeInt(roundsWon);
        dos.writeInt(currentSlot);
        dos.writeInt(pegIndex);
        dos.writeInt(difficulty);

        for (int i = 0; i < rowCount; i = i + 1) {
          for (int j = 0; j < 4; j = j + 1) {
            dos.writeInt(guesses[i].pegs[j]);
          }

          dos.writeInt(guesses[i].whites);
          dos.writeInt(guesses[i].blacks);
        }

        for (int k = 0; k < 4; k = k + 1) {
          dos.writeInt(secret.pegs[k]);
        }
      } catch (IOException error) {
      }

      byte[] buffer = baos.toByteArray();
      recordStore.addRecord(buffer, 0, buffer.length);
      recordStore.closeRecordStore();
    } catch (RecordStoreException error) {
      // A failed delete or add still closes the store opened above.
      try {
        if (recordStore != null) {
          recordStore.closeRecordStore();
        }
      } catch (RecordStoreException closeError) {
      }
    }
  }

  public void loadGame() {
    RecordStore recordStore = null;

    try {
      recordStore = RecordStore.openRecordStore("SaveGame", false);
      int recordId = recordStore.getNextRecordID() - 1;
      ByteArrayInputStream bais = new ByteArrayInputStream(recordStore.getRecord(recordId));
      DataInputStream dis = new DataInputStream(bais);

      try {
        roundsWon = dis.readInt();
        currentSlot = dis.readInt();
        pegIndex = dis.readInt();
        difficulty = dis.readInt();

        for (int i = 0; i < rowCount; i = i + 1) {
          for (int j = 0; j < 4; j = j + 1) {
            guesses[i].pegs[j] = dis.readInt();
          }

          guesses[i].whites = dis.readInt();
          guesses[i].blacks = dis.readInt();
        }

        for (int k = 0; k < 4; k = k + 1) {
          secret.pegs[k] = dis.readInt();
        }
      } catch (IOException error) {
      }

      recordStore.closeRecordStore();
    } catch (RecordStoreException error) {
      // A failed read still closes the store opened above.
      try {
        if (recordStore != null) {
          recordStore.closeRecordStore();
        }
      } catch (RecordStoreException closeError) {
      }
    }
  }

  public void deleteSave() {
    try {
      RecordStore.deleteRecordStore("SaveGame");
    } catch (RecordStoreException error) {
    }
  }

  public boolean hasSavedGame() {
    boolean found = false;

    try {
      // Only existence is tested. Opening with false throws RecordStoreNotFoundException when the
      // store is absent, and any other record-store error also leaves found false.
      RecordStore recordStore = RecordStore.openRecordStore("SaveGame", false);
      recordStore.closeRecordStore();
      found = true;
    } catch (RecordStoreNotFoundException error) {
      found = false;
    } catch (RecordStoreException error) {
    }

    return found;
  }

  private void loadSounds() {
    byte[] winData = { 2, 74, 58, 64, 4, 0, 23, 28, 78, 4, 96, 77, 8, 52, -61, 108, 47, 3, 16, 46, -125, 4, 0 };
    byte[] loseData = { 2, 74, 58, 64, 4, 0, 29, 28, -125, 8, 54, -124, -109, 65, 72, 19, -127, 68, -109, 98, 13, -80,
                        -45, 12, 32, 0 };
    byte[] scoreData = { 2, 74, 58, 64, 4, 0, 27, 28, -126, -88, 44, -62, -20, 49, 3, 48, 53, 3, 112, 56, -61, -116, 73,
                         84, 0, 0 };
    byte[] clickData = { 2, 74, 58, 64, 4, 0, 9, 28, 70, 8, 49, 0, 0 };

    // Index 1 plays on a loss, 2 on a full match, 3 on every placeGuess, and 0 when the logo
    // sequence ends.
    sounds = new Sound[4];
    sounds[0] = new Sound(winData, 1);
    sounds[1] = new Sound(loseData, 1);
    sounds[2] = new Sound(scoreData, 1);
    sounds[3] = new Sound(clickData, 1);

    for (int i = 0; i < 4; i = i + 1) {
      sounds[i].setGain(250);
    }
  }

  public void playSound(int soundIndex) {
    if (!options.soundEnabled) {
      return;
    }

    for (int i = 0; i < 4; i = i + 1) {
      sounds[i].stop();
    }

    sounds[soundIndex].play(1);
  }

  public class Row {
    public int[] pegs;
    public int blacks;
    public int whites;
    private Random random = new Random();

    {
      pegs = new int[4];
    }

    public void reset() {
      for (int i = 0; i < 4; i = i + 1) {
        pegs[i] = NO_CHOICE;
      }

      blacks = 0;
      whites = 0;
    }

    public void fill(int tier) {
      for (int i = 0; i < 4; i = i + 1) {
        // The char cast applies to nextInt before the %, giving 0..65535, so the remainder is
        // never negative and values run from 1 to 4 + tier. Tier 1 gives modulus 5 and values 1 to
        // 5.
        pegs[i] = (char) random.nextInt() % (6 - (2 - tier)) + 1;
      }
    }
  }
}
