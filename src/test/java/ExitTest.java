/*
 * Presses the soft key labelled "Выход" on a loaded game and expects the loop's running flag
 * cleared and the MIDlet's emulator context gone.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ExitTest {
    @Test
    public void theExitKeyStopsTheLoopAndEndsTheMidlet() {
        ScreenManager sm = Emulator.loaded();
        Emulator.softKey("Выход");
        assertFalse(sm.running);
        assertNull(MIDletBridge.getMIDletContext(GameApp.getInstance().midlet));
    }
}
