package in.cyralia.satya.statussavewa.Utills;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's constants: where WhatsApp keeps the statuses, and where the app saves them.
 */
public class MyCons {

    public static File getStatusDirectory() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    public static File getSaveDirectory() {
        return new File(Environment.getExternalStorageDirectory(), "StatusSaveWA");
    }

    /**
     * The content: URI under which another app may read the status, from the manifest's FileProvider.
     */
    public static Uri getShareUri(Context context, Status status) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", status.getFile());
    }

    /**
     * Copies the status into the save folder under its own name, making the folder when needed.
     * Returns whether the copy was made; a copy that fails is logged, and the callers toast the result.
     */
    public static boolean copyFile(Status status, Context context, RelativeLayout container) {
        File folder = getSaveDirectory();
        folder.mkdirs();
        File destination = new File(folder, status.getFile().getName());
        try (InputStream in = new FileInputStream(status.getFile());
             OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e("MyCons", "Could not save " + status.getPath(), e);
            return false;
        }
    }
}
