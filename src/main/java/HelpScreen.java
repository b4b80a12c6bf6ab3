/*
 * Scrollable help screen. The first paint shows a wait message and the second wraps the help text
 * into lines that fit the screen, using the Graphics font. Later paints redraw only when
 * needsRepaint is set. UP and DOWN scroll by one line, and FIRE switches the screen manager to
 * screen 3.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends BaseCanvas {
    private int state = 0;
    private int scrollLine = 0;
    // '#' marks a line break
    private String helpText = "Форсаж 2006.##Тебе предстоит гонка с семью противниками.##У них лёгкие машины и они быстро разгоняются, но твой болид развивает большую скорость.##Догони соперников, обойди на повороте и финишируй первым!##У тебя есть секретное преимущество - азотный ускоритель - используй его в трудную минуту.##Другие игры смотрите на сайте:#www.racegames.example#wap.racegames.example";
    private String[] lines;

    /**
     * Greedy wrap: a line grows one character at a time while the text still fits within
     * screenWidth - 4 and the next character is not '#'. A '#' that ends a line is dropped. Two
     * '#' in a row give an empty line, so "A##B" becomes "A", "" and "B".
     */
    private void wrapText(Graphics g) {
        Vector v = new Vector();
        Font font = g.getFont();
        String remaining = this.helpText;
        while (remaining.length() > 0) {
            int lineLen = 0;
            while (lineLen < remaining.length() &&
                   font.stringWidth(remaining.substring(0, lineLen + 1)) <= super.screenWidth - 4 &&
                   remaining.charAt(lineLen) != '#') {
                lineLen++;
            }
            String line = remaining.substring(0, lineLen);
            remaining = remaining.substring(lineLen);
            if (remaining.length() > 0 && remaining.charAt(0) == '#') {
                remaining = remaining.substring(1);
            }
            v.addElement(line);
        }
        this.lines = new String[v.size()];
        v.copyInto(this.lines);
    }

    public final void paint(Graphics g) {
        String line;
        if (this.state == 0) {
            Font font = g.getFont();
            clearScreen(g);
            g.setColor(16776960);
            g.drawString("Пожалуйста,", super.screenWidth / 2, 20, 17);
            g.drawString("подождите...", super.screenWidth / 2, 20 + font.getHeight() + 2, 17);
            this.state = 1;
            return;
        }
        // Wrapping needs the Graphics font, so it runs inside paint, one paint after the wait
        // message is shown.
        if (this.state == 1) {
            wrapText(g);
            this.state = 2;
        }
        if (!super.needsRepaint) {
            return;
        }
        super.needsRepaint = false;
        Font font = g.getFont();
        clearScreen(g);
        g.setColor(16776960);
        int y = 2;
        int i = this.scrollLine;
        // Rows are filled from scrollLine down to the bottom edge, and rows past the last line are
        // drawn as empty strings.
        do {
            line = i < this.lines.length ? this.lines[i] : "";
            g.drawString(line, 2, y, 20);
            y += font.getHeight() + 2;
            i++;
        } while (y < super.screenHeight);
    }

    public final void keyPressed(int key) {
        switch (key) {
            case Canvas.UP:
                if (this.scrollLine > 0) {
                    this.scrollLine--;
                }
                break;
            case Canvas.DOWN:
                // Scrolling stops with the last line at the top, so at least one line always stays
                // visible.
                if (this.scrollLine < this.lines.length - 1) {
                    this.scrollLine++;
                }
                break;
            case Canvas.FIRE:
                super.app.screenManager.setScreen(3);
                break;
        }
        super.needsRepaint = true;
        System.gc();
    }
}
