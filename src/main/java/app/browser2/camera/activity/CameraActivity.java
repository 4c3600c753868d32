/*
 * Launches an image-capture intent on creation and closes itself once any result comes back,
 * whether or not a picture was taken.
 */
package app.browser2.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

// Takes a picture with the device's camera app, then closes
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If starting the intent throws, for example because no app handles it, the activity
        // closes at once.
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
    }
}
