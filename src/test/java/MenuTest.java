/*
 * Opens the menu with the soft key labelled "Меню" and reads which of its three items is selected
 * from red pixels. FIRE on the second item moves the track on and saves it, FIRE on the first
 * returns to the race, and FIRE on the third shows the system info, whose FIRE comes back to the
 * menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MenuTest {
    private ScreenManager sm = Emulator.loaded();
    private GameApp app = GameApp.getInstance();

    @Test
    public void theMenuKeyOpensTheMenuThatChangesAndKeepsTheTrackAndReturnsToTheRace() {
        synchronized (sm) {
            Emulator.softKey("Меню");
            assertTrue(sm.current instanceof MenuScreen);
            Emulator.press(sm, Canvas.UP);
            Emulator.press(sm, Canvas.UP);
            sm.step();
            int item = Font.getDefaultFont().getHeight() + 4;
            // Items are the font height plus 4 tall and the three sit centred; with a 320-pixel
            // screen and a 16-pixel font, item is 20 and top is (320 - 60) / 2 = 130.
            int top = (sm.getHeight() - 3 * item) / 2;
            assertTrue("first item selected", Emulator.count(sm, 0xff0000, top, top + item - 2) > 0);
            Emulator.press(sm, Canvas.DOWN);
            sm.step();
            assertEquals(0, Emulator.count(sm, 0xff0000, top, top + item - 2));
            assertTrue(Emulator.count(sm, 0xff0000, top + item, top + 2 * item - 2) > 0);
            int track = this.app.track;
            Emulator.press(sm, Canvas.FIRE);
            // The track cycles through four values, so 3 wraps to 0.
            assertEquals((track + 1) % 4, this.app.track);
            // The test expects init to read the track back as it was saved.
            this.app.init();
            assertEquals("saved", (track + 1) % 4, this.app.track);
            Emulator.press(sm, Canvas.UP);
            Emulator.press(sm, Canvas.FIRE);
            assertTrue(sm.current instanceof RaceGame);
            Emulator.softKey("Меню");
            // The menu, opened over the race and left 201 ticks with no key, is expected to give
            // way to the results screen.
            Emulator.steps(sm, 201);
            assertTrue("idle", sm.current instanceof ResultsScreen);
        }
    }

    @Test
    public void systemShowsTheInfoAndFireReturnsToTheMenu() {
        synchronized (sm) {
            Emulator.softKey("Меню");
            Emulator.press(sm, Canvas.UP);
            Emulator.press(sm, Canvas.UP);
            Emulator.press(sm, Canvas.DOWN);
            Emulator.press(sm, Canvas.DOWN);
            Emulator.press(sm, Canvas.FIRE);
            assertTrue(sm.current instanceof SystemInfoScreen);
            sm.step();
            int row = Font.getDefaultFont().getHeight() + 2;
            assertTrue(Emulator.count(sm, 0xffff00, 2 + 7 * row, 2 + 8 * row) > 0);
            Emulator.press(sm, Canvas.FIRE);
            assertTrue(sm.current instanceof MenuScreen);
        }
    }
}
