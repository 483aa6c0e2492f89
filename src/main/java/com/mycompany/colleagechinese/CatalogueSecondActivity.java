/*
 * Catalogue list screen. In onCreate it reads every row of the Menu table once into a list of
 * title and page entries, and shows them through CatalogueSecondDataAdapter. A tap opens
 * CatalogueThirdOne with the tapped entry's 1-based number and title as extras. The list is filled
 * before the adapter is built and is not reloaded afterwards.
 */
package com.mycompany.colleagechinese;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mycompany.colleagechinese.cataloguethird.CatalogueThirdOne;
import com.mycompany.colleagechinese.database.ContentDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class CatalogueSecondActivity extends AppCompatActivity {

    /**
     * Extra keys read by the next screen: the tapped item's 1-based number and its title.
     */
    public static final String TAG_INTENT_INT = "com.mycompany.colleagechinese";
    public static final String TAG_INTENT_TITLE = "com.mycony.colleagechinese.title";

    private ContentDatabaseHelper Helper = new ContentDatabaseHelper(this,"Content.db",null,1);
    private ListView listView;
    private List<CatalogueSecondData> secondDataList = new ArrayList<>();
    private CatalogueSecondDataAdapter catalogueSecondDataAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue_second);
        listView = findViewById(R.id.catalogue_second_listview);
        initCatalogueSecondDataList();
        catalogueSecondDataAdapter = new CatalogueSecondDataAdapter(CatalogueSecondActivity.this,
                R.layout.catalogue_second_listview_item,
                secondDataList);
        listView.setAdapter(catalogueSecondDataAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CatalogueSecondActivity.this,CatalogueThirdOne.class);
                // ListView positions start at 0, so adding 1 sends 1 for the first Menu row, 2 for
                // the second, and so on.
                intent.putExtra(TAG_INTENT_INT, position+1);
                Log.d("CatalogueSecondActivity",secondDataList.get(position).getTitle());
                intent.putExtra(TAG_INTENT_TITLE, secondDataList.get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    /**
     * Walks the cursor over all Menu rows in the query's order. An empty table leaves the list
     * empty and only logs an error. The cursor and the database are both closed afterwards,
     * because the rows are already copied into secondDataList.
     */
    private void initCatalogueSecondDataList(){
        SQLiteDatabase db = Helper.getReadableDatabase();
        Cursor cursor = db.query("Menu",null,null,null,null,null,null);
        if (cursor.moveToFirst()){
            do {
                String page = cursor.getString(cursor.getColumnIndex("page"));
                String m_cn_title = cursor.getString(cursor.getColumnIndex("m_cn_title"));
                secondDataList.add(new CatalogueSecondData(m_cn_title,page));
            }while(cursor.moveToNext());
        }else{
            Log.e("SecondActivity","menu is empty");
        }
        cursor.close();
        db.close();
    }

}
