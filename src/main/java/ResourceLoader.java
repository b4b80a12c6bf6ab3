/*
 * Registry of PNG images under short keys. loadAll registers 43 key/path pairs. cacheImage loads
 * the image for one index and appends it, and getImage finds a key and returns the image at the
 * same index. Images are appended in call order, so cacheImage must be called for indices 0, 1, 2
 * and so on in turn for keys and images to line up.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
    private Vector keys = new Vector();
    private Vector paths = new Vector();
    private Vector images = new Vector();

    public final void loadAll() {
        String base = "md/";
        addResource("car", base + "car");
        addResource("car-l", base + "car-l");
        addResource("car-r", base + "car-r");

        addResource("ni1");
        addResource("ni2");

        addResource("go0");
        addResource("go1");
        addResource("go2");
        addResource("go3");

        addResource("boom0");
        addResource("boom1");

        addResource("finish");

        int i = 0;
        while (i < 5) {
            addResource("a" + i);
            i++;
        }

        for (i = 0; i < 10; i++) {
            addResource("d" + i, "s/" + i);
        }

        for (i = 1; i < 10; i++) {
            addResource("n" + i, "n/" + i);
        }

        addResource("pin-l");
        addResource("pin-r");
        addResource("pns");
        addResource("pnt");
        addResource("pnn");
        addResource("kmh");
        addResource("perc");
    }

    public final int count() {
        return this.keys.size();
    }

    private void addResource(String name) {
        this.keys.addElement(name);
        this.paths.addElement(name);
    }

    private void addResource(String name, String path) {
        this.keys.addElement(name);
        this.paths.addElement(path);
    }

    /**
     * Paths resolve to "/" + path + ".png" in the application resources, so key "d3" maps to
     * /s/3.png. A failed load gives null, which is cached like any other image.
     */
    public static Image loadImage(String path) {
        Image img = null;
        try {
            img = Image.createImage("/" + path + ".png");
        } catch (IOException ex) {
        }
        return img;
    }

    public final void cacheImage(int index) {
        String path = (String) this.paths.elementAt(index);
        Image img = loadImage(path);
        this.images.addElement(img);
    }

    public final Image getImage(String key) {
        // If loadAll has run more than once, the first matching key wins.
        for (int i = 0; i < count(); i++) {
            if (key.equals(this.keys.elementAt(i))) {
                return (Image) this.images.elementAt(i);
            }
        }
        return null;
    }
}
