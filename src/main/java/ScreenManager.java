import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The one Canvas that FS shows. It owns the screens and runs the game loop: each 100 ms tick
 * paints the current screen into an offscreen image and then steps it, so a new screen is painted
 * before its first step. Keys reach the screen as game actions, or as the key code where a key has
 * none.
 */
public final class ScreenManager extends Canvas implements Runnable {
    private GameApp app = GameApp.getInstance();
    private Image buffer;
    volatile boolean running = false;
    BaseCanvas current;
    private PromoScreen promoScreen;
    private HelpScreen helpScreen;
    private RaceGame raceGame;
    private NameInputScreen nameInputScreen;
    private ResultsScreen resultsScreen;
    private MenuScreen menuScreen;
    private SystemInfoScreen systemInfoScreen;

    public final void init(MIDlet midlet) {
        this.app.midlet = midlet;
        this.app.display = Display.getDisplay(midlet);
        this.app.screenManager = this;
        this.app.screenWidth = getWidth();
        this.app.screenHeight = getHeight();
        this.buffer = Image.createImage(this.app.screenWidth, this.app.screenHeight);
        this.app.init();
        this.current = new LoadingScreen();
        this.current.reset();
        this.running = true;
        new Thread(this).start();
    }

    public final void run() {
        while (this.running) {
            long start = System.currentTimeMillis();
            step();
            repaint();
            long rest = 100 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 1 ? rest : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * One tick: the current screen is painted, then stepped.
     */
    final synchronized void step() {
        this.current.paint(this.buffer.getGraphics());
        this.current.update();
    }

    protected final void paint(Graphics g) {
        g.drawImage(this.buffer, 0, 0, 20);
    }

    private int toKey(int keyCode) {
        int action = 0;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
        }
        return action != 0 ? action : keyCode;
    }

    protected final synchronized void keyPressed(int keyCode) {
        this.current.keyPressed(toKey(keyCode));
    }

    protected final synchronized void keyReleased(int keyCode) {
        this.current.keyReleased(toKey(keyCode));
    }

    /**
     * The menu is made with the other screens, so it opens once loading is done.
     */
    public final synchronized void showMenu() {
        if (this.menuScreen != null) {
            setScreen(13);
        }
    }

    public final void exit() {
        this.running = false;
        ((FS) this.app.midlet).destroyApp(true);
        this.app.midlet.notifyDestroyed();
    }

    /**
     * Switches to the screen with the given number and resets it. The screens other than the
     * loading one read cached images, so they are made once loading is done (2).
     */
    public final synchronized void setScreen(int screen) {
        switch (screen) {
            case 2:
                this.promoScreen = new PromoScreen();
                this.helpScreen = new HelpScreen();
                this.raceGame = new RaceGame();
                this.nameInputScreen = new NameInputScreen();
                this.resultsScreen = new ResultsScreen();
                this.menuScreen = new MenuScreen();
                this.systemInfoScreen = new SystemInfoScreen();
                this.current = this.promoScreen;
                break;
            case 1:
                this.current = this.helpScreen;
                break;
            case 3:
                this.current = this.raceGame;
                break;
            case 25:
                this.current = this.nameInputScreen;
                break;
            case 26:
                this.app.leaderboard.insertTime(this.nameInputScreen.playerName, this.raceGame.elapsedTime);
                this.current = this.resultsScreen;
                break;
            case 13:
                this.current = this.menuScreen;
                break;
            case 911:
                this.current = this.systemInfoScreen;
                break;
            case 10:
                this.current = this.resultsScreen;
                break;
        }
        this.current.reset();
    }
}
