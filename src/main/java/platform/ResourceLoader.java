/*
 * Static pass-throughs to RecordStore.openRecordStore, Class.getResourceAsStream and
 * Image.createImage, each handing its name or path on unchanged. A missing resource comes back as
 * a null stream, while a missing image or record store surfaces as the library's exception.
 */
package platform;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Record stores and resources of the suite; the two trailing ints are not read.
 */
public final class ResourceLoader {
   public static RecordStore openRecordStore(String name, boolean create, int ignored1, int ignored2) throws RecordStoreException {
      return RecordStore.openRecordStore(name, create);
   }

   public static InputStream openResource(Class owner, String path, int ignored1, int ignored2) {
      return owner.getResourceAsStream(path);
   }

   public static Image loadImage(String path, int ignored1, int ignored2) throws IOException {
      return Image.createImage(path);
   }
}
