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

    /** Starts FS and steps it past loading, so that every screen is made. */
    static ScreenManager loaded() {
        ScreenManager sm = start();
        synchronized (sm) {
            while (sm.current instanceof LoadingScreen) {
                sm.step();
            }
        }
        return sm;
    }

    static void steps(ScreenManager sm, int ticks) {
        for (int i = 0; i < ticks; i++) {
            sm.step();
        }
    }

    /** Reads a private field of a screen, such as the race's speed. */
    static int field(Object screen, String name) {
        return ((Integer) get(screen, name)).intValue();
    }

    static Object get(Object screen, String name) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /** The screen as shown, row by row, as 0xRRGGBB. */
    static int[] shown(ScreenManager sm) {
        Image shown = Image.createImage(sm.getWidth(), sm.getHeight());
        sm.paint(shown.getGraphics());
        int[] rgb = new int[sm.getWidth() * sm.getHeight()];
        shown.getRGB(rgb, 0, sm.getWidth(), 0, 0, sm.getWidth(), sm.getHeight());
        return rgb;
    }

    /** Counts the pixels of one colour that the screen shows in rows y0..y1-1. */
    static int count(ScreenManager sm, int colour, int y0, int y1) {
        int[] rgb = shown(sm);
        int n = 0;
        for (int i = y0 * sm.getWidth(); i < y1 * sm.getWidth(); i++) {
            if ((rgb[i] & 0xffffff) == colour) {
                n++;
            }
        }
        return n;
    }
}
