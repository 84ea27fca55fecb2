/*
 * Runs the game on a full-screen canvas. The constructor wires up the settings, game state, timer
 * logic, key handler and renderer, then starts a thread that runs this object's frame loop. Each
 * frame calls update, repaints and sleeps. update, paint and keyPressed each switch on the shared
 * integer state.state to the matching logic, renderer or input method. stop ends the loop.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class GameCanvas extends FullCanvas implements Runnable {
	private Thread gameThread;

	private final int frameMillis;

	private TheMain midlet;

	public Renderer renderer;

	public GameSettings settings;

	public MemoryGame state;

	public GameTimer logic;

	private KeyHandler input;

	public int selectedItem;

	public GameCanvas(TheMain midlet) {
		// At 50 ms per frame the loop runs at most about 20 frames per second.
		this.frameMillis = 50;
		this.settings = new GameSettings();
		this.state = new MemoryGame(this.settings);
		this.logic = new GameTimer(this.state, this);
		this.input = new KeyHandler(this, this.state);
		this.selectedItem = 0;
		this.midlet = midlet;
		this.settings.initStrings();
		this.renderer = new Renderer(this);
		// The thread starts last, once every field is set, so run never sees a null collaborator.
		this.gameThread = new Thread(this);
		this.gameThread.start();
	}

	public void stop() {
		this.gameThread = null;
	}

	public void exitGame() {
		this.midlet.quit();
	}

	public void paint(Graphics graphics) {
		// The full screen is cleared to white before each screen draws.
		graphics.setColor(0xFFFFFF);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		// A state value with no case here leaves only the white background.
		switch (this.state.state) {
			case 1:
				this.renderer.paintLogo(graphics);
				break;
			case 2:
				this.renderer.paintTitle(graphics);
				break;
			case 3:
				this.renderer.paintMenu(graphics);
				break;
			case 4:
				this.renderer.paintOptions(graphics);
				break;
			case 5:
				this.renderer.paintAbout(graphics);
				break;
			case 6:
				this.renderer.paintGame(graphics);
				break;
			case 7:
				this.renderer.paintGameOver(graphics);
				break;
			case 8:
				this.renderer.paintDifficulty(graphics);
				break;
			case 9:
				this.renderer.paintWin(graphics);
				break;
			case 10:
				this.renderer.paintIntro(graphics);
				break;
		}
	}

	public void keyPressed(int keyCode) {
		switch (this.state.state) {
			case 1:
				this.input.handleLogoKey(keyCode);
				break;
			case 2:
				this.input.onBackKey(keyCode);
				break;
			case 3:
				this.input.handleMenuKey(keyCode);
				break;
			case 6:
				this.input.handleGameKey(keyCode);
				break;
			case 7:
				this.input.onQuitKey(keyCode);
				break;
			case 4:
				this.input.handleOptionsKey(keyCode);
				break;
			case 5:
			case 10:
				this.input.onCancelKey(keyCode);
				break;
			case 8:
				this.input.handleDifficultyKey(keyCode);
				break;
			case 9:
				// In state 9 any key resets the round directly, without going through the key
				// handler.
				this.state.resetRound();
				break;
		}
	}

	public void run() {
		// stop() clears gameThread, which ends the loop.
		while (this.gameThread != null) {
			long frameStart = System.currentTimeMillis();
			update();
			repaint();
			// This blocks until the pending paint finishes, so the measured elapsed time includes
			// drawing.
			serviceRepaints();
			long elapsed = System.currentTimeMillis() - frameStart;
			// wait out the remainder of the 50 ms frame
			if (elapsed < frameMillis) {
				synchronized (this) {
					try {
						wait(frameMillis - elapsed);
					} catch (Exception e) {
					}
				}
				continue;
			}
			// A frame that took 50 ms or more gets no wait, only a yield to other threads.
			Thread.yield();
		}
	}

	/**
	 * States 9 and 10 have no case here, so nothing advances on its own in them.
	 */
	private synchronized void update() {
		switch (this.state.state) {
			case 1:
				this.logic.advanceCounter();
				break;
			case 2:
				this.logic.onIdle();
				break;
			case 3:
				this.renderer.backdrop.update();
				this.logic.updateMenu();
				break;
			case 6:
				this.logic.checkTimeout();
				break;
			case 7:
				this.logic.updateGameOver();
				break;
			case 4:
				this.renderer.backdrop.update();
				this.logic.updateOptions();
				break;
			case 5:
				this.logic.updateAbout();
				break;
			case 8:
				this.renderer.backdrop.update();
				break;
		}
	}
}
