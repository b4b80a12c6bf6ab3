/*
 * Steps to the help screen and checks its yellow text by pixel counts: the first paint has yellow
 * in rows 20 to 39, then come wrapped lines with a blank row between paragraphs, scrolling that
 * stops at the last line, and FIRE switching to the race.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HelpTest {
    private static final int YELLOW = 0xffff00;

    @Test
    public void helpWrapsScrollsToItsLastLineAndFireStartsTheRace() {
        ScreenManager sm = Emulator.start();
        synchronized (sm) {
            Emulator.stepTo(sm, HelpScreen.class);
            sm.step();
            assertTrue("please wait", Emulator.count(sm, YELLOW, 20, 40) > 0);
            sm.step();
            // A text row is the default font height plus 2 pixels, counted from y = 2; with a
            // 16-pixel font, row 0 is y 2 to 19 and row 1 is y 20 to 37.
            int row = Font.getDefaultFont().getHeight() + 2;
            assertTrue(Emulator.count(sm, YELLOW, 2, 2 + row) > 0);
            assertEquals("blank line between paragraphs", 0, Emulator.count(sm, YELLOW, 2 + row, 2 + 2 * row));
            for (int i = 0; i < 100; i++) {
                Emulator.press(sm, Canvas.DOWN);
                sm.step();
            }
            assertTrue("last line at the top", Emulator.count(sm, YELLOW, 2, 2 + row) > 0);
            assertEquals(0, Emulator.count(sm, YELLOW, 2 + row, sm.getHeight()));
            Emulator.press(sm, Canvas.UP);
            sm.step();
            assertTrue(Emulator.count(sm, YELLOW, 2 + row, 2 + 2 * row) > 0);
            Emulator.press(sm, Canvas.FIRE);
            assertTrue(sm.current instanceof RaceGame);
        }
    }
}
