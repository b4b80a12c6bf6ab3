/*
 * Paints a per-scene backdrop. load reads the scene's images from a "sc<scene>/" folder and picks
 * sky and ground colors plus a horizon offset. drawScenery then fills sky and ground around a
 * given horizon row and tiles the sky image along it. The public scroll, barImage and sideImages
 * fields are shared with RaceGame, which moves scroll and draws the bar and side images itself.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Background extends GameBase {
	private Image skyImage = null;
	private int width;
	private int height;
	private int horizonOffset;
	public int scroll;
	public Image barImage = null;
	public Image[] sideImages = new Image[2];
	public int skyColor = 0;
	public int groundColor = 0;

	public Background() {
		this.width = super.app.screenWidth;
		this.height = super.app.screenHeight;
		this.horizonOffset = 0;
		this.scroll = 0;
	}

	public final void load(int scene) {
		String prefix = "sc" + scene + "/";
		this.skyImage = ResourceLoader.loadImage(prefix + "sky");
		this.barImage = ResourceLoader.loadImage(prefix + "barh");
		this.sideImages[0] = ResourceLoader.loadImage(prefix + "ct0");
		this.sideImages[1] = ResourceLoader.loadImage(prefix + "ct1");
		this.scroll = 0;
		// Scene 2 keeps this offset of 1. A scene number outside 0 to 3 also keeps the colors from
		// the previous load.
		this.horizonOffset = 1;
		switch(scene) {
			case 0:
				this.skyColor = 6711039;
				this.groundColor = 16764057;
				this.horizonOffset = 5;
				break;
			case 1:
				this.skyColor = 26316;
				this.groundColor = 10805535;
				this.horizonOffset = 0;
				break;
			case 2:
				this.skyColor = 3368652;
				this.groundColor = 5069659;
				break;
			case 3:
				this.skyColor = 255;
				this.groundColor = 10066329;
				this.horizonOffset = 0;
		}

	}

	public final void drawScenery(Graphics graphics, int horizon) {
		graphics.setColor(this.skyColor);
		graphics.fillRect(0, 0, this.width, horizon);
		graphics.setColor(this.groundColor);
		graphics.fillRect(0, horizon, this.width, this.height - horizon + 1);
		graphics.setColor(0);
		graphics.fillRect(0, horizon, this.width, 1);
		// The sky tiles horizontally from x, which moves one pixel per 10 scroll units. With
		// scroll 800, x is 30, so a copy is also drawn at 30 minus the image width to fill the
		// left gap.
		int x = -50 + this.scroll / 10;
		int y = horizon - this.skyImage.getHeight() + this.horizonOffset;
		int imageWidth = this.skyImage.getWidth();
		if (x > 0) {
			graphics.drawImage(this.skyImage, x - imageWidth, y, 20);
		}

		graphics.drawImage(this.skyImage, x, y, 20);
		if (x + imageWidth < this.width) {
			graphics.drawImage(this.skyImage, x + imageWidth, y, 20);
		}

	}
}
