/*
 * Drives races by key presses and ticks and reads the race's private fields by reflection. It
 * checks that speed stays 0 in the countdown, that DOWN brakes and the finish leads to name input,
 * and that the curve follows SpeedProfile on all four tracks. It also checks that road bands are
 * 14 rows tall, that a rival or the road edge slows the car, and that nitro burns only after the
 * countdown.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RaceTest {
    private ScreenManager sm = Emulator.loaded();

    /** A new race on the given track, as the menu's "назад" starts it. */
    private RaceGame race(int track) {
        // The track is set before state 3 so the new race takes it; the cast expects setState to
        // have made the race current.
        GameApp.getInstance().track = track;
        GameApp.getInstance().setState(3);
        return (RaceGame) sm.current;
    }

    private int speed(RaceGame race) {
        return Emulator.field(race, "speed");
    }

    @Test
    public void aRaceRunsFromTheCountdownToTheFinishAndMovesOn() {
        synchronized (sm) {
            RaceGame race = race(1);
            // Twenty-nine ticks in, speed is still 0; after 60 more, holding DOWN for ten ticks
            // must cut it by more than 5.
            Emulator.steps(sm, 29);
            assertEquals("still in the countdown", 0, speed(race));
            Emulator.steps(sm, 60);
            int before = speed(race);
            sm.keyPressed(sm.getKeyCode(Canvas.DOWN));
            Emulator.steps(sm, 10);
            sm.keyReleased(sm.getKeyCode(Canvas.DOWN));
            assertTrue("brakes", speed(race) < before - 5);
            // The finish is expected past distance 150000, with the car stopped and elapsedTime
            // strictly between 1000 and 2000.
            Emulator.stepTo(sm, NameInputScreen.class);
            assertTrue(Emulator.field(race, "distance") > 150000);
            assertEquals(0, speed(race));
            assertTrue("" + race.elapsedTime, race.elapsedTime > 1000 && race.elapsedTime < 2000);
        }
    }

    @Test
    public void aTenMinuteRaceStillDrawsItsClock() {
        synchronized (sm) {
            race(0).elapsedTime = 6000;
            sm.step();
        }
    }

    @Test
    public void theRaceCurvesByTheChosenTracksProfileUnderItsSky() {
        SpeedProfile profile = new SpeedProfile();
        profile.loadTrack(1);
        // The second call passes 22000 - 6000, so advance takes a step from the distance already
        // run: at 6000 the curve is 50, and at 22000 it is 0.
        profile.advance(6000);
        assertEquals("10 into the +100 segment", 50, profile.curve);
        profile.advance(22000 - 6000);
        assertEquals("the profile closes", 0, profile.curve);
        synchronized (sm) {
            for (int track = 0; track < 4; track++) {
                RaceGame race = race(track);
                Emulator.steps(sm, 300);
                SpeedProfile expected = new SpeedProfile();
                expected.loadTrack(track);
                expected.advance(Emulator.field(race, "distance"));
                assertEquals(expected.curve, Emulator.field(race, "curve"));
            }
            // The loop ends on track 3, whose top row holds pure blue 255; a new race on track 0
            // shows colour 6711039 there after one step.
            assertTrue("night sky", Emulator.count(sm, 255, 0, 1) > 0);
            race(0);
            sm.step();
            assertTrue("desert sky", Emulator.count(sm, 6711039, 0, 1) > 0);
        }
    }

    @Test
    public void roadBandsAreFourteenRowsTall() {
        synchronized (sm) {
            RaceGame race = race(0);
            Emulator.steps(sm, 100);
            int[] rgb = Emulator.shown(sm);
            int[] roadX = (int[]) Emulator.get(race, "roadX");
            // The scan covers screen rows baseY + 1 to baseY + 54 and tests two pixels from each
            // row's roadX.
            int baseY = sm.getHeight() - 88;
            int run = 0;
            boolean centreLine = false;
            // Rows 0..53 lie above the car; a band with the centre line is yellow there.
            for (int row = 0; row < 54; row++) {
                int y = (baseY + 1 + row) * sm.getWidth();
                boolean line = false;
                for (int x = roadX[row]; x < roadX[row] + 2; x++) {
                    // A pixel counts as centre line when its blue byte is 0 and its red byte is at
                    // least 0x40.
                    line |= (rgb[y + x] & 0xff) == 0 && (rgb[y + x] & 0xff0000) >= 0x400000;
                }
                // row > run skips the first band, which may be cut off, because a flip at row r
                // after a band from row 0 leaves run = r. Later bands restart at 1 and must reach
                // 14; the last band has no flip after it and goes unchecked.
                if (line != centreLine && row > run) {
                    assertEquals("band ending at row " + row, 14, run);
                }
                run = line == centreLine ? run + 1 : 1;
                centreLine = line;
            }
        }
    }

    @Test
    public void aRivalAlongsideOrTheRoadEdgeCrashesAndSlowsTheCar() {
        synchronized (sm) {
            // At its start the car is left of the rival, so one tick raises no right crash; with
            // steering forced to 0, the first tick does.
            RaceGame race = race(0);
            sm.step();
            assertEquals("left of the rival", 0, Emulator.field(race, "rightCrashTimer"));
            race = race(0);
            race.steering = 0;
            sm.step();
            assertTrue("beside the rival", Emulator.field(race, "rightCrashTimer") > 0);
            race = race(0);
            Emulator.steps(sm, 150);
            int before = speed(race);
            assertTrue(before > 110);
            // From steering 340, eight ticks of RIGHT must stop at 350 and hit the edge, costing
            // more than 20 speed.
            race.steering = 340;
            sm.keyPressed(sm.getKeyCode(Canvas.RIGHT));
            Emulator.steps(sm, 8);
            assertEquals("steering stops at the edge", 350, race.steering);
            assertTrue(Emulator.field(race, "rightCrashTimer") > 0);
            assertTrue(speed(race) < before - 20);
            sm.keyReleased(sm.getKeyCode(Canvas.RIGHT));
        }
    }

    @Test
    public void nitroBurnsAfterTheCountdownWhileHeldAndFuelLasts() {
        synchronized (sm) {
            RaceGame race = race(0);
            int fire = sm.getKeyCode(Canvas.FIRE);
            sm.keyPressed(fire);
            sm.step();
            sm.keyReleased(fire);
            Emulator.steps(sm, 29);
            // FIRE pressed in the first tick, inside the countdown, leaves all 150 fuel.
            assertEquals("no nitro in the countdown", 150, Emulator.field(race, "nitroFuel"));
            // 42 is Canvas.KEY_STAR; held for 10 ticks, it is expected to burn 10 fuel, one per
            // tick.
            sm.keyPressed(42);
            Emulator.steps(sm, 10);
            sm.keyReleased(42);
            Emulator.steps(sm, 5);
            assertEquals(140, Emulator.field(race, "nitroFuel"));
            sm.keyPressed(fire);
            int top = 0;
            for (int i = 0; i < 200; i++) {
                sm.step();
                top = Math.max(top, speed(race));
            }
            assertEquals(0, Emulator.field(race, "nitroFuel"));
            // Holding FIRE for 200 ticks burns the remaining 140, with speed peaking between 121
            // and 142; once fuel is out, 30 more ticks must not raise speed.
            assertTrue(top > 120 && top <= 142);
            int after = speed(race);
            Emulator.steps(sm, 30);
            assertTrue("no boost without fuel", speed(race) <= after);
        }
    }
}
