import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveData extends RecordStorage {
    /**
     * Reads the layout writeState produces: version 11, track, then 20 time/name pairs. Any other
     * version leaves the track and the table untouched. A short stream stops part-way and keeps
     * the pairs already read.
     */
    public final void readState(DataInputStream dis) {
        try {
            int version = dis.readInt();
            if (version == 11) {
                super.app.track = dis.readInt();
                for (int i = 0; i < 20; i++) {
                    super.app.leaderboard.times[i] = dis.readInt();
                    super.app.leaderboard.names[i] = dis.readUTF();
                }
            }
        } catch (IOException e) {
        }
    }

    public final void writeState(DataOutputStream dos) {
        try {
            // This order must match readState field for field, and readState accepts only version
            // 11.
            dos.writeInt(11);
            dos.writeInt(super.app.track);
            for (int i = 0; i < 20; i++) {
                dos.writeInt(super.app.leaderboard.times[i]);
                dos.writeUTF(super.app.leaderboard.names[i]);
            }
        } catch (IOException e) {
        }
    }
}
