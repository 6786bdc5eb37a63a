package in.cyralia.satya.statussavewa.Utills;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;

/**
 * One status file, a photo or a video, as the adapters list it.
 */
public class Status {
    private final File file;

    public Status(File file) {
        this.file = file;
    }

    public File getFile() {
        return this.file;
    }

    public String getPath() {
        return this.file.getAbsolutePath();
    }

    public boolean isVideo() {
        return this.file.getName().endsWith(".mp4");
    }

    /**
     * A still of the video, or null when the file can't be decoded.
     */
    public Bitmap getThumbnail() {
        return ThumbnailUtils.createVideoThumbnail(getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
    }
}
