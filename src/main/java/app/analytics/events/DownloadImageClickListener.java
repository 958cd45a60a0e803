/*
 * Saves the page currently shown in a ViewPager as a JPEG in shared storage when its icon is
 * tapped. After the bounce animation on the image view ends, the page view tagged myview plus the
 * current item index is drawn to a bitmap by AdManager.viewToBitmap, with the text view hidden
 * during the capture. The file goes under the external storage root, inside the folder named by
 * the folder_path setting, in Images/Download, and a toast reports success or failure.
 */
package app.analytics.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import app.ads.AdManager;
import app.util.AnimationHelper;

public final class DownloadImageClickListener implements View.OnClickListener {
    public final Context context;
    public final ImageView imageView;
    public final TextView textView;
    public final ViewPager viewPager;

    @Override
    public void onClick(View view) {
        // A fresh animation and listener are created on every click, so each tap saves its own
        // image.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
        AnimationHelper.applyBounce(0.20,20.0, anim);
        imageView.startAnimation(anim);
        // The save waits for onAnimationEnd, so the file is written only after the bounce has
        // finished.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setVisibility(View.INVISIBLE);
                // The text view is hidden before capture and shown again only when the device is online.
                Bitmap bitmap = AdManager.viewToBitmap(viewPager.findViewWithTag("myview" + viewPager.getCurrentItem()));
                if(AdManager.isOnline(context))
                {
                    textView.setVisibility(View.VISIBLE);
                }

                // When viewToBitmap returns null, nothing is written and no toast appears.
                if(bitmap != null) {
                    try {

                        String root = Environment.getExternalStorageDirectory().toString();
                        // folder_path comes from SettingsStore and is placed as is between the
                        // storage root and Images/Download.
                        String folderPath =  SettingsStore.getInstance(context).prefs.getString("folder_path", "");
                        File myDir = new File(root  + "/" + folderPath + "/Images/Download");
                        if(!myDir.exists())
                        {
                            // mkdirs also creates missing parent folders; if it cannot, opening
                            // the output stream below throws and the catch shows the failure
                            // toast.
                            myDir.mkdirs();
                        }
                        Random generator = new Random();
                        int n = 10000;
                        // Joins the timestamp and a random value below 10000 as text, e.g. 1000
                        // and 42 give 1000_42.jpg, so close saves get separate names.
                        n = generator.nextInt(n);
                        String fileName = System.currentTimeMillis() + "_" + n + ".jpg";
                        File file = new File (myDir, fileName);
                        // A file that already has this name is deleted first, so the new image
                        // takes its place.
                        if (file.exists ()){
                            file.delete ();
                        }
                        FileOutputStream out = new FileOutputStream(file);
                        // The finally closes the stream even when compress or flush throws, and
                        // the exception still reaches the outer catch. Quality 100 is the highest
                        // JPEG quality setting.
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                        } finally {
                            out.close();
                        }
                        // The toast shows only when writing completed; a failure has a toast of its own.
                        Toast.makeText(context, "Image Downloaded Successfully!!!", Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(context, "Image could not be saved", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The references are kept as given; the pager's current item is read only when the animation
     * ends, which decides the page that is saved.
     */
    public DownloadImageClickListener( Context context, ImageView imageView,  TextView textView, ViewPager viewPager) {

        this.context = context;
        this.imageView = imageView;
        this.textView = textView;
        this.viewPager = viewPager;
    }
}
