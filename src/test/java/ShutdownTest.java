/*
 * Ends the shared game, so these tests go after every other one: one checks that destroyApp stops
 * the thread running GameCanvas.run, the other that the menu's last row ends the MIDlet.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs that end the game, run after every other test. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShutdownTest extends Phone {
    @Test
    public void closingTheMidletStopsTheGameLoop() throws Exception {
        canvas();
        Thread loop = gameLoop();
        midlet().destroyApp(true);
        loop.join(2000);
        assertFalse(loop.isAlive());
    }

    @Test
    public void exitFromTheMenuEndsTheMidlet() throws InterruptedException {
        TheMain midlet = midlet();
        canvas().state.showMenu();
        // Five DOWNs reach row 5, the last row, whatever the save state.
        press(DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
