/*
 * Holds the menu text for four languages and the two stored options, sound on/off and language.
 * initStrings first calls load to restore the options from the "Options" record store, falling
 * back to sound on and language 0, then fills the strings table. Other code reads text as
 * strings[someKey][language] and changes soundEnabled or language directly. save writes both
 * options back as one 8-byte record, which load reads in the same order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Menu text in four languages, indexed as strings[key][language], plus the sound and language
 * options kept in the "Options" record store.
 */
public class GameSettings {
  /**
   * Each key is a row index into strings, so keys must stay distinct and below keyCount.
   */
  public final int startGameKey = 0;
  public final int continueGameKey = 1;
  public final int optionsKey = 2;
  public final int exitKey = 3;
  public final int creditsKey = 4;
  public final int readyKey = 5;
  public final int levelKey = 6;
  public final int soundOnKey = 7;
  public final int vibrationOnKey = 8;
  public final int soundOffKey = 9;
  public final int vibrationOffKey = 10;
  public final int yourScoreKey = 11;
  public final int highScoreKey = 12;
  public final int pressKeyKey = 13;
  public final int yesKey = 14;
  public final int noKey = 15;
  public final int easyKey = 16;
  public final int mediumKey = 17;
  public final int hardKey = 18;
  public final int difficultyKey = 19;
  public final int oopsKey = 20;
  public final int wellDoneKey = 21;
  public final int gamesWonKey = 22;
  public final int helpKey = 23;
  /**
   * keyCount sizes the first dimension of strings and must stay one more than the highest key, 23
   * here; otherwise the last rows are out of bounds.
   */
  public final int keyCount = 24;
  public String[][] strings = new String[keyCount][4];
  /**
   * languageNames[i] names column i of strings, so the same language index serves both arrays.
   */
  public String[] languageNames = new String[4];
  public boolean soundEnabled;
  /**
   * Used as the column index into strings; the options screen keeps it in 0..3 by wrapping from 3
   * back to 0.
   */
  public int language;

  public GameSettings() {}

  public void initStrings() {
    language = 0;
    soundEnabled = true;

    // load returns false when the store does not exist yet or any other record-store error occurs.
    // In either case both options go back to sound on and language 0, replacing anything load read
    // before it failed.
    if (!load()) {
      language = 0;
      soundEnabled = true;
    }

    languageNames[0] = "English";
    languageNames[1] = "Italiano";
    languageNames[2] = "Francais";
    languageNames[3] = "Espanol";

    // Each of the four blocks below sets all 24 keys for one language column. A new key needs a
    // line in every block, or that language's entry stays null.
    strings[startGameKey][0] = "Start Game";
    strings[continueGameKey][0] = "Continue Game";
    strings[optionsKey][0] = "Options";
    strings[exitKey][0] = "Exit";
    strings[creditsKey][0] = "Credits";
    strings[readyKey][0] = "Ready!!";
    strings[levelKey][0] = "Level";
    strings[soundOnKey][0] = "Sound ON";
    strings[soundOffKey][0] = "Sound OFF";
    strings[vibrationOnKey][0] = "Vibration ON";
    strings[vibrationOffKey][0] = "Vibration OFF";
    strings[yourScoreKey][0] = "Your Score:";
    strings[highScoreKey][0] = "High Score:";
    strings[pressKeyKey][0] = "Press a key";
    strings[yesKey][0] = "Yes";
    strings[noKey][0] = "No";
    strings[easyKey][0] = "Easy";
    strings[mediumKey][0] = "Medium";
    strings[hardKey][0] = "Hard";
    strings[difficultyKey][0] = "DIFFICULTY";
    strings[oopsKey][0] = "Oh! Nooo!!";
    strings[wellDoneKey][0] = "Well Done!!";
    strings[gamesWonKey][0] = "Games won: ";
    strings[helpKey][0] = "Help";

    strings[startGameKey][1] = "Inizio Gioco";
    strings[continueGameKey][1] = "Continua Gioco";
    strings[optionsKey][1] = "Opzioni";
    strings[exitKey][1] = "Esci";
    strings[creditsKey][1] = "Crediti";
    strings[readyKey][1] = "Pronto!!";
    strings[levelKey][1] = "Livello";
    strings[soundOnKey][1] = "Sonoro SI";
    strings[soundOffKey][1] = "Sonoro NO";
    strings[vibrationOnKey][1] = "Vibrazione SI";
    strings[vibrationOffKey][1] = "Vibrazione NO";
    strings[yourScoreKey][1] = "Punti:";
    strings[highScoreKey][1] = "Record:";
    strings[pressKeyKey][1] = "Premi un tasto";
    strings[yesKey][1] = "Si";
    strings[noKey][1] = "No";
    strings[easyKey][1] = "Facile";
    strings[mediumKey][1] = "Medio";
    strings[hardKey][1] = "Difficile";
    strings[difficultyKey][1] = "DIFFICOLTA";
    strings[oopsKey][1] = "Oh! Nooo!!";
    strings[wellDoneKey][1] = "Complimenti!!";
    strings[gamesWonKey][1] = "Codici scoperti: ";
    strings[helpKey][1] = "Istruzioni";

    strings[startGameKey][2] = "Commence le jeu";
    strings[continueGameKey][2] = "Reprendre le jeu";
    strings[optionsKey][2] = "Options";
    strings[exitKey][2] = "Quitter";
    strings[creditsKey][2] = "Credits";
    strings[readyKey][2] = "Vas y!!";
    strings[levelKey][2] = "Level";
    strings[soundOnKey][2] = "Sonor OUI";
    strings[soundOffKey][2] = "Sonor NO";
    strings[vibrationOnKey][2] = "Vibration OUI";
    strings[vibrationOffKey][2] = "Vibration NO";
    strings[yourScoreKey][2] = "Points:";
    strings[highScoreKey][2] = "Meilleur Points:";
    strings[pressKeyKey][2] = "Presser un bouton";
    strings[yesKey][2] = "Oui";
    strings[noKey][2] = "No";
    strings[easyKey][2] = "Facil";
    strings[mediumKey][2] = "Moyen";
    strings[hardKey][2] = "Difficile";
    strings[difficultyKey][2] = "DIFFICULTE";
    strings[oopsKey][2] = "Oh! Nooo!!";
    strings[wellDoneKey][2] = "Bravo!";
    strings[gamesWonKey][2] = "Codes decouverts: ";
    strings[helpKey][2] = "Instructions";

    strings[startGameKey][3] = "Empezar el juego";
    strings[continueGameKey][3] = "Continuar";
    strings[optionsKey][3] = "Opciones";
    strings[exitKey][3] = "Salida";
    strings[creditsKey][3] = "Creditos";
    strings[readyKey][3] = "Preparado!!";
    strings[levelKey][3] = "Nivel";
    strings[soundOnKey][3] = "Sonido SI";
    strings[soundOffKey][3] = "Sonido NO";
    strings[vibrationOnKey][3] = "Vibracion SI";
    strings[vibrationOffKey][3] = "Vibracion NO";
    strings[yourScoreKey][3] = "Marcar:";
    strings[highScoreKey][3] = "Record:";
    strings[pressKeyKey][3] = "Pulsar una tecla";
    strings[yesKey][3] = "Si";
    strings[noKey][3] = "No";
    strings[easyKey][3] = "Simple";
    strings[mediumKey][3] = "Medio";
    strings[hardKey][3] = "Dificil";
    strings[difficultyKey][3] = "DIFICULTAD";
    strings[oopsKey][3] = "Oh! Nooo!!";
    strings[wellDoneKey][3] = "Bien hencho!!";
    strings[gamesWonKey][3] = "Juegos ganados: ";
    strings[helpKey][3] = "Ayuda";
  }

  /**
   * The record layout is two ints, 8 bytes in all: the sound flag (1 on, 0 off), then language.
   * load must read them in this order.
   */
  public void save() {
    RecordStore rs = null;

    try {
      // Passing true creates the store on the first save, so the first call works even though no
      // record exists yet.
      rs = RecordStore.openRecordStore("Options", true);

      // With more than one record stored, the newest is deleted before the add. The new record
      // then gets the ID just below getNextRecordID, which is the one load reads.
      if (rs.getNumRecords() > 1) {
        rs.deleteRecord(rs.getNextRecordID() - 1);
      }

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);

      try {
        // load reads any value other than 1 as off, so only 1 and 0 are written.
        if (soundEnabled) {
          dos.writeInt(1);
        } else {
          dos.writeInt(0);
        }

        dos.writeInt(language);
      } catch (IOException error) {
      }

      // The two writeInt calls give 8 bytes, each int big-endian as DataOutputStream writes it.
      byte[] data = baos.toByteArray();
      rs.addRecord(data, 0, data.length);
      rs.closeRecordStore();
    } catch (RecordStoreException error) {
      // A failed delete or add still closes the store opened above.
      try {
        if (rs != null) {
          rs.closeRecordStore();
        }
      } catch (RecordStoreException closeError) {
      }
    }
  }

  public boolean load() {
    boolean success = false;
    RecordStore rs = null;

    try {
      // Opening with false makes a missing store throw RecordStoreNotFoundException instead of
      // creating an empty one, so a first run returns false.
      rs = RecordStore.openRecordStore("Options", false);
      // Record IDs grow by one per add, so the next ID minus one is the record that save added
      // last.
      int lastRecord = rs.getNextRecordID() - 1;
      ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(lastRecord));
      DataInputStream dis = new DataInputStream(bais);

      try {
        if (dis.readInt() == 1) {
          soundEnabled = true;
        } else {
          soundEnabled = false;
        }

        language = dis.readInt();
      } catch (IOException error) {
      }

      rs.closeRecordStore();
      // success is set once the store was opened and closed, even if a readInt inside the inner
      // try failed and left a field at its earlier value.
      success = true;
    } catch (RecordStoreNotFoundException error) {
      // A missing store is the normal first-run case; it returns false with no close, since
      // nothing was opened.
      success = false;
    } catch (RecordStoreException error) {
      // A failed read still closes the store opened above.
      try {
        if (rs != null) {
          rs.closeRecordStore();
        }
      } catch (RecordStoreException closeError) {
      }
    }

    return success;
  }
}
