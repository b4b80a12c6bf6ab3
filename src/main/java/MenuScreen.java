/*
 * Three-item menu screen drawn as stacked boxes, redrawn only when needsRepaint is set. UP and
 * DOWN move the selection, and FIRE acts on it. Item 0 sets game state 3, item 1 cycles the track
 * through 0..3 and saves it, and item 2 sets state 911. tick counts idle ticks and switches to
 * state 10 once more than 200 pass without a key press or reset.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends BaseCanvas {
    private int selected = 0;
    private String[] items = new String[]{"назад", "трасса: Москва", "система"};
    private int idleTimer = 0;

    public final void reset() {
        super.needsRepaint = true;
        this.idleTimer = 0;
    }

    public final void paint(Graphics g) {
        if (!super.needsRepaint) {
            return;
        }
        super.needsRepaint = false;
        // The second label follows gameState.track on each repaint. A track outside 0..3 keeps the
        // previous label.
        switch (super.gameState.track) {
            case 0:
                this.items[1] = "трасса: пустыня";
                break;
            case 1:
                this.items[1] = "трасса: Москва";
                break;
            case 2:
                this.items[1] = "трасса: Питер";
                break;
            case 3:
                this.items[1] = "трасса: ночь";
                break;
        }
        Font font = g.getFont();
        int itemHeight = font.getHeight() + 4;
        int totalHeight = this.items.length * itemHeight;
        // A list that fits is centred vertically; otherwise it is shifted so the selected item
        // sits at mid-screen. For example, three items with a 16-pixel font give itemHeight 20 and
        // totalHeight 60, so on a 160-pixel screen drawing starts at y 50.
        int startY = totalHeight < super.screenHeight ?
                (super.screenHeight - totalHeight) / 2 :
                super.screenHeight / 2 - this.selected * itemHeight;
        drawBackground(g);
        int i = 0;
        while (i < this.items.length) {
            g.setColor(0);
            // The selected item gets its own fill, outline and text colours, while the others
            // share one set.
            if (this.selected == i) {
                g.setColor(16711680);
            }
            g.fillRect(10, startY, super.screenWidth - 20, itemHeight - 2);
            g.setColor(10066329);
            if (this.selected == i) {
                g.setColor(16777215);
            }
            g.drawRect(10, startY, super.screenWidth - 20, itemHeight - 2);
            g.setColor(16776960);
            if (this.selected == i) {
                g.setColor(16777215);
            }
            g.drawString(this.items[i], super.screenWidth / 2, startY + 1, 17);
            startY += itemHeight;
            i++;
        }
    }

    public final void keyPressed(int key) {
        switch (key) {
            case Canvas.UP:
                if (this.selected > 0) {
                    this.selected--;
                }
                break;
            case Canvas.DOWN:
                if (this.selected < this.items.length - 1) {
                    this.selected++;
                }
                break;
            case Canvas.FIRE:
                // Each FIRE branch resets the idle timer and requests a repaint itself before
                // returning, just as the end of the method does for other keys.
                switch (this.selected) {
                    case 0:
                        super.gameState.setState(3);
                        this.idleTimer = 0;
                        super.needsRepaint = true;
                        System.gc();
                        return;
                    case 1:
                        super.gameState.track++;
                        if (super.gameState.track > 3) {
                            super.gameState.track = 0;
                        }
                        super.gameState.save();
                        this.idleTimer = 0;
                        super.needsRepaint = true;
                        System.gc();
                        return;
                    case 2:
                        super.gameState.setState(911);
                        this.idleTimer = 0;
                        super.needsRepaint = true;
                        System.gc();
                        return;
                }
                break;
        }
        this.idleTimer = 0;
        super.needsRepaint = true;
        System.gc();
    }

    public final void tick() {
        this.idleTimer++;
        // Keeps calling setState(10) on every later tick until reset or a key press sets the timer
        // back to zero.
        if (this.idleTimer > 200) {
            super.gameState.setState(10);
        }
    }
}
