import java.lang.reflect.Field;
import java.util.Map;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts TheMain once in MicroEmulator's headless runner and drives it with the phone's keys. */
class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private static GameCanvas canvas;

    static synchronized GameCanvas canvas() throws InterruptedException {
        if (canvas == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "TheMain"});
            waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof TheMain
                    && Display.getDisplay(midlet()).getCurrent() != null);
            canvas = (GameCanvas) Display.getDisplay(midlet()).getCurrent();
        }
        return canvas;
    }

    /** Leaves the game on the menu's first row, with no saved game. */
    static MemoryGame menu() throws InterruptedException {
        MemoryGame game = canvas().state;
        waitFor(() -> game.state >= 3);
        game.deleteSave();
        game.showMenu();
        press(UP, UP, UP, UP, UP);
        return game;
    }

    static TheMain midlet() {
        return (TheMain) MIDletBridge.getCurrentMIDlet();
    }

    static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            canvas().keyPressed(key);
        }
    }

    /** Polls for a timed change, for at most ten seconds. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Whether the stand-in tone player of the game's sound number index is playing. */
    static boolean playing(MemoryGame game, int index) throws Exception {
        Field sounds = MemoryGame.class.getDeclaredField("sounds");
        sounds.setAccessible(true);
        Object sound = ((Object[]) sounds.get(game))[index];
        Field playing = sound.getClass().getDeclaredField("playing");
        playing.setAccessible(true);
        return playing.getBoolean(sound);
    }

    /** The thread running GameCanvas.run. */
    static Thread gameLoop() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals("GameCanvas") && frame.getMethodName().equals("run")) {
                    return thread.getKey();
                }
            }
        }
        return null;
    }
}
