/*
 * Stores one PlayerCar as a single record in a record store named by the caller, writing
 * DataOutputStream fields that load reads back in the same order. load returns a PlayerCar even
 * when the store is empty or reading fails, keeping PlayerCar's defaults in that case. The static
 * saved flag is set by save and cleared by load.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SaveManager {
    public static boolean saved = false;

    public SaveManager() {
    }

    public static final PlayerCar load(String name) {
        saved = false;

        PlayerCar car = new PlayerCar();

        try {
            RecordStore rs;

            if ((rs = RecordStore.openRecordStore(name, true))
                    .getNumRecords() != 0) {
                // Only the first record the enumeration returns is read; the null filter and
                // comparator leave the order to the implementation.
                RecordEnumeration re = rs.enumerateRecords(null, null, true);

                int id = re.nextRecordId();

                byte[] data = rs.getRecord(id);

                ByteArrayInputStream bais = new ByteArrayInputStream(data);

                DataInputStream dis = new DataInputStream(bais);

                // Field order must match save exactly: selectedIndex, budget, name, icon, count,
                // then name, price and value per part.
                car.selectedIndex = dis.readInt();
                car.budget = dis.readInt();

                car.displayName = dis.readUTF();
                car.iconIndex = dis.readInt();

                int count = dis.readInt();

                for (int i = 0; i < count; i++) {
                    // Java evaluates these arguments left to right, so the name, price and value
                    // are read in the order save writes them.
                    CarRecord record = new CarRecord(dis.readUTF(),
                            dis.readInt(), dis.readInt());

                    car.addPart(record);
                }
            }

            rs.closeRecordStore();
        } catch (Exception e) {
            // On an exception, the fields read before it keep their values and the rest stay at
            // PlayerCar's defaults.
            e.printStackTrace();
        }

        return car;
    }

    public static final void save(PlayerCar car, String name) {
        try {
            // Deleting and recreating the store keeps a single record for load to read.
            RecordStore.deleteRecordStore(name);

            RecordStore rs = RecordStore.openRecordStore(name, true);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            DataOutputStream dos = new DataOutputStream(baos);

            dos.writeInt(car.selectedIndex);
            dos.writeInt(car.budget);

            dos.writeUTF(car.displayName);
            dos.writeInt(car.iconIndex);

            int count = car.partCount();

            dos.writeInt(count);

            for (int i = 0; i < count; i++) {
                CarRecord record = car.getPart(i);

                dos.writeUTF(record.name);
                dos.writeInt(record.price);
                dos.writeInt(record.value);
            }

            byte[] arr = baos.toByteArray();

            rs.addRecord(arr, 0, arr.length);

            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }

        saved = true;
    }
}
