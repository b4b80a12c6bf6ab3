/*
 * Runs one pseudo-3D race to distance 150000 against seven rivals. The constructor precomputes
 * per-row road tables and one-pixel-high stripe images for the 88 road rows under the horizon.
 * update advances speed, distance, steering, curve and nitro each tick. paint redraws scenery,
 * road, roadside objects, finish line, rivals, car and HUD back to front. Rival movement, rival
 * collisions and crash speed loss happen inside paint. Helpers share scratch fields such as drawX,
 * drawY, tmpWidth and loopIndex, so each call overwrites them.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RaceGame extends BaseCanvas {
	
	
	private Image carImage = gameState.resources.getImage("car");
	private Image carLeftImage = gameState.resources.getImage("car-l");
	private Image carRightImage = gameState.resources.getImage("car-r");
	private Image finishImage = gameState.resources.getImage("finish");
	private Image pinLeftImage = gameState.resources.getImage("pin-l");
	private Image pinRightImage = gameState.resources.getImage("pin-r");
	private Image speedBarImage = gameState.resources.getImage("pns");
	private Image clockImage = gameState.resources.getImage("pnt");
	private Image boostIcon = gameState.resources.getImage("pnn");
	private Image kmhImage = gameState.resources.getImage("kmh");
	private Image percentImage = gameState.resources.getImage("perc");
	private Image[] boomImages = new Image[2];
	private Image[] rivalImages = new Image[5];
	private Image[] goImages = new Image[4];
	private Image[] digitImages = new Image[10];
	private Image[] numberImages = new Image[10];
	private Image[] nitroImages = new Image[2];
	/**
	 * Per road row, with 0 at the horizon and 87 nearest the car: roadScale is how far the row
	 * shifts per percent of curve plus sway, roadX is its center and roadHalfWidth is its half
	 * width.
	 */
	private int[] roadScale = new int[88];
	private int[] roadX = new int[88];
	private int[] roadHalfWidth = new int[88];
	/**
	 * Triangle wave over 32 steps: 0 to 7, 7 down to 0, -1 to -8, then -8 up to -1. update indexes
	 * it by distance/100.
	 */
	private int[] swayTable = new int[32];
	private Image[] stripeImages = new Image[88];
	private Image[] altStripeImages = new Image[88];
	/**
	 * Race distance of each rival, on the same scale as distance. Even indexes drive right of the
	 * road center and odd ones left.
	 */
	private int[] rivalPositions = new int[7];
	private Background background = new Background();
	private SpeedProfile curveProfile = new SpeedProfile();
	/**
	 * Player offset from the road center, clamped to -350..350 in update. Negative is left.
	 */
	public int steering = 0;
	public int steerInput = 0;
	private int rivalRow = 0;
	private int speed = 0;
	/**
	 * 1 while accelerating, -1 while DOWN is held, and -5 forced after the finish. update adds it
	 * to speed.
	 */
	private int throttle = 0;
	private int distance = 0;
	private int curve = 0;
	/**
	 * Counts down one per update from 39 to 0. Physics starts once it is below 10.
	 */
	private int countdown = 0;
	public int elapsedTime = 0;
	private int leftCrashTimer = 0;
	private int rightCrashTimer = 0;
	private int nitroFuel = 0;
	private boolean nitroActive = false;
	/**
	 * Field initializers run in textual order, so centerX and baseY must stay after these. baseY
	 * is the horizon row, and road row n is drawn at baseY + 1 + n.
	 */
	private int screenWidth = gameState.screenWidth;
	private int screenHeight = gameState.screenHeight;
	private int sway = 0;
	private int centerX = screenWidth / 2;
	private int baseY = screenHeight - 88;
	/**
	 * Scratch values shared by the drawing helpers. Each helper overwrites them, so nothing may
	 * depend on them across calls.
	 */
	private int drawX;
	private int drawY;
	private int tmpWidth;
	private int tmpX;
	private int stripeWidth;
	private int tmpSlice;
	private int loopIndex;
	private int sideType;
	private Image currentImage;
	private Graphics graphics;

	public RaceGame(){
		loopIndex = 0;
		while (loopIndex < 5) {
			rivalImages[loopIndex] = gameState.resources.getImage("a"+ loopIndex);
			++loopIndex;
		}
		loopIndex = 0;
		while (loopIndex < 4) {
			goImages[loopIndex] = gameState.resources.getImage("go" + loopIndex);
			++loopIndex;
		}
		loopIndex = 0;
		while (loopIndex < 10) {
			digitImages[loopIndex] = gameState.resources.getImage("d" + loopIndex);
			++loopIndex;
		}
		loopIndex = 1;
		while (loopIndex < 10) {
			numberImages[loopIndex] = gameState.resources.getImage("n" + loopIndex);
			++loopIndex;
		}
		nitroImages[0] = gameState.resources.getImage("ni1");
		nitroImages[1] = gameState.resources.getImage("ni2");
		boomImages[0] = gameState.resources.getImage("boom0");
		boomImages[1] = gameState.resources.getImage("boom1");
		loopIndex = 0;
		while (loopIndex < 88) {
			// Fill roadScale from the bottom up with a growing quadratic, so far rows shift most
			// on curves. With centerX 64, row 0 gets (87 + 1513) * 64 / 1636 = 62 and row 87 gets
			// 0.
			roadScale[87 - loopIndex] = (loopIndex + loopIndex * loopIndex / 5) * centerX / 1636;
			++loopIndex;
		}
		loopIndex = 0;
		while (loopIndex < 88) {
			roadX[loopIndex] = centerX;
			// Half width grows from 12 at the horizon to 55 at the bottom row.
			roadHalfWidth[loopIndex] = 12 + loopIndex / 2;
			++loopIndex;
		}
		loopIndex = 0;
		while (loopIndex < 8) {
			swayTable[loopIndex] = loopIndex;
			swayTable[8 + loopIndex] = 7 - loopIndex;
			swayTable[16 + loopIndex] = -loopIndex - 1;
			swayTable[24 + loopIndex] = -(8 - loopIndex);
			++loopIndex;
		}
		sideType = 311;
		loopIndex = 0;
		while (loopIndex < 88) {
			// Each row gets two images twice the half width wide: a gray base with tinted
			// shoulders that brighten toward the car.
			stripeWidth = roadHalfWidth[loopIndex] * 2;
			stripeImages[loopIndex] = Image.createImage(stripeWidth, 1);
			Graphics stripeGraphics = stripeImages[loopIndex].getGraphics();
			altStripeImages[loopIndex] = Image.createImage(stripeWidth, 1);
			Graphics altStripeGraphics = altStripeImages[loopIndex].getGraphics();
			stripeGraphics.setColor(loopIndex, loopIndex, loopIndex);
			stripeGraphics.fillRect(0, 0, stripeWidth, 1);
			tmpWidth = 5 + stripeWidth / 40 + loopIndex % 2;
			stripeGraphics.setColor(loopIndex * 61 / 30, loopIndex * 35 / 20, loopIndex * 71 / 50);
			stripeGraphics.fillRect(0, 0, tmpWidth, 1);
			stripeGraphics.fillRect(stripeWidth - tmpWidth, 0, tmpWidth, 1);
			// The alternate copy is taken before the light edge lines below are added. As a
			// result, only the plain stripe carries those lines, and only the alternate carries
			// the center line drawn next.
			altStripeGraphics.drawImage(stripeImages[loopIndex], 0, 0, 20);
			tmpWidth = 1 + stripeWidth / 60;
			tmpX = loopIndex % 2;
			if (tmpWidth > 1) {
				tmpX = 0;
			}
			altStripeGraphics.setColor(64 + loopIndex * 2, 64 + loopIndex * 2, 0);
			altStripeGraphics.fillRect(stripeWidth / 2 + tmpX, 0, tmpWidth, 1);
			tmpWidth = 1 + stripeWidth / 40;
			tmpX = loopIndex % 2;
			if (loopIndex < 1000) {
				tmpX = 0;
			}
			stripeGraphics.setColor(13421772);
			stripeGraphics.fillRect(2 + tmpX, 0, tmpWidth, 1);
			stripeGraphics.fillRect(stripeWidth - 2 - tmpWidth - tmpX, 0, tmpWidth, 1);
			++loopIndex;
		}

	}

	public final void reset() {
		super.reset();
		speed = 0;
		distance = 0;
		throttle = 1;
		curve = 0;
		steerInput = 0;
		background.load(gameState.track);
		curveProfile.loadTrack(gameState.track);
		// Rivals start ahead of the player in pairs at the same distance, one per lane, with the
		// last one alone.
		rivalPositions[0] = 1300;
		rivalPositions[1] = 1300;
		rivalPositions[2] = 1100;
		rivalPositions[3] = 1100;
		rivalPositions[4] = 700;
		rivalPositions[5] = 700;
		rivalPositions[6] = 100;
		// Starting at -250 keeps the player outside the collision test for rival 6, which starts
		// only 100 ahead in the right lane.
		steering = -250;
		countdown = 39;
		leftCrashTimer = 0;
		rightCrashTimer = 0;
		elapsedTime = 0;
		nitroFuel = 150;
		nitroActive = false;
	}

	private void drawNumber(int x, int y, int value, int digitCount) {
		// Draws exactly digitCount digits right to left, 4 pixels apart, with leading zeros;
		// higher digits are dropped. Value 57 with 3 digits draws 0, 5 and 7 at x, x+4 and x+8. It
		// overwrites loopIndex.
		int remaining = value;

		for(loopIndex = 0; loopIndex < digitCount; ++loopIndex) {
			value = remaining % 10;
			graphics.drawImage(digitImages[value], x + digitCount * 4 - (loopIndex + 1) * 4, y, 20);
			remaining /= 10;
		}

	}

	private void drawGauges() {
		// Vertical track on the right edge, starting at y 18 and tmpSlice tall. Pins rise with
		// progress toward 150000.
		tmpSlice = screenHeight - 23;
		this.graphics.setColor(0);
		this.graphics.fillRect(screenWidth - 7, 18, 3, tmpSlice);
		this.graphics.setColor(16776960);
		currentImage = pinRightImage;
		drawX = screenWidth - 5 + 2;
		loopIndex = 0;

		// Passes 0 to 6 place the rival pins. The eighth pass switches to red, the left pin image
		// and the player's distance, 6 pixels further left.
		while (loopIndex < 8) {
			if (loopIndex < 7) {
				tmpWidth = rivalPositions[loopIndex] * tmpSlice / 150000;
			} else {
				this.graphics.setColor(16711680);
				tmpWidth = distance * tmpSlice / 150000;
				currentImage = pinLeftImage;
				drawX -= 6;
			}

			if (tmpWidth > tmpSlice) {
				tmpWidth = tmpSlice;
			}

			// With screenHeight 128, tmpSlice is 105, so distance 75000 rises 52 and places the
			// pin at y 68.
			drawY = 18 + tmpSlice - tmpWidth - 3;
			graphics.drawImage(currentImage, drawX, drawY, 17);
			++loopIndex;
		}

	}

	private void drawBoost() {
		drawX = screenWidth - boostIcon.getWidth() - 1;
		drawY = 1;
		graphics.drawImage(boostIcon, drawX, drawY, 20);
		graphics.setColor(0);
		// Fuel maps onto a 39-pixel gauge, and the black rectangle hides the empty part. At fuel
		// 75, 19 pixels remain, 20 are covered and the number reads 050, since fuel*10/15 turns
		// 150 into 100.
		loopIndex = nitroFuel * 39 / 150;
		if (loopIndex > 39) {
			loopIndex = 39;
		}

		if (loopIndex < 39) {
			graphics.fillRect(drawX + 9, drawY + 1, 39 - loopIndex, 7);
		}

		drawNumber(drawX + 22, drawY + 10, nitroFuel * 10 / 15, 3);
		graphics.drawImage(percentImage, drawX + 22 + 12, drawY + 10, 20);
	}

	private void drawSpeedBar() {
		drawX = 1;
		drawY = 1;
		graphics.drawImage(speedBarImage, drawX, drawY, 20);
		graphics.setColor(0);
		// Speed 140 fills the 39-pixel bar. The black cover starts after the filled part, so speed
		// 70 leaves 19 pixels showing.
		loopIndex = speed * 39 / 140;
		if (loopIndex > 39) {
			loopIndex = 39;
		}

		graphics.fillRect(drawX + 1 + loopIndex, drawY + 1, 39 - loopIndex, 7);
		drawNumber(drawX + 7, drawY + 10, speed, 3);
		graphics.drawImage(kmhImage, drawX + 7 + 12 + 1, drawY + 11, 20);
	}

	private void drawClock() {
		drawX = screenWidth / 2 - clockImage.getWidth() / 2;
		drawY = 1;
		graphics.drawImage(clockImage, drawX, drawY, 20);
		// Digits use 10 ticks per unit and 600 per leading unit. For example, elapsedTime 754
		// draws 1, 1, 5, 4. The leading digit wraps after 9.
		loopIndex = elapsedTime / 600 % 10;
		graphics.drawImage(digitImages[loopIndex], drawX + 10, drawY + 1, 20);
		loopIndex = elapsedTime % 600 / 100;
		graphics.drawImage(digitImages[loopIndex], drawX + 10 + 6, drawY + 1, 20);
		loopIndex = elapsedTime / 10 % 10;
		graphics.drawImage(digitImages[loopIndex], drawX + 10 + 6 + 4, drawY + 1, 20);
		loopIndex = elapsedTime % 10;
		graphics.drawImage(digitImages[loopIndex], drawX + 10 + 6 + 4 + 6, drawY + 1, 20);
		graphics.setColor(268435200);
		graphics.fillRect(drawX + 10 + 6 + 4 + 4, drawY + 7, 1, 1);
		// loopIndex now holds the tick digit. The two dots between the first two digits therefore
		// show during ticks 0 to 4 of every 10 and blink, while the single dot before the last
		// digit is always drawn.
		if (loopIndex < 5) {
			graphics.fillRect(drawX + 10 + 4, drawY + 3, 1, 1);
			graphics.fillRect(drawX + 10 + 4, drawY + 6, 1, 1);
		}

	}

	private void drawOverlay() {
		if (countdown > 0) {
			// Countdown 39 to 30 shows goImages[3], and so on down to 9 to 1, which show
			// goImages[0]. At 0 nothing is drawn.
			graphics.drawImage(goImages[countdown / 10], centerX, baseY + 20, 17);
		}

		if (distance > 150000) {
			graphics.drawImage(finishImage, centerX, baseY + 20, 17);
		}

		drawGauges();
		drawSpeedBar();
		drawBoost();
		drawClock();
	}

	/**
	 * Recomputes each row's center from curve and sway. paint calls it before every helper that
	 * reads roadX.
	 */
	private void updateRoadX() {
		drawY = 0;
		while(drawY < 88){
			// With centerX 64, curve 50 and sway 0, row 0 moves to 64 + 62*50/100 = 95, while row
			// 87 stays at 64.
			roadX[drawY] = centerX +roadScale[drawY] * (curve + sway) / 100;
			drawY++;
		}
	}
	
	private void drawRoad() {
		// Bands of 14 rows alternate between the two stripe sets. Each 20 units of distance move
		// the band edges one row down, and 560 units cover a full plain-plus-alternate cycle,
		// which fixes the starting set.
		boolean flipStripe = distance % 560 > 280;
		loopIndex = distance / 20 % 14;
		drawY = 0;

		while (drawY < 88) {
			currentImage = stripeImages[drawY];
			if (flipStripe) {
				currentImage = altStripeImages[drawY];
			}

			graphics.drawImage(currentImage, roadX[drawY] - roadHalfWidth[drawY], baseY + 1 + drawY, 20);
			if (loopIndex == 0) {
				loopIndex = 14;
				flipStripe = !flipStripe;
			}
			--loopIndex;
			++drawY;
		}
	}
	
	private void drawSideObject(int offset, boolean leftSide, int spacing) {
		// Each object repeats every 3000 units and is visible while its phase lies between 500 and
		// 2500, moving one row per 20 units. Only rows 3 to 87 are drawn. For distance 1200 and
		// offset 160, phase 1360 gives row 43 and, being past 25, the nearer image 1.
		tmpWidth = (distance + offset) % 3000;
		if (tmpWidth > 500 && tmpWidth < 2500) {
			loopIndex = (tmpWidth - 500) / 20;
			if (loopIndex < 88 && loopIndex > 2) {
				sideType = 0;
				if (loopIndex > 25) {
					sideType = 1;
				}

				currentImage = this.background.sideImages[sideType];
				if (leftSide) {
					// The object sits outside the road edge by 2*spacing plus row*spacing/8, so it
					// spreads outward as it nears. Its image bottom rests on the row line.
					drawX = roadX[loopIndex] - roadHalfWidth[loopIndex] - 2 * spacing - currentImage.getWidth() - loopIndex * spacing / 8;
					drawY = baseY + 1 + loopIndex - currentImage.getHeight();
				} else {
					drawX = roadX[loopIndex] + roadHalfWidth[loopIndex] + 2 * spacing + loopIndex * spacing / 8;
					drawY = baseY + 1 + loopIndex - currentImage.getHeight();
				}

				graphics.drawImage(currentImage, drawX, drawY, 20);
			}
		}

	}
	
	private void drawSideObjects() {
		
		drawSideObject(0, true, 1);
		drawSideObject(160, false, 2);
		drawSideObject(330, false, 3);
		drawSideObject(540, true, 1);
		drawSideObject(700, true, 5);
		drawSideObject(960, false, 3);
		drawSideObject(1100, false, 1);
		drawSideObject(1230, true, 2);
		drawSideObject(1500, true, 3);
		drawSideObject(1750, false, 5);
		drawSideObject(2050, false, 2);
		drawSideObject(2170, true, 3);
		drawSideObject(2300, true, 1);
		drawSideObject(2570, false, 2);
		drawSideObject(2700, false, 5);
	}

	private void drawBarObject(int offset, boolean leftSide, int spacing) {
		// Bars move one row per 50 units on a 150-step cycle. Phases 53 to 124 map to rows 3 to
		// 74; other phases draw nothing.
		tmpWidth = (this.distance / 50 + offset) % 150;
		if (tmpWidth > 25 && tmpWidth < 125) {
			loopIndex = tmpWidth - 50;
			if (loopIndex < 88 && loopIndex > 2) {
				currentImage = this.background.barImage;
				if (leftSide) {
					drawX = roadX[loopIndex] - roadHalfWidth[loopIndex] - 2 * spacing - currentImage.getWidth() - loopIndex * spacing / 8;
					drawY = baseY + 1 + loopIndex - currentImage.getHeight();
				} else {
					drawX = roadX[loopIndex] + roadHalfWidth[loopIndex] + 2 * spacing + loopIndex * spacing / 8;
					drawY = baseY + 1 + loopIndex - currentImage.getHeight();
				}

				this.graphics.drawImage(currentImage, drawX, drawY, 20);
			}
		}

	}

	private void drawTreeRow() {
		sideType = 0;

		while (sideType < 16) {
			// Sixteen bars, 9 phase steps apart, alternate left for even and right for odd
			// indexes, with spacing from 9 up to 22.
			drawBarObject(sideType * 9, sideType % 2 == 0, 9 + sideType % 4 + sideType / 2 % 2 * 10);
			++sideType;
		}

	}

	private void drawFinishLine() {
		tmpWidth = 150000 - distance;
		if (tmpWidth > 0 && tmpWidth < 1400) {
			// Uses the same distance-to-row mapping as the rivals. Rows above 86 are skipped
			// because the line also uses row+1. At 800 units to go, the line lies on rows 39 and
			// 40, the posts are 26 pixels tall and the banner is 6.
			loopIndex = 89 - tmpWidth / 16;
			if (loopIndex < 0) {
				return;
			}

			if (loopIndex > 86) {
				return;
			}

			drawX = roadX[loopIndex];
			drawY = baseY + loopIndex + 1;
			graphics.setColor(16777215);
			graphics.fillRect(roadX[loopIndex] - roadHalfWidth[loopIndex], drawY, roadHalfWidth[loopIndex] * 2, 1);
			++loopIndex;
			++drawY;
			graphics.fillRect(roadX[loopIndex] - roadHalfWidth[loopIndex], drawY, roadHalfWidth[loopIndex] * 2, 1);
			tmpSlice = loopIndex * 2 / 3;
			graphics.setColor(13434828);
			graphics.fillRect(roadX[loopIndex] - roadHalfWidth[loopIndex] - 1, drawY - tmpSlice, 2, tmpSlice);
			graphics.fillRect(roadX[loopIndex] + roadHalfWidth[loopIndex], drawY - tmpSlice, 2, tmpSlice);
			graphics.setColor(13421772);
			graphics.fillRect(roadX[loopIndex] - roadHalfWidth[loopIndex], drawY - tmpSlice, roadHalfWidth[loopIndex] * 2, tmpSlice / 4);
		}

	}

	private static int absValue(int val) {
		if (val > 0) {
			return val;
		} else {
			return -val;
		}
	}

	private void updateRivals() {
		int rival = 0;

		while (rival < 7) {
			tmpWidth = rivalPositions[rival] - this.distance;
			if (tmpWidth > 0 && tmpWidth < 1400) {
				// Sprite index grows as the gap shrinks, one step per 256 units, capped at 4. Gap
				// 1000 gives (400/16)/16 = 1.
				rivalRow = (1400 - tmpWidth) / 16;
				drawY = rivalRow / 16;
				if (drawY > 4) {
					drawY = 4;
				}

				currentImage = this.rivalImages[drawY];
				// Screen row is 89 - gap/16. It is clamped only for the roadX lookup, while the
				// unclamped rivalRow sets the vertical position.
				drawY = 89 - tmpWidth / 16;
				rivalRow = drawY;
				if (drawY < 0) {
					drawY = 0;
				}

				if (drawY > 87) {
					drawY = 87;
				}

				drawX = roadX[drawY];
				if (rival % 2 == 1) {
					drawX -= currentImage.getWidth() + 3;
				} else {
					drawX += 4;
				}

				drawY = baseY + rivalRow + 1 - currentImage.getHeight();
				graphics.drawImage(currentImage, drawX, drawY, 20);
				if (countdown < 10) {
					drawX += currentImage.getWidth() / 2 - 2;
					currentImage = numberImages[rival + 1];
					drawY -= currentImage.getHeight() + 1;
					graphics.drawImage(currentImage, drawX, drawY, 20);
				}

				// Within 400 units, a right-lane rival hits unless steering is -100 or less, and a
				// left-lane one hits unless steering is 100 or more. drawPlayerCar consumes the
				// timers.
				if (tmpWidth < 400) {
					if (rival % 2 == 0) {
						if (steering > -100) {
							rightCrashTimer = 3;
						}
					} else if (steering < 100) {
						leftCrashTimer = 3;
					}

					
				}
			}

			// Rivals move here, during paint, once countdown is 10 or less.
			if (countdown <= 10) {
				tmpWidth = rivalPositions[rival];
				drawX = 115 - rival * 2;
				// Gain per call: far along, 115 - 2*rival minus |curve|/20; in the middle range,
				// the larger of that base and position/40 - 3*rival; near the start, 50 - 2*rival.
				// Rival 0 at 1300 gains max(115, 32) = 115, and rival 6 at 100 gains 38.
				if (tmpWidth > 5000 + rival * 500) {
					rivalPositions[rival] += drawX - absValue(curve) / 20;
				} else if (tmpWidth > 1000 + rival * 400) {
					drawY = tmpWidth / 40 - rival * 3;
					if (drawY > drawX) {
						drawX = drawY;
					}

					rivalPositions[rival] += drawX;
				} else {
					rivalPositions[rival] += 50 - rival * 2;
				}
			}

			++rival;
		}

	}

	private void drawPlayerCar() {
		currentImage = carImage;
		if (steerInput < 0) {
			currentImage = carLeftImage;
		}

		if (steerInput > 0) {
			currentImage = carRightImage;
		}

		// The car shifts steering/10 pixels, up to 35 either way.
		drawX = gameState.screenWidth / 2 - this.currentImage.getWidth() / 2 + steering / 10;
		drawY = gameState.screenHeight - this.currentImage.getHeight() - 5;
		this.graphics.drawImage(this.currentImage, drawX, drawY, 20);
		// Each paint while a crash timer runs shows an explosion, counts the timer down and takes
		// 5 off speed above 80, so a timer of 3 costs up to 15.
		if (leftCrashTimer > 0) {
			this.graphics.drawImage(boomImages[super.frame % 2], drawX - 4, drawY + 9, 20);
			--leftCrashTimer;
			if (speed > 80) {
				speed -= 5;
			}
		}

		if (rightCrashTimer > 0) {
			this.graphics.drawImage(boomImages[super.frame % 2], drawX + carImage.getWidth() - 4, drawY + 9, 20);
			--rightCrashTimer;
			if (speed > 80) {
				speed -= 5;
			}
		}

		if (nitroActive) {
			this.graphics.drawImage(nitroImages[super.frame % 2], drawX + 3, drawY + 13 + 9, 20);
		}

	}

	/**
	 * Draw order sets the layering: bars, road, side objects, finish line, rivals, car, and the
	 * HUD last.
	 */
	public final void paint(Graphics graphics) {
		this.graphics = graphics;
		background.drawScenery(this.graphics, baseY);
		updateRoadX();
		drawTreeRow();
		drawRoad();
		drawSideObjects();
		drawFinishLine();
		updateRivals();
		drawPlayerCar();
		drawOverlay();
		this.graphics = null;
	}

	public final void keyPressed(int keyCode) {
		switch(keyCode) {
			case Canvas.UP: case Canvas.FIRE: case Canvas.KEY_STAR:
				// Nitro can start only once countdown is under 10 and fuel remains.
				if (countdown < 10) {
					if (nitroFuel > 0) {
						nitroActive = true;
					}
				}
				break;
			case Canvas.LEFT:
				this.steerInput = -1;
				return;
			case Canvas.RIGHT:
				this.steerInput = 1;
				return;
			case Canvas.DOWN:
				this.throttle = -1;
				return;
			default:
				break;
		}
	}

	public final void keyReleased(int keyCode) {
		switch(keyCode) {
			case Canvas.UP: case Canvas.FIRE: case Canvas.KEY_STAR:
				nitroActive = false;
				break;
			case Canvas.LEFT:
				this.steerInput = 0;
				return;
			case Canvas.RIGHT:
				this.steerInput = 0;
				return;
			case Canvas.DOWN:
				this.throttle = 1;
				return;
			default:
				break;
		}
	}

	public final void update() {
		super.update();
		// Physics waits until countdown drops below 10, so the first 30 updates after reset only
		// count down.
		if (countdown < 10) {
			if (distance > 150000) {
				// After the finish, braking of 5 per tick is forced each update, overriding a key
				// release. Once the car stops, state 25 is set.
				throttle = -5;
				if (speed == 0) {
					gameState.setState(25);
				}
			}

			// Nitro adds 3 per tick up to 140, above the normal cap of 120. Above 120, speed then
			// sinks by one per tick.
			if (nitroActive && speed < 140) {
				speed += 3;
			}

			if (throttle > 0) {
				if (speed < 120) {
					speed += throttle;
				}
			} else {
				speed += throttle;
			}

			// Extra push below 60: (60 - speed)/20 adds 3 at speed 0, 1 at speed 40 and nothing
			// above 40.
			if (throttle > 0 && speed < 60) {
				speed += (60 - speed) / 20;
			}

			if (speed > 120) {
				--speed;
			}

			if (speed < 0) {
				speed = 0;
			}

			if (steerInput != 0 && speed > 115) {
				speed -= 2;
			}

			// The sky moves against the curve: curve 60 at speed 100 shifts scroll by -5.
			background.scroll += -(curve * speed) / 1200;
			distance += speed;
			curveProfile.advance(speed);
			steering += steerInput * speed / 4;
			// The curve pushes the car harder at speed. At speed 100, 520/101 is 5, so curve 50
			// moves steering by -10; at speed 0 the divisor is 520 and the push is 0.
			steering += -curve / (520 / (1 + speed));
			if (steering < -350) {
				steering = -350;
			}

			if (steering > 350) {
				steering = 350;
			}

			// Touching either limit counts as a wall hit and sets the crash timer to 5.
			if (steering == -350) {
				leftCrashTimer = 5;
			}

			if (steering == 350) {
				rightCrashTimer = 5;
			}

			if (distance < 150000) {
				++elapsedTime;
			}

			// sway completes one cycle per 3200 distance units.
			sway = swayTable[distance / 100 % 32];
		}

		// curve follows curveProfile.curve every tick, even during the countdown.
		curve = curveProfile.curve;
		// Fuel drains one per tick while nitro is on, and reaching 0 switches nitro off, so full
		// fuel lasts 150 ticks.
		if (nitroActive) {
			--nitroFuel;
		}

		if (nitroFuel == 0) {
			nitroActive = false;
		}

		if (countdown > 0) {
			--countdown;
		}

	}
}
