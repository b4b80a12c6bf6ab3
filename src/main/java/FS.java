/*
 * Starts the game as a MIDlet. startApp builds a ScreenManager, lets it initialise with this
 * MIDlet, attaches the menu and exit commands, registers this object as their listener and makes
 * the screen current. Command presses are passed on to the screen's showMenu or exit.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * menuCommand and exitCommand are attached to the screen in startApp; commands are matched by
 * identity, so any other command instance is ignored.
 */
public class FS extends MIDlet implements CommandListener {
    private Command menuCommand = new Command("Меню", 1, 3);
    private Command exitCommand = new Command("Выход", 1, 3);
    private ScreenManager gameScreen;

    public final void startApp() {
        // startApp can run again after a pause, and each run replaces the screen with a new one.
        this.gameScreen = new ScreenManager();
        Display.getDisplay(this).isColor();
        this.gameScreen.init(this);
        this.gameScreen.addCommand(this.menuCommand);
        this.gameScreen.addCommand(this.exitCommand);
        this.gameScreen.setCommandListener(this);
        Display.getDisplay(this).setCurrent(this.gameScreen);
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
        Display.getDisplay(this).setCurrent(null);
        System.gc();
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == this.menuCommand) {
            this.gameScreen.showMenu();
        } else if (c == this.exitCommand) {
            this.gameScreen.exit();
        }
    }
}
