/*
 * First catalogue screen. It shows its layout and opens the catalogue list screen when its single
 * button is pressed.
 */
package com.mycompany.colleagechinese;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.mycompany.colleagechinese.database.ContentDatabaseHelper;

public class CatalogueFirstActiviaty extends AppCompatActivity{

    private ContentDatabaseHelper Helper = new ContentDatabaseHelper(this,"Content.db",null,1);
    private Button bt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue_first_activiaty);
        bt = findViewById(R.id.catalogue_to_second);
        // Each press starts a new CatalogueSecondActivity on top of this one, and this screen
        // stays in the back stack, so Back returns here.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CatalogueFirstActiviaty.this, CatalogueSecondActivity.class);
                startActivity(intent);
            }
        });
    }
}
