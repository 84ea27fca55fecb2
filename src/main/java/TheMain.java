/*
 * Runs the game as a MIDlet. It builds the GameCanvas and shows it on construction, and it flags
 * the game as paused when the platform pauses the app. The canvas is stopped both when the
 * platform destroys the app and when the game quits itself.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class TheMain extends MIDlet implements CommandListener {

    private Display display = null;
    private GameCanvas canvas = new GameCanvas(this);

    public TheMain() {
        display = Display.getDisplay(this);
        display.setCurrent(canvas);
    }

    public void startApp() throws MIDletStateChangeException {

    }

    public void pauseApp() {
        // Renderer.paintGame shows the pause overlay while this flag is set.
        canvas.state.paused = true;

    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        display.setCurrent(null);
        canvas.stop();
    }

    public void commandAction(Command command, Displayable displayable) {

    }
    
    public void quit(){
        // notifyDestroyed does not call destroyApp, so the canvas is stopped here first.
        canvas.stop();
        notifyDestroyed();
    }
}
