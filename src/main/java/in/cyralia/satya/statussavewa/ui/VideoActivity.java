/*
 * Plays one video full screen: the path under the extra "image" becomes a file: URI for the
 * VideoView, a MediaController supplies the play controls, and playback starts at once.
 */
package in.cyralia.satya.statussavewa.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import in.cyralia.satya.statussavewa.R;

import java.io.File;

/**
 * Plays the saved video whose path comes under the extra "image", with a MediaController.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        VideoView video = (VideoView) findViewById(R.id.video);
        video.setMediaController(new MediaController(this));
        // Without the extra the path is null, and new File(null) throws a NullPointerException.
        video.setVideoURI(Uri.fromFile(new File(getIntent().getStringExtra("image"))));
        video.start();
    }
}
