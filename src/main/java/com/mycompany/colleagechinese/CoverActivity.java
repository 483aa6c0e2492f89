/*
 * Cover screen with two image buttons: one opens the introduction screen, and the other goes
 * straight to the catalogue list screen, CatalogueSecondActivity.
 */
package com.mycompany.colleagechinese;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

public class CoverActivity extends AppCompatActivity {

    private ImageButton btIntro;
    private ImageButton btComing;
    /**
     * Shared by both click handlers. Each press overwrites it with a new Intent before starting
     * it, so nothing carries over between presses.
     */
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover);
        btIntro = findViewById(R.id.cover_introduction);
        btComing = findViewById(R.id.cover_coming);

        btIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(CoverActivity.this, IntroductionActivity.class);
                startActivity(intent);
            }
        });

        btComing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(CoverActivity.this, CatalogueSecondActivity.class);
                startActivity(intent);
            }
        });


    }
}
