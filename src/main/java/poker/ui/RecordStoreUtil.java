/*
 * Reads and writes string values in a record store, each kept in a record of the form key, '_',
 * value and found by scanning every record in turn. The first record whose start matches is used
 * for both reading and writing. Opening and closing swallow errors, and open returns null on
 * failure.
 */
package poker.ui;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import platform.ResourceLoader;

public final class RecordStoreUtil {
   public static void closeStore(RecordStore store) {
      if(store != null) {
         try {
            store.closeRecordStore();
         } catch (Exception e) {
            ;
         }
      }

   }

   public static RecordStore openStore(String name, boolean create) {
      RecordStore recordStore = null;

      try {
         recordStore = ResourceLoader.openRecordStore(name, true, 15, 0);
      } catch (Exception e) {
         ;
      }

      return recordStore;
   }

   // records are stored as "key_value"; the key and its '_' are matched against the record's start
   public static synchronized String readRecord(String key, RecordStore recordStore, boolean isUtf) {
      String value = "";
      int id = -1;

      try {
         // The scan decodes records with the default charset just to test the prefix.
         RecordEnumeration records = recordStore.enumerateRecords(null, null, true);

         while(records.hasNextElement()) {
            int nextId = records.nextRecordId();
            value = new String(recordStore.getRecord(nextId));
            if(value.startsWith(key + "_")) {
               id = nextId;
               break;
            }
         }

         records.destroy();
         // Cleared so that a missing key returns null, not the last record scanned.
         value = null;
         if(id != -1) {
            byte[] record = recordStore.getRecord(id);
            if(record != null) {
               if(isUtf) {
                  value = new String(record, "UTF-8");
               } else {
                  value = new String(record);
               }

               // The value is everything after the first '_' in the record.
               value = value.substring(value.indexOf("_") + 1);
            }
         }

         return value;
      } catch (Exception e) {
         return null;
      }
   }

   public static synchronized void writeRecord(String key, String value, RecordStore recordStore, boolean isUtf) {
      String header = null;
      int id = -1;

      try {
         RecordEnumeration records = recordStore.enumerateRecords(null, null, true);

         while(records.hasNextElement()) {
            int nextId = records.nextRecordId();
            header = new String(recordStore.getRecord(nextId));
            if(header.startsWith(key + "_")) {
               id = nextId;
               break;
            }
         }

         records.destroy();
      } catch (Exception e) {
         ;
      }

      try {
         if(id == -1) {
            // A key that has no record yet gets an empty record first, which setRecord then fills.
            id = recordStore.addRecord(null, 0, 0);
         }

         if(isUtf) {
            recordStore.setRecord(id, (key + "_" + value).getBytes("UTF-8"), 0, (key + "_" + value).getBytes("UTF-8").length);
         } else {
            recordStore.setRecord(id, (key + "_" + value).getBytes(), 0, (key + "_" + value).getBytes().length);
         }
      } catch (Exception e) {
         ;
      }

   }
}
