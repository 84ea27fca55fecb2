/**
 * Drives the timed screens from repeated calls and shares tickCounter with KeyHandler, which
 * zeroes it on key presses. advanceCounter steps to the next logo once the counter passes 40, and
 * after the last image it sets state 2 and plays sound 0. onIdle shows the menu once the counter
 * passes 50. checkTimeout moves a won round to state 9 and a lost one to state 7 once idleTicks
 * passes 30.
 */
public class GameTimer {
  private MemoryGame game;
  private GameCanvas canvas;
  public final int frameLimit = 40;
  public int tickCounter = 0;

  public GameTimer(MemoryGame gameRef, GameCanvas canvasRef) {
    game = gameRef;
    canvas = canvasRef;
  }

  public void advanceCounter() {
    if (tickCounter > frameLimit) {
      tickCounter = 0;
      canvas.renderer.logoIndex = canvas.renderer.logoIndex + 1;

      if (canvas.renderer.logoIndex > canvas.renderer.imagePaths.length - 1) {
        game.state = 2;
        game.playSound(0);
      }
    } else {
      tickCounter = tickCounter + 1;
    }
  }

  public void onIdle() {
    tickCounter = tickCounter + 1;

    if (tickCounter > 50) {
      tickCounter = 0;
      game.showMenu();
    }
  }

  public void updateMenu() {
  }

  public void updateOptions() {
  }

  public void updateAbout() {
  }

  public void checkTimeout() {
    game.idleTicks = game.idleTicks + 1;

    if ((game.gameStatus == game.STATE_WON) && (game.idleTicks > 30)) {
      game.state = 9;
    } else {
      if ((game.gameStatus == game.STATE_LOST) && (game.idleTicks > 30)) {
        game.state = 7;
      }
    }
  }

  public void updateGameOver() {
  }
}
