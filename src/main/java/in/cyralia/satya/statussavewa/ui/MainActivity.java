/*
 * Builds the launcher screen from two folders, read once in onCreate: files in the statuses folder
 * are split by name suffix into an image list and a video list, and every image or video in the
 * save folder goes into one saved list. Each list is handed to its own adapter in a RecyclerView:
 * images in a three-column grid, videos and saved files in horizontal rows. A file added after
 * onCreate shows only once the activity is created again.
 */
package in.cyralia.satya.statussavewa.ui;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.cyralia.satya.statussavewa.Adapters.Flies;
import in.cyralia.satya.statussavewa.Adapters.Images;
import in.cyralia.satya.statussavewa.Adapters.Videos;
import in.cyralia.satya.statussavewa.R;
import in.cyralia.satya.statussavewa.Utills.MyCons;
import in.cyralia.satya.statussavewa.Utills.Status;

import java.io.File;
import java.util.ArrayList;

/**
 * The launcher: the image and video statuses that WhatsApp keeps, and the files saved from them.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ArrayList<Status> images = new ArrayList<>();
        ArrayList<Status> videos = new ArrayList<>();
        // A name ending in .mp4 is a video and .jpg or .png an image; anything else, such as
        // .nomedia, is dropped. So a folder of a.jpg, b.png, c.mp4 and .nomedia gives 2 images and
        // 1 video.
        for (File file : listFiles(MyCons.getStatusDirectory())) {
            Status status = new Status(file);
            if (status.isVideo()) {
                videos.add(status);
            } else if (isImage(file)) {
                images.add(status);
            }
        }
        ArrayList<Status> saved = new ArrayList<>();
        for (File file : listFiles(MyCons.getSaveDirectory())) {
            Status status = new Status(file);
            // Saved pictures and videos share one list, in the order the folder listing returns
            // them, which File.listFiles does not fix.
            if (status.isVideo() || isImage(file)) {
                saved.add(status);
            }
        }
        RecyclerView imagesView = (RecyclerView) findViewById(R.id.images);
        imagesView.setLayoutManager(new GridLayoutManager(this, 3));
        imagesView.setAdapter(new Images(images));
        RecyclerView videosView = (RecyclerView) findViewById(R.id.videos);
        videosView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Only the videos adapter also receives the root layout R.id.main.
        videosView.setAdapter(new Videos(videos, (RelativeLayout) findViewById(R.id.main)));
        RecyclerView savedView = (RecyclerView) findViewById(R.id.saved);
        savedView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        savedView.setAdapter(new Flies(this, saved));
    }

    /**
     * endsWith is case-sensitive, so A.JPG or a.jpeg counts as neither kind and is left out.
     */
    private static boolean isImage(File file) {
        return file.getName().endsWith(".jpg") || file.getName().endsWith(".png");
    }

    /** A missing folder lists as empty. */
    private static File[] listFiles(File folder) {
        // File.listFiles returns null when the folder is missing or can't be read; the empty array
        // lets both loops run zero times instead of throwing.
        File[] files = folder.listFiles();
        return files == null ? new File[0] : files;
    }
}
