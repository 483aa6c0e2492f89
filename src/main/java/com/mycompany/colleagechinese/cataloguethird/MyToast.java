/*
 * Builds, but does not show, a Toast whose view is made in code: a LinearLayout holding the
 * my_toast image followed by a TextView with the text, and the caller still calls show().
 */
package com.mycompany.colleagechinese.cataloguethird;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mycompany.colleagechinese.R;

/**
 * A toast with its own view: an image and the given text, so it shows even when the text is empty.
 */
public class MyToast {

    public static Toast makeText(Context context, CharSequence text, int duration){
        LinearLayout layout = new LinearLayout(context);
        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.my_toast);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(image);
        layout.addView(textView);
        Toast toast = new Toast(context);
        // A Toast built with its constructor has no view until setView gives it one.
        toast.setView(layout);
        toast.setDuration(duration);
        return toast;
    }
}
