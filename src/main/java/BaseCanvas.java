import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen. ScreenManager is the one Canvas: it paints the current screen, steps it
 * once per tick through update and hands it the keys as game actions.
 */
public class BaseCanvas {
    public GameApp app = GameApp.getInstance();
    public GameApp gameState = this.app;
    public int width = this.app.screenWidth;
    public int height = this.app.screenHeight;
    public int screenWidth = this.app.screenWidth;
    public int screenHeight = this.app.screenHeight;
    public boolean needsRepaint = true;
    public int frame = 0;

    public void paint(Graphics g) {
    }

    public void keyPressed(int key) {
    }

    public void keyReleased(int key) {
    }

    /**
     * Called each time the screen becomes the current one.
     */
    public void reset() {
        this.needsRepaint = true;
        this.frame = 0;
    }

    /**
     * One step of the game loop; screens override either update or tick.
     */
    public void update() {
        tick();
    }

    public void tick() {
        this.frame++;
    }

    public void clearScreen(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
    }

    /**
     * The splash image centred on black.
     */
    public void drawBackground(Graphics g) {
        clearScreen(g);
        if (this.app.splashImage != null) {
            g.drawImage(this.app.splashImage, this.screenWidth / 2, this.screenHeight / 2, 3);
        }
    }

    public static void drawText(Graphics g, String text, int x, int y, int colour) {
        g.setColor(colour);
        g.drawString(text, x, y, 17);
    }
}
