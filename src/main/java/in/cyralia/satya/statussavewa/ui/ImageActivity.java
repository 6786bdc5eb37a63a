package in.cyralia.satya.statussavewa.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import in.cyralia.satya.statussavewa.R;

import java.io.File;

/**
 * Shows the saved image whose path comes under the extra "image", full screen.
 */
public class ImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageURI(Uri.fromFile(new File(getIntent().getStringExtra("image"))));
    }
}
