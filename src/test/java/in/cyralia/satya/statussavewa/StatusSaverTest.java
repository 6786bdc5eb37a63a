/*
 * Runs the whole app under Robolectric against real files: each test fills the statuses and save
 * folders through write, creates MainActivity with start, then taps tiles and dialog buttons and
 * checks what they start, copy or show. setUp makes file: URIs throw when handed to another app,
 * so a share passes only with content: URIs. The helpers chain: open taps a first tile, chooser
 * taps a dialog button and takes the started chooser, and stream reads the shared file back the
 * way a receiving app would.
 */
package in.cyralia.satya.statussavewa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.squareup.picasso.PicassoProvider;

import in.cyralia.satya.statussavewa.Utills.MyCons;
import in.cyralia.satya.statussavewa.ui.ImageActivity;
import in.cyralia.satya.statussavewa.ui.MainActivity;
import in.cyralia.satya.statussavewa.ui.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The app as it joins itself: MainActivity on a statuses folder that each test fills, then its screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusSaverTest {
    /**
     * The folders MyCons names; write makes them on demand, so a test that writes nothing leaves
     * them missing.
     */
    private File statuses;
    private File saved;
    private MainActivity activity;

    @Before
    public void setUp() {
        statuses = MyCons.getStatusDirectory();
        saved = MyCons.getSaveDirectory();
        // Registers Picasso's provider under the app's package-prefixed authority, so Picasso has
        // a context when the tiles load.
        Robolectric.setupContentProvider(PicassoProvider.class, "in.cyralia.satya.statussavewa.com.squareup.picasso");
        // FileProvider keeps each authority's folders for the life of the process; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Lets content: URIs under the app's provider authority resolve when stream opens them.
        Robolectric.buildContentProvider(FileProvider.class).create();
        // As a device does for an app that targets API 24 or later: a file: URI handed to another app throws.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
    }

    /** Writes a 7 x 5 picture for a .jpg or .png, a few bytes for anything else. */
    private File write(File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".jpg") || name.endsWith(".png")) {
                // A real PNG even under a .jpg name, since decoding goes by content;
                // savedTilesOpenTheViewers checks its width of 7.
                Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                // Each file's bytes are its own name, so a mix-up between a.jpg and c.mp4 in a
                // share or a copy fails assertArrayEquals.
                out.write(name.getBytes());
            }
        }
        return file;
    }

    private void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Runs what onCreate and the views posted to the main looper, such as layout and the
        // banner's load result, before any tile is looked at.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /** Taps the first tile of the list and returns the dialog it opens. */
    private Dialog open(int listId) {
        // getChildAt(0) is null when no tile was laid out, so open needs at least one file of that
        // kind.
        list(listId).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Taps the dialog's button and returns the chooser that it starts. */
    private Intent chooser(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the next
        // start, and null means nothing started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser;
    }

    /** Reads the file that the intent hands on, as the app that receives it would. */
    private byte[] stream(Intent intent) throws IOException {
        // A content resolver opens only a URI that some provider serves, so this read works only
        // for a FileProvider content: URI, and its bytes are compared with the source file.
        try (InputStream in = activity.getContentResolver().openInputStream(intent.getParcelableExtra(Intent.EXTRA_STREAM))) {
            return in.readAllBytes();
        }
    }

    @Test
    public void startListsImagesVideosAndSavedFiles() throws IOException {
        write(statuses, "a.jpg");
        write(statuses, "b.png");
        write(statuses, "c.mp4");
        write(statuses, ".nomedia");
        write(saved, "s.jpg");
        write(saved, "t.mp4");
        write(saved, ".nomedia");
        start();
        // .nomedia matches no suffix in either folder: four status files give 2 images and 1
        // video, three saved files give 2 tiles.
        assertEquals(2, list(R.id.images).getChildCount());
        assertEquals(1, list(R.id.videos).getChildCount());
        assertEquals(2, list(R.id.saved).getChildCount());
    }

    @Test
    public void startWithoutStatusesFolderShowsEmptyLists() {
        start();
        // With nothing to show there are no child views either, so the adapters' item counts are
        // what prove the lists empty.
        assertEquals(0, list(R.id.images).getAdapter().getItemCount());
        assertEquals(0, list(R.id.videos).getAdapter().getItemCount());
        assertEquals(0, list(R.id.saved).getAdapter().getItemCount());
    }

    @Test
    public void tilesOpenDialogsWithAnEmptyBannerAndNoInterstitial() throws IOException {
        write(statuses, "a.jpg");
        File video = write(statuses, "c.mp4");
        start();
        // The image dialog opens first and the video dialog second, so getShownDialogs().get(0)
        // below is the image dialog and getLatestDialog the video one. Each banner holds one
        // AdView, which stays childless because its load fails.
        for (Dialog dialog : new Dialog[] {open(R.id.images), open(R.id.videos)}) {
            ViewGroup banner = dialog.findViewById(R.id.ad_view_container);
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof AdView);
            assertEquals(0, ((AdView) banner.getChildAt(0)).getChildCount());
        }
        VideoView videoView = ShadowDialog.getLatestDialog().findViewById(R.id.video_full);
        assertEquals(Uri.fromFile(video).toString(), shadowOf(videoView).getVideoURIString());
        // Tapping the picture or the video shows an interstitial only when one has loaded.
        ((Dialog) ShadowDialog.getShownDialogs().get(0)).findViewById(R.id.fullimg).performClick();
        videoView.performClick();
        // Every interstitial load fails, so null here shows neither tap started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareFromBothDialogsSendsTheFile() throws IOException {
        File image = write(statuses, "a.jpg");
        File video = write(statuses, "c.mp4");
        start();
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, whose stream must carry
        // exactly the bytes of a.jpg.
        Intent share = chooser(open(R.id.images), R.id.share_single).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertArrayEquals(Files.readAllBytes(image.toPath()), stream(share));
        Intent chooser = chooser(open(R.id.videos), R.id.share_single);
        assertEquals(activity.getString(R.string.share_video), chooser.getStringExtra(Intent.EXTRA_TITLE));
        share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertArrayEquals(Files.readAllBytes(video.toPath()), stream(share));
    }

    @Test
    public void sendFromBothDialogsGoesToWhatsApp() throws IOException {
        File image = write(statuses, "a.jpg");
        File video = write(statuses, "c.mp4");
        start();
        Intent send = chooser(open(R.id.images), R.id.whats_single).getParcelableExtra(Intent.EXTRA_INTENT);
        // The WhatsApp button pins the wrapped intent to com.whatsapp while the file still goes
        // through a chooser.
        assertEquals("com.whatsapp", send.getPackage());
        assertArrayEquals(Files.readAllBytes(image.toPath()), stream(send));
        send = chooser(open(R.id.videos), R.id.whats_single).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertArrayEquals(Files.readAllBytes(video.toPath()), stream(send));
    }

    @Test
    public void saveFromBothDialogsCopiesTheFile() throws IOException {
        File image = write(statuses, "a.jpg");
        File video = write(statuses, "c.mp4");
        start();
        open(R.id.images).findViewById(R.id.down_single).performClick();
        // copyFile keeps the file name, so a.jpg lands in the save folder as a.jpg with equal
        // bytes.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(saved, "a.jpg").toPath()));
        assertEquals("Download Success", ShadowToast.getTextOfLatestToast());
        // Clears the toasts so the next check sees only the video save's toast.
        ShadowToast.reset();
        open(R.id.videos).findViewById(R.id.down_single).performClick();
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(saved, "c.mp4").toPath()));
        assertEquals(activity.getString(R.string.download_s), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveOfAStatusThatHasGoneSavesNothingAndSaysSo() throws IOException {
        File image = write(statuses, "a.jpg");
        File video = write(statuses, "c.mp4");
        start();
        Dialog dialog = open(R.id.images);
        // Deleting after the dialog opens makes copyFile fail when it opens the source; the output
        // is opened only after that, so no empty a.jpg is left behind, and false brings the
        // failure toast.
        image.delete();
        dialog.findViewById(R.id.down_single).performClick();
        assertFalse(new File(saved, "a.jpg").exists());
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        dialog = open(R.id.videos);
        video.delete();
        dialog.findViewById(R.id.down_single).performClick();
        assertFalse(new File(saved, "c.mp4").exists());
        assertEquals(activity.getString(R.string.download_f), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedTilesOpenTheViewers() throws IOException {
        File image = write(saved, "s.png");
        File video = write(saved, "t.mp4");
        start();
        // The saved folder's listing order is not fixed, so the started intents are keyed by
        // target class rather than by tile position.
        Map<String, Intent> opened = new HashMap<>();
        RecyclerView tiles = list(R.id.saved);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            tiles.getChildAt(i).findViewById(R.id.instagram_single_image).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            opened.put(intent.getComponent().getClassName(), intent);
        }
        Intent showImage = opened.get(ImageActivity.class.getName());
        assertEquals(image.getPath(), showImage.getStringExtra("image"));
        ImageActivity imageActivity = Robolectric.buildActivity(ImageActivity.class, showImage).setup().get();
        // Width 7 comes from write's 7 x 5 picture, proving ImageActivity decoded the file at the
        // path it was handed.
        assertEquals(7, ((ImageView) imageActivity.findViewById(R.id.image)).getDrawable().getIntrinsicWidth());
        Intent playVideo = opened.get(VideoActivity.class.getName());
        assertEquals(video.getPath(), playVideo.getStringExtra("image"));
        VideoActivity videoActivity = Robolectric.buildActivity(VideoActivity.class, playVideo).setup().get();
        assertEquals(Uri.fromFile(video).toString(), shadowOf((VideoView) videoActivity.findViewById(R.id.video)).getVideoURIString());
    }

    @Test
    public void onlyVideoTilesShowThePlayButtonWhenTilesAreRecycled() throws IOException {
        write(saved, "t.mp4");
        // Twelve saved files, so scrolling makes the list rebind tile views between t.mp4 and the
        // pictures.
        for (int i = 0; i < 11; i++) {
            write(saved, i + ".png");
        }
        start();
        RecyclerView tiles = list(R.id.saved);
        // A pass with no scroll, then four steps of 300 pixels right and four back, 1200 out and
        // back to the start; after each step every visible tile is checked.
        for (int step : new int[] {0, 300, 300, 300, 300, -300, -300, -300, -300}) {
            tiles.scrollBy(step, 0);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < tiles.getChildCount(); i++) {
                View tile = tiles.getChildAt(i);
                tile.findViewById(R.id.instagram_single_image).performClick();
                // The started intent tells the tile's file; a view rebound from t.mp4 to a .png
                // must hide fab_video again.
                boolean video = shadowOf(activity).getNextStartedActivity().getStringExtra("image").endsWith(".mp4");
                assertEquals(video ? View.VISIBLE : View.GONE, tile.findViewById(R.id.fab_video).getVisibility());
            }
        }
    }
}
