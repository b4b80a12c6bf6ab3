/*
 * Shows a splash and a progress bar while resources are cached, one per update tick. The
 * constructor picks the larger splash when both screen sides are at least 120, then calls loadAll.
 * Each update caches the image at index frames, and after the last one it switches to state 2.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends BaseCanvas {
    private int frames = 0;
    private int progress = 0;

    public LoadingScreen() {
        String size = "8";
        if (width >= 120 && height >= 120) {
            size = "12";
        }

        try {
            gameState.splashImage = Image.createImage("/spl" + size + ".png");
        } catch (IOException ignored) {
        }

        gameState.resources.loadAll();
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, super.width, super.height);
        this.drawBackground(graphics);
        this.drawProgressBar(graphics);
    }

    private void drawProgressBar(Graphics graphics) {
        int barWidth = super.width - 10;
        int barY = super.height - 14;
        graphics.setColor(16711680);
        graphics.fillRect(5, barY, barWidth, 7);
        graphics.setColor(16776960);
        graphics.fillRect(6, barY + 1, barWidth - 2, 6);
        graphics.setColor(16711680);
        graphics.drawRect(5, barY, barWidth, 7);
        // The red overlay width scales with progress: at 40 percent of a 118-pixel bar, 118*40/100
        // gives 47 covered pixels.
        graphics.fillRect(5, barY, barWidth * this.progress / 100, 7);
    }

    public final void update() {
        int count = this.app.resources.count();
        this.app.resources.cacheImage(this.frames);
        this.frames++;
        if (this.frames == count) {
            gameState.setState(2);
        }

        this.progress = this.frames * 100 / count;
    }
}
