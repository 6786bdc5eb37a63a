package in.cyralia.satya.statussavewa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import in.cyralia.satya.statussavewa.Utills.MyCons;
import in.cyralia.satya.statussavewa.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Starts the app as a user would, with Robolectric as the host; not a test, and the plain test run
 * leaves it out. mvn -q test -Dtest=StartApp -Dstatuses=DIR -Dshot=FILE.png copies DIR into the
 * device's statuses folder, prints the files that each list shows, and writes a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File statuses = MyCons.getStatusDirectory();
        statuses.mkdirs();
        for (File file : new File(System.getProperty("statuses")).listFiles()) {
            Files.copy(file.toPath(), new File(statuses, file.getName()).toPath());
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "in.cyralia.satya.statussavewa.com.squareup.picasso");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Picasso and Glide load the tiles on their own threads, and hand them to the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("shot"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each tile is tapped, and what it opens tells its file.
        RecyclerView images = activity.findViewById(R.id.images);
        for (int i = 0; i < images.getChildCount(); i++) {
            images.getChildAt(i).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.share_single).performClick();
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("image: " + ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
            dialog.dismiss();
        }
        RecyclerView videos = activity.findViewById(R.id.videos);
        for (int i = 0; i < videos.getChildCount(); i++) {
            videos.getChildAt(i).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            VideoView video = dialog.findViewById(R.id.video_full);
            System.out.println("video: " + Uri.parse(shadowOf(video).getVideoURIString()).getLastPathSegment());
            dialog.dismiss();
        }
        RecyclerView saved = activity.findViewById(R.id.saved);
        for (int i = 0; i < saved.getChildCount(); i++) {
            saved.getChildAt(i).findViewById(R.id.instagram_single_image).performClick();
            System.out.println("saved: " + new File(shadowOf(activity).getNextStartedActivity().getStringExtra("image")).getName());
        }
        System.out.println(images.getChildCount() + " images, " + videos.getChildCount() + " videos, " + saved.getChildCount() + " saved");
    }
}
