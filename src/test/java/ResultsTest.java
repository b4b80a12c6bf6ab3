/*
 * Checks the leaderboard and the name editor. A finished race's time enters the table under the
 * entered name and shows on the results screen, and the table keeps twenty entries in rising order
 * with a tie placed first. The track and the table survive init, and the editor's keys add, delete
 * and default the name.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResultsTest {
    private ScreenManager sm = Emulator.loaded();
    private GameApp app = GameApp.getInstance();

    /**
     * Each letter becomes one press: L is LEFT, R is RIGHT, and any other letter is FIRE.
     */
    private void enter(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            char k = keys.charAt(i);
            Emulator.press(sm, k == 'L' ? Canvas.LEFT : k == 'R' ? Canvas.RIGHT : Canvas.FIRE);
        }
    }

    @Test
    public void aFinishedRacesTimeEntersTheTableAndShowsOnTheResults() {
        synchronized (sm) {
            for (int i = 0; i < 20; i++) {
                this.app.leaderboard.times[i] = 1000 + i * 100;
            }
            this.app.setState(3);
            RaceGame race = (RaceGame) sm.current;
            Emulator.stepTo(sm, NameInputScreen.class);
            // This sequence is expected to name the driver "AB" and open the results.
            enter("FRFLLLF");
            assertTrue(sm.current instanceof ResultsScreen);
            int slot = 0;
            while (!"AB".equals(this.app.leaderboard.names[slot])) {
                slot++;
            }
            assertEquals(race.elapsedTime, this.app.leaderboard.times[slot]);
            // The neighbours bracket the new time: the one before is strictly faster, and the one
            // after is equal or slower.
            assertTrue(this.app.leaderboard.times[slot - 1] < race.elapsedTime);
            assertTrue(race.elapsedTime <= this.app.leaderboard.times[slot + 1]);
            sm.step();
            // Rows start at y 5 and are the font height plus 2 apart; slot 3 with a 16-pixel font
            // is at y 59.
            int y = 5 + slot * (Font.getDefaultFont().getHeight() + 2);
            assertTrue("the list is drawn", Emulator.count(sm, 0xffffff, y, y + 8) > 0);
            Emulator.steps(sm, 200);
            assertTrue(sm.current instanceof RaceGame);
        }
    }

    @Test
    public void theTableKeepsTwentyInRisingOrderWithATieBefore() {
        Leaderboard table = new Leaderboard();
        // A time equal to an existing one goes before it: "tie" takes index 1 and pushes the equal
        // 1310 to index 2, the last entry drops out, and a later time slower than the 20th changes
        // nothing.
        table.insertTime("tie", 1310);
        assertEquals("tie", table.names[1]);
        assertEquals(1310, table.times[2]);
        assertEquals("the slowest drops out", 1480, table.times[19]);
        table.insertTime("slow", 1481);
        assertEquals(1480, table.times[19]);
        assertEquals("www.racegames.example", table.names[19]);
    }

    @Test
    public void theRecordKeepsTrackAndTableAndRefusesAnotherVersion() throws Exception {
        this.app.track = 2;
        this.app.leaderboard.insertTime("kept", 1);
        this.app.init();
        assertEquals(2, this.app.track);
        assertEquals("kept", this.app.leaderboard.names[0]);
        assertEquals(1, this.app.leaderboard.times[0]);
        // With the store deleted, a hand-written record of the ints 10 and 3 under "3DR.Race" is
        // not applied, so the track stays 2.
        RecordStorage.deleteStore();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(10);
        out.writeInt(3);
        RecordStore rs = RecordStore.openRecordStore("3DR.Race", true);
        rs.addRecord(bytes.toByteArray(), 0, bytes.size());
        rs.closeRecordStore();
        this.app.init();
        assertEquals(2, this.app.track);
    }

    @Test
    public void theNameEditorAddsDeletesAndGivesAnEmptyNameTheDefault() {
        synchronized (sm) {
            this.app.setState(25);
            NameInputScreen editor = (NameInputScreen) sm.current;
            // Delete on an empty name keeps "", two additions give "AA", two deletes empty it
            // again, and a new editor finished empty gets "Super Driver".
            enter("LF");
            assertEquals("del on an empty name", "", editor.playerName);
            enter("RFFLFRFR");
            assertEquals("AA", editor.playerName);
            enter("LLFF");
            assertEquals("", editor.playerName);
            this.app.setState(25);
            enter("LLF");
            assertEquals("Super Driver", editor.playerName);
            assertTrue(sm.current instanceof ResultsScreen);
        }
    }
}
