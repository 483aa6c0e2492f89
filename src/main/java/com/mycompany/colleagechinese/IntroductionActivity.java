/*
 * Introduction screen. On creation it opens the database and shows the h_content column of the
 * first Help row in a text view, or logs an error if the table has no rows. The database stays
 * open after the query so that the return button can close it; the helper is also closed in
 * onDestroy.
 */
package com.mycompany.colleagechinese;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mycompany.colleagechinese.database.ContentDatabaseHelper;

public class IntroductionActivity extends AppCompatActivity {


    private ContentDatabaseHelper Helper = new ContentDatabaseHelper(this,"Content.db",null,1);
    private TextView tv_introduction;
    private ImageButton ibtn;
    private SQLiteDatabase db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        db = Helper.getReadableDatabase();
        ibtn = findViewById(R.id.return_btn);
        tv_introduction = findViewById(R.id.textview_introduction);

        Cursor cursor = db.query("Help",null,null,null,null,null,null);
        // Only the first row is read; any further Help rows are ignored.
        if (cursor.moveToFirst()){
            String dbString = cursor.getString(cursor.getColumnIndex("h_content"));
            tv_introduction.setText(dbString);
        }else {
            Log.e("IntroductionActivity","introduction is null");
        }
        cursor.close();
        ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the screen's teardown, so the database close on the next
                // line still runs within this click.
                finish();
                db.close();
            }
        });
    }

    /** Closes the database also when the screen is left with Back instead of the return button. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Helper.close();
    }

}
