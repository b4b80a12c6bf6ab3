import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveData extends RecordStorage {
    /**
     * Reads the layout writeState produces: version 11, track, then 20 time/name pairs. Any other
     * version leaves settings untouched. A short stream stops part-way and keeps the pairs already
     * read.
     */
    public final void readState(DataInputStream dis) {
        try {
            int version = dis.readInt();
            if (version == 11) {
                super.settings.track = dis.readInt();
                for (int i = 0; i < 20; i++) {
                    super.settings.level.times[i] = dis.readInt();
                    super.settings.level.names[i] = dis.readUTF();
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
            dos.writeInt(super.settings.track);
            for (int i = 0; i < 20; i++) {
                dos.writeInt(super.settings.level.times[i]);
                dos.writeUTF(super.settings.level.names[i]);
            }
        } catch (IOException e) {
        }
    }
}
