/*
 * Saves game state in the record store named "3DR.Race" as a single record. saveStore deletes the
 * whole store, reopens it and adds one record built by writeState. loadStore passes the first
 * enumerated record to readState. Subclasses override readState and writeState to define the
 * record layout.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStorage extends GameBase {
    public static void deleteStore() {
        try {
            RecordStore.deleteRecordStore("3DR.Race");
        } catch (RecordStoreException ex) {
        }
    }

    private static void closeStore(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (RecordStoreException ex) {
            }
        }
    }

    /**
     * Returns true even when the store is empty and nothing was read. A RecordStoreException
     * closes and deletes the store and returns false, which discards the saved data.
     */
    public final boolean loadStore() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("3DR.Race", true);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            if (re.hasNextElement()) {
                byte[] buf = re.nextRecord();
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(bais);
                readState(dis);
                try {
                    dis.close();
                    bais.close();
                } catch (IOException ioe) {
                }
            }
            rs.closeRecordStore();
            return true;
        } catch (RecordStoreException ex) {
            closeStore(rs);
            deleteStore();
            return false;
        }
    }

    /**
     * The default layout is one int and one UTF string, read and discarded. An IOException ends
     * reading without any error.
     */
    public void readState(DataInputStream dis) {
        try {
            dis.readInt();
            dis.readUTF();
        } catch (IOException e) {
        }
    }

    public void writeState(DataOutputStream dos) {
        try {
            dos.writeInt(0);
            dos.writeUTF("zero");
        } catch (IOException e) {
        }
    }

    public final boolean saveStore() {
        // Deleting first keeps the store to one record, the one loadStore reads. deleteStore
        // ignores a store that does not exist.
        deleteStore();
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("3DR.Race", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                writeState(dos);
                dos.close();
                baos.close();
            } catch (IOException ioe) {
            }
            // Bytes written before an IOException are still stored.
            byte[] buf = baos.toByteArray();
            rs.addRecord(buf, 0, buf.length);
            rs.closeRecordStore();
            return true;
        } catch (RecordStoreException ex) {
            closeStore(rs);
            return false;
        }
    }
}
