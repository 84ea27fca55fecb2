/*
 * Turns raw key codes into game and menu actions, with one handler per screen. The handlers share
 * canvas.selectedItem as the highlighted row: UP and DOWN step it, each handler clamps it to its
 * own rows, and FIRE usually zeroes it before changing screen so the next screen starts at its top
 * row. Screens change through game.state or game.showMenu. The logo and back handlers also zero
 * the timer's tickCounter so the timed screens count afresh.
 */
import javax.microedition.lcdui.Canvas;

public class KeyHandler {
  private GameCanvas canvas;
  private MemoryGame game;

  public KeyHandler(GameCanvas canvasRef, MemoryGame gameRef) {
    canvas = canvasRef;
    game = gameRef;
  }

  public void handleLogoKey(int keyCode) {
    canvas.logic.tickCounter = 0;
    canvas.renderer.logoIndex = canvas.renderer.logoIndex + 1;

    // Past the last image the logo sequence ends in state 2, the same step the timer takes when it
    // advances past the last image.
    if (canvas.renderer.logoIndex > canvas.renderer.imagePaths.length - 1) {
      game.playSound(0);
      game.state = 2;
    }
  }

  public void onBackKey(int keyCode) {
    canvas.logic.tickCounter = 0;
    game.showMenu();
  }

  /**
   * selectedItem is the highlighted menu row, 0..5. Row 1 resumes the saved game and row 5 exits.
   */
  public void handleMenuKey(int keyCode) {
    int gameAction = canvas.getGameAction(keyCode);

    if (gameAction == Canvas.FIRE) {
      switch (canvas.selectedItem) {
        case 0:
          game.state = 8;
          canvas.selectedItem = 0;
          break;
        case 1:
          game.resumeGame();
          break;
        case 2:
          game.state = 10;
          canvas.selectedItem = 0;
          break;
        case 3:
          canvas.selectedItem = 0;
          game.state = 4;
          break;
        case 4:
          canvas.selectedItem = 0;
          game.state = 5;
          break;
        case 5:
          canvas.exitGame();
          break;
      }
    } else if (gameAction == Canvas.DOWN) {
      canvas.selectedItem = canvas.selectedItem + 1;

      // hasSave is refreshed by showMenu. Without a save, row 1 is skipped, so DOWN from 0 lands
      // on 2 and UP from 2 lands on 0.
      if ((canvas.selectedItem == 1) && !game.hasSave) {
        canvas.selectedItem = canvas.selectedItem + 1;
      }
    } else if (gameAction == Canvas.UP) {
      canvas.selectedItem = canvas.selectedItem - 1;

      if ((canvas.selectedItem == 1) && !game.hasSave) {
        canvas.selectedItem = canvas.selectedItem - 1;
      }
    }

    // The clamps run after the skip, so DOWN on row 5 stays at 5 and UP on row 0 stays at 0.
    if (canvas.selectedItem > 5) {
      canvas.selectedItem = 5;
    }

    if (canvas.selectedItem < 0) {
      canvas.selectedItem = 0;
    }
  }

  public void handleOptionsKey(int keyCode) {
    int gameAction = canvas.getGameAction(keyCode);

    if (gameAction == Canvas.FIRE) {
      switch (canvas.selectedItem) {
        case 0:
          canvas.settings.soundEnabled = !canvas.settings.soundEnabled;
          break;
        case 1:
          // Cycles 0, 1, 2, 3 and back to 0, matching the four columns of the settings strings.
          canvas.settings.language = canvas.settings.language + 1;

          if (canvas.settings.language > 3) {
            canvas.settings.language = 0;
          }

          break;
        case 2:
          canvas.selectedItem = 0;
          // Changes made on rows 0 and 1 stay only in memory until this row saves them.
          canvas.settings.save();
          game.showMenu();
          break;
      }
    } else if (gameAction == Canvas.DOWN) {
      canvas.selectedItem = canvas.selectedItem + 1;
    } else if (gameAction == Canvas.UP) {
      canvas.selectedItem = canvas.selectedItem - 1;
    }

    if (canvas.selectedItem > 2) {
      canvas.selectedItem = 2;
    }

    if (canvas.selectedItem < 0) {
      canvas.selectedItem = 0;
    }
  }

  public void onQuitKey(int keyCode) {
    game.showMenu();
  }

  public void handleGameKey(int keyCode) {
    // Once a round is won or lost, keys are ignored here, and the timer's checkTimeout moves the
    // game on.
    if (game.gameStatus != game.STATE_NONE) {
      return;
    }

    if (game.paused) {
      // While paused, -7 resumes and -6 saves the game and returns to the menu; other keys do
      // nothing.
      if (keyCode == -7) {
        game.togglePause();
      }

      if (keyCode == -6) {
        game.saveGame();
        game.showMenu();
      }

      return;
    }

    // Either soft key pauses the running game
    if ((keyCode == -6) || (keyCode == -7)) {
      game.togglePause();
      return;
    }

    int gameAction = canvas.getGameAction(keyCode);

    if (gameAction == Canvas.FIRE) {
      game.placeGuess();
    } else if (gameAction == Canvas.LEFT) {
      game.moveLeft();
    } else if (gameAction == Canvas.RIGHT) {
      game.moveRight();
    }
  }

  public void onCancelKey(int keyCode) {
    game.showMenu();
  }

  public void handleDifficultyKey(int keyCode) {
    int gameAction = canvas.getGameAction(keyCode);

    if (gameAction == Canvas.FIRE) {
      // The row number 0..2 is passed as the difficulty, which Row.fill turns into 4, 5 or 6
      // possible peg values.
      game.startGame(canvas.selectedItem);
      canvas.selectedItem = 0;
      return;
    } else if (gameAction == Canvas.DOWN) {
      canvas.selectedItem = canvas.selectedItem + 1;
    } else if (gameAction == Canvas.UP) {
      canvas.selectedItem = canvas.selectedItem - 1;
    }

    if (canvas.selectedItem > 2) {
      canvas.selectedItem = 2;
    }

    if (canvas.selectedItem < 0) {
      canvas.selectedItem = 0;
    }
  }
}
