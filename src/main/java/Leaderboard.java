/**
 * Keeps 20 name/time pairs sorted by ascending time, seeded with times from 1300 to 1490 in steps
 * of 10. insertTime puts a time in front of the first entry it does not exceed, so ties go ahead.
 * It shifts the later pairs down, dropping the last one, then saves through app.saveData. A time
 * slower than every entry leaves the table unchanged.
 */
public final class Leaderboard extends GameBase {
    public String[] names = new String[20];
    // times in tenths of a second
    public int[] times = new int[20];

    public Leaderboard() {
        for (int i = 0; i < 20; i++) {
            this.names[i] = "www.racegames.example";
            this.times[i] = 1300 + i * 10;
        }
    }

    // returns 999 when the time does not make the table
    public final int findSlot(int time) {
        int slot = 999;
        for (int i = 0; i < 20; i++) {
            if (time <= this.times[i]) {
                slot = i;
                break;
            }
        }
        return slot;
    }

    public final void insertTime(String name, int time) {
        int slot = findSlot(time);
        if (slot > 20) {
            return;
        }
        for (int i = 18; i >= slot; i--) {
            this.times[i + 1] = this.times[i];
            this.names[i + 1] = this.names[i];
        }
        this.times[slot] = time;
        this.names[slot] = name;
        super.app.saveData.saveStore();
    }
}
