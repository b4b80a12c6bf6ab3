import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

import static org.junit.Assert.assertTrue;

/**
 * Starts FS in MicroEmulator's headless mode, once per test JVM. A test holds the ScreenManager's
 * lock while it steps the game, so the game loop waits and no test waits out real time.
 */
final class Emulator {
    static ScreenManager start() {
        if (GameApp.getInstance().screenManager == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "FS"});
        }
        return GameApp.getInstance().screenManager;
    }

    static void stepTo(ScreenManager sm, Class screen) {
        for (int i = 0; i < 5000 && !screen.isInstance(sm.current); i++) {
            sm.step();
        }
        assertTrue("reached " + screen.getName(), screen.isInstance(sm.current));
    }

    /** Presses and releases a game action (Canvas.UP, Canvas.FIRE, ...) as the device sends it. */
    static void press(ScreenManager sm, int action) {
        sm.keyPressed(sm.getKeyCode(action));
        sm.keyReleased(sm.getKeyCode(action));
    }

    /** Presses the phone's soft key that shows this label. */
    static void softKey(String label) {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Object o : DeviceFactory.getDevice().getSoftButtons()) {
            org.microemu.device.impl.SoftButton soft = (org.microemu.device.impl.SoftButton) o;
            if (soft.getCommand() != null && soft.getCommand().getLabel().equals(label)) {
                for (Object b : DeviceFactory.getDevice().getButtons()) {
                    if (((J2SEButton) b).getName().equals(soft.getName())) {
                        input.buttonPressed((J2SEButton) b, '\0');
                        input.buttonReleased((J2SEButton) b, '\0');
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no soft key shows " + label);
    }

    /** Counts the pixels of one colour that the screen shows in rows y0..y1-1. */
    static int count(ScreenManager sm, int colour, int y0, int y1) {
        Image shown = Image.createImage(sm.getWidth(), sm.getHeight());
        sm.paint(shown.getGraphics());
        int[] rgb = new int[sm.getWidth() * (y1 - y0)];
        shown.getRGB(rgb, 0, sm.getWidth(), 0, y0, sm.getWidth(), y1 - y0);
        int n = 0;
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xffffff) == colour) {
                n++;
            }
        }
        return n;
    }
}
