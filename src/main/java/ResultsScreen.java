/*
 * Leaderboard screen. The first frame draws the background and all 20 entries, and later frames
 * redraw only the top entry in a pulsing colour. FIRE sets game state 3.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ResultsScreen extends BaseCanvas {
    public final void paint(Graphics g) {
        if (super.frame == 0) {
            drawBackground(g);
            drawList(g);
        }
        drawHeader(g);
    }

    private void drawHeader(Graphics g) {
        int pulse = super.frame % 16;
        if (pulse > 7) {
            pulse = 15 - pulse;
        }
        // pulse runs from 0 up to 7 and back down over 16 frames, so green climbs to 224 in steps
        // of 32 while blue falls by the same amount.
        int c = pulse * 32;
        g.setColor(255, c, 255 - c);
        // times are stored in tenths of a second
        int m = super.gameState.leaderboard.times[0];
        // For example, 1300 tenths gives s 0 and 130 seconds, which is sec 10 and min 2, shown as
        // 2:10.0.
        int s = m % 10;
        m /= 10;
        int sec = m % 60;
        int min = m / 60;
        g.drawString(super.gameState.leaderboard.names[0] + " - " + min + ":" + sec + "." + s,
                super.screenWidth / 2, 5, 17);
    }

    private void drawList(Graphics g) {
        Font font = g.getFont();
        int spacing = font.getHeight() + 2;
        for (int i = 0; i < 20; i++) {
            int time = super.gameState.leaderboard.times[i];
            // Same split as the header, computed from the raw tenths, with 600 tenths to a minute.
            int tenths = time % 10;
            int sec = time / 10 % 60;
            int min = time / 600;
            BaseCanvas.drawText(g, super.gameState.leaderboard.names[i] + " - " + min + ":" + sec + "." + tenths,
                    super.screenWidth / 2, 5 + i * spacing, 16777215);
        }
    }

    public final void keyPressed(int key) {
        switch (key) {
            case Canvas.FIRE:
                super.gameState.setState(3);
                break;
        }
    }

    public final void tick() {
        super.frame++;
        // After 200 ticks the screen moves to state 3, the same as FIRE.
        if (super.frame > 200) {
            super.gameState.setState(3);
        }
    }
}
