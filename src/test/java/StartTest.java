/*
 * Expects the game still loading, with the red bar 11 rows above the bottom gaining over 100
 * pixels between the first step and the promo screen, which then lasts exactly 60 ticks before
 * help.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {
    @Test
    public void loadingFillsTheBarThenThePromoRunsSixtyTicksThenHelp() {
        ScreenManager sm = Emulator.start();
        synchronized (sm) {
            assertTrue(sm.current instanceof LoadingScreen);
            int barRow = sm.getHeight() - 11;
            sm.step();
            int early = Emulator.count(sm, 0xff0000, barRow, barRow + 1);
            Emulator.stepTo(sm, PromoScreen.class);
            assertTrue(Emulator.count(sm, 0xff0000, barRow, barRow + 1) > early + 100);
            int ticks = 0;
            while (sm.current instanceof PromoScreen) {
                sm.step();
                ticks++;
            }
            assertEquals(60, ticks);
            assertTrue(sm.current instanceof HelpScreen);
        }
    }
}
