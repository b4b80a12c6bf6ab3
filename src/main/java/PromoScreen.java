/*
 * Shows a centered logo and two text lines for 60 update ticks, then switches the screen manager
 * to screen 1. The black fill and logo are drawn only while needsRepaint is set, and paint clears
 * it. The text is redrawn on every paint.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PromoScreen extends BaseCanvas {
	private int frames = 0;
	private Image logoImage;

	public PromoScreen() {
		try {
			this.logoImage = Image.createImage("/pf.png");
		} catch (IOException ignored) {
		}

	}

	public final void paint(Graphics graphics) {
		if(needsRepaint) {
			graphics.setColor(0);
			graphics.fillRect(0, 0, super.width, height);
			this.drawLogo(graphics);
			needsRepaint = false;
		}

		graphics.setColor(16777215);
		graphics.drawString("www.gameportal.example", super.width / 2, 2, 17);
		graphics.drawString("тысячи java-игр", super.width / 2, height - 20, 17);
	}

	private void drawLogo(Graphics graphics) {
		if (logoImage != null) {
			int x = (super.width - logoImage.getWidth()) / 2;
			int y = (height - logoImage.getHeight()) / 2;
			graphics.drawImage(logoImage, x, y, 20);
		}

	}

	public final void update() {
		frames++;
		if(frames == 60) {
			app.screenManager.setScreen(1);
		}

	}
}
