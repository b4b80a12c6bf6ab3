/*
 * Scrollable list of runtime facts: memory totals, screen size and five microedition system
 * properties. The list is built once in the constructor. Scrolling and drawing work as on the help
 * screen: UP and DOWN move the top line, and FIRE switches the screen manager to screen 13.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SystemInfoScreen extends BaseCanvas {
    private int scrollLine = 0;
    private String[] lines;

    public SystemInfoScreen() {
        buildLines();
    }

    private void buildLines() {
        Runtime rt = Runtime.getRuntime();
        Vector v = new Vector();
        // A collection is requested first so that MemFree reflects memory left after garbage is
        // reclaimed.
        rt.gc();
        v.addElement("MemTotal: " + rt.totalMemory());
        v.addElement("MemFree: " + rt.freeMemory());
        v.addElement("Screen: " + super.screenWidth + "x" + super.screenHeight);
        // A property the platform does not define shows as "null", because string concatenation
        // renders a null reference that way.
        v.addElement("Sys.config: " + System.getProperty("microedition.configuration"));
        v.addElement("Sys.profiles: " + System.getProperty("microedition.profiles"));
        v.addElement("Sys.platform: " + System.getProperty("microedition.platform"));
        v.addElement("Sys.locale: " + System.getProperty("microedition.locale"));
        v.addElement("Sys.encoding: " + System.getProperty("microedition.encoding"));
        this.lines = new String[v.size()];
        v.copyInto(this.lines);
    }

    public final void paint(Graphics g) {
        String line;
        if (!super.needsRepaint) {
            return;
        }
        super.needsRepaint = false;
        Font font = g.getFont();
        clearScreen(g);
        g.setColor(16776960);
        int y = 2;
        int i = this.scrollLine;
        // Fills rows from scrollLine to the bottom edge, and rows past the end are drawn as empty
        // strings.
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
                // on screen.
                if (this.scrollLine < this.lines.length - 1) {
                    this.scrollLine++;
                }
                break;
            case Canvas.FIRE:
                super.app.screenManager.setScreen(13);
                break;
        }
        super.needsRepaint = true;
        System.gc();
    }
}
