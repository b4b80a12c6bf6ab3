/*
 * Holds the single shared game object, created when the class loads, which carries screen size,
 * settings, resources, save data, leaderboard, splash image and the selected track. Screens reach
 * it through getInstance. init builds save data and leaderboard, save writes the store back, and
 * setState forwards screen changes to the screen manager.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameApp {
    private static GameApp instance = new GameApp();
    public MIDlet midlet;
    public Display display;
    public ScreenManager screenManager;
    public int screenWidth = 128;
    public int screenHeight = 128;
    public Settings settings = new Settings();
    public ResourceLoader resources = new ResourceLoader();
    public SaveData saveData = null;
    public Leaderboard leaderboard = null;
    public Image splashImage = null;
    /**
     * Track index that RaceGame passes to Background.load and to the curve profile on reset.
     */
    public int track = 0;

    private GameApp() {
    }

    public static GameApp getInstance() {
        return instance;
    }

    /**
     * SaveData and Leaderboard both exist before saveData.loadStore runs.
     */
    public final void init() {
        this.saveData = new SaveData();
        this.leaderboard = new Leaderboard();
        this.saveData.loadStore();
    }

    public final void save() {
        this.saveData.saveStore();
    }

    /**
     * screenManager must be assigned before any state is set.
     */
    public final void setState(int state) {
        this.screenManager.setScreen(state);
    }
}
