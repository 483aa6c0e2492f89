/*
 * Shows the lessons of one catalogue entry and, after a tap, the lines of the chosen lesson, both
 * read from the Content table that ContentDatabaseHelper fills. onCreate takes the catalogue index
 * and title from the launching Intent and builds the title list once. A click calls showMediaList,
 * which swaps the whole content view and builds the media rows from readFromDb. isInFirstPage
 * records which layout is showing, and onBackPressed either finishes or rebuilds the title layout
 * around the kept adapter. xls2String and xls3String read the same columns straight from a
 * spreadsheet resource.
 */
package com.mycompany.colleagechinese.cataloguethird;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mycompany.colleagechinese.CatalogueSecondActivity;
import com.mycompany.colleagechinese.R;
import com.mycompany.colleagechinese.database.ContentDatabaseHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

public class CatalogueThirdOne extends AppCompatActivity {
    private static final int RAWID = R.raw.content_detail;

    private TextView titleView;
    /**
     * Filled once in onCreate and kept together with adapter, so going back from the media list
     * shows the titles without a new query.
     */
    private List<CatalogueThirdDataText> catalogueThirdDataTextList = new ArrayList<>();
    private CatalogueThirdDataTextAdapter adapter;
    private TextView mediaView;
    private ListView listView;
    private ListView mediaDataListView;
    private CatalogueThirdMediaDataAdapter mediaAdapter;
    private List<CatalogueThirdMediaData> catalogueThirdMediaDataList;
    private int catalogueIndex;
    private String catalogueTitle;
    /**
     * One flag per instance, so a recreated screen, which shows the title list, starts at true.
     * onBackPressed uses it to tell whether the media list or the title list is showing.
     */
    private boolean isInFirstPage = true;
    private SQLiteDatabase db;
    /**
     * The first time the database is opened through this helper, ContentDatabaseHelper.onCreate
     * runs, creating and filling Content.db before the first query here returns.
     */
    private ContentDatabaseHelper Helper = new ContentDatabaseHelper(this, "Content.db", null, 1);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue_third_one);


        titleView = findViewById(R.id.activity_catalogue_third_title);
        Intent intent = getIntent();
        catalogueIndex = intent.getIntExtra(CatalogueSecondActivity.TAG_INTENT_INT, 0);
        catalogueTitle = intent.getStringExtra(CatalogueSecondActivity.TAG_INTENT_TITLE);
        titleView.setText(catalogueTitle);


        InitCatalogueThirdDataText(catalogueIndex);
        adapter = new CatalogueThirdDataTextAdapter(CatalogueThirdOne.this,
                R.layout.catalogue_third_listview_item, catalogueThirdDataTextList);
        listView = findViewById(R.id.catalogue_third_title_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions start at 0 and lesson numbers at 1, so the first row opens g_id
                // 1.
                showMediaList(catalogueIndex, position+1);
                isInFirstPage = false;
            }
        });
    }


    private void showMediaList(int index, int lessonNum) {
        // Replaces the whole view hierarchy, so the title list and its listener are gone until
        // onBackPressed inflates the title layout again.
        setContentView(R.layout.activity_catalogue_third_one_media);

        mediaDataListView = findViewById(R.id.catalogue_third_media_listview);

        mediaView = findViewById(R.id.third_title_1);
        mediaView.setText(catalogueTitle);


        InitCatalogueThirdMediaList(index, lessonNum);

        mediaAdapter = new CatalogueThirdMediaDataAdapter(CatalogueThirdOne.this,
                R.layout.catalogue_third_listview_mediaitem, catalogueThirdMediaDataList);

        mediaDataListView.setAdapter(mediaAdapter);

    }

    /**
     * Builds the rows in display order: an information line and a play-all line, then one row per
     * lesson row from readFromDb. A v_label of 0 becomes an example heading with the row's text.
     * Any other value becomes a play-one row whose audio is the raw resource named "a" plus the
     * label, so label 12 looks up a12; getIdentifier yields 0 when that resource is absent.
     */
    private void InitCatalogueThirdMediaList(int catalogueindex, int lessonNum) {
        catalogueThirdMediaDataList = new ArrayList<>();
        catalogueThirdMediaDataList.add(new CatalogueThirdMediaData(
                CatalogueThirdMediaData.TYPE_INFORMATION, "连读以下内容", 0));
        catalogueThirdMediaDataList.add(new CatalogueThirdMediaData(
                CatalogueThirdMediaData.TYPE_PLAYALL, "", 0));

        List<Xls> MediaDataList = readFromDb(catalogueindex, lessonNum);
        CatalogueThirdMediaData MediaDataitem;

        int resId;
        // Set once any heading is in the list, so the fixed heading is inserted at most once,
        // ahead of the first labelled row, and never if a v_label 0 row comes first.
        Boolean is_addexample = false;
        for (Xls xls : MediaDataList) {

            if (xls.v_label == 0) {
                MediaDataitem = new CatalogueThirdMediaData(
                        CatalogueThirdMediaData.TYPE_EXAMPLE, xls.content, 0);
                is_addexample = true;
            } else {
                if (!is_addexample) {
                    catalogueThirdMediaDataList.add(new CatalogueThirdMediaData(
                            CatalogueThirdMediaData.TYPE_EXAMPLE, "读一读 , 说一说", 0));
                    is_addexample = true;}
                resId = getResources().getIdentifier("a" + xls.v_label, "raw", getPackageName());
                MediaDataitem = new CatalogueThirdMediaData(
                        CatalogueThirdMediaData.TYPE_PLAYONE,
                        xls.content, resId);
            }
            catalogueThirdMediaDataList.add(MediaDataitem);
        }

    }

    /**
     * Builds one title per lesson from the first row of each g_id, using its content2 as the text
     * and its page, prefixed with "page ", as the label. Rows must arrive grouped by ascending
     * g_id from 1, with the highest last. For g_id values 1,1,2,2,2,3, lastnum is 3. Lesson 1
     * takes row 0, skipping stops at row 2 for lesson 2 and at row 5 for lesson 3, and j reaching
     * 4 ends the loop.
     */
    private void InitCatalogueThirdDataText(int catalogueindex) {
        List<TempString> tempList = new ArrayList<>();
        SQLiteDatabase db = Helper.getWritableDatabase();
        // Rows with g_id 0 or below are left out, so only numbered lessons become titles.
        Cursor cursor = db.rawQuery("select g_id,content2,page from Content where d_id=" + catalogueindex + " and g_id > 0", null);
        int lastnum = 0;
        int j = 1;
        if (cursor.moveToLast()) {
            // The last row's g_id tells the loop when to stop; with no rows both moves fail and
            // the list stays empty.
            lastnum = cursor.getInt(cursor.getColumnIndex(ContentDatabaseHelper.LESSON_NUM));
        }else
            Log.e("CatalogueThirdOne", "InitCatalogueThirdDataText cursor fail to move last");
        if(cursor.moveToFirst()) {
            while (true) {
                TempString tempString = new TempString();
                // A gap in the numbering is only logged; the row still becomes lesson j.
                if (cursor.getInt(cursor.getColumnIndex(ContentDatabaseHelper.LESSON_NUM)) != j)
                    Log.e("CatalogueThirdOne","InitCatalogueThirdDataText g_id != j");
                tempString.page = "page " + cursor.getString(cursor.getColumnIndex(ContentDatabaseHelper.PAGE));
                tempString.content = cursor.getString(cursor.getColumnIndex(ContentDatabaseHelper.CONTENT));
                tempList.add(tempString);
                // skip the remaining rows of the current lesson
                while (cursor.moveToNext()) {
                    // Leaves the cursor on the first row of the next lesson, which the outer loop
                    // reads next.
                    if (cursor.getInt(cursor.getColumnIndex(ContentDatabaseHelper.LESSON_NUM)) > j)
                        break;
                }
                j++;
                if (j == lastnum + 1 )
                    break;
            }}
            for (TempString temp : tempList)
                catalogueThirdDataTextList.add(
                        new CatalogueThirdDataText(temp.content,temp.page));
            // Closed here; readFromDb opens the database again through the same helper.
            cursor.close();
            db.close();
    }

    @Override
    public void onBackPressed() {
        // isInFirstPage is false only after showMediaList has run, so mediaAdapter is set
        // on the else path.
        if (isInFirstPage) {
            finish();
        } else {
            // Stops playback started from the media list before its views are dropped.
            mediaAdapter.stopMusic();
            isInFirstPage = true;
            // showMediaList discarded these views, so they are found again and given the kept
            // adapter and a new listener; the titles are not queried again.
            setContentView(R.layout.activity_catalogue_third_one);
            titleView = findViewById(R.id.activity_catalogue_third_title);
            titleView.setText(catalogueTitle);
            listView = findViewById(R.id.catalogue_third_title_listview);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showMediaList(catalogueIndex,position+1);
                    isInFirstPage = false;

                }
            });
        }
    }

    /**
     * Returns one string per lesson of a catalogue from sheet 0 of an xls resource, where column 2
     * is the catalogue index, column 4 the lesson number and column 5 the text. Starting at row 1,
     * it scans to the catalogue's lesson 1. It then joins column 5 of consecutive rows that share
     * a lesson number, moving on to lesson 2, 3 and so on until column 2 changes or the last row
     * is reached. Any exception is printed and the strings built so far are returned.
     */
    public List<String> xls2String(int xls_id, int catalogueindex) {
        List<String> ContentTitle = new ArrayList<>();

        try (InputStream fis = getResources().openRawResource(xls_id)) {

            WorkbookSettings settings = new WorkbookSettings();
            settings.setEncoding("iso-8859-1");


            Workbook wb = Workbook.getWorkbook(fis, settings);
            Sheet rs = wb.getSheet(0);
            Cell[] cells = rs.getRow(1);
            int j = 1;
            int g_id = 1;

            while (Integer.parseInt(cells[2].getContents()) != catalogueindex)
                cells = rs.getRow(++j);
            while (Integer.parseInt(cells[4].getContents()) != g_id)
                cells = rs.getRow(++j);
            while (Integer.parseInt(cells[2].getContents()) == catalogueindex) {
                StringBuilder content = new StringBuilder();
                while( Integer.parseInt(cells[4].getContents()) == g_id) {
                    content.append(cells[5].getContents());
                    // Stops on the last row so getRow is never asked for a row past the end.
                    if(j == rs.getRows() - 1) break;
                    cells = rs.getRow(++j);
                }
                g_id++;
                ContentTitle.add(content.toString());
                if (j == rs.getRows() - 1)
                    break;
            }
            wb.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ContentTitle;
    }

    /**
     * Returns every row of lesson lessonNum in catalogue catalogueindex. If a v_label or g_id does
     * not parse as an integer, reading stops and the rows read so far are returned.
     */
    public List<Xls> readFromDb(int catalogueindex, int lessonNum) {
        List<Xls> MediaDataList = new ArrayList<>();
        try {
            SQLiteDatabase db = Helper.getWritableDatabase();
            // No ORDER BY is given, so the media list shows rows in whatever order SQLite returns
            // them.
            Cursor cursor =db.rawQuery("select d_id,v_label,g_id,content2 from Content where d_id="+catalogueindex+" and g_id= "+lessonNum,null);
            if(cursor.moveToFirst()) {
                Xls xls = new Xls();
                xls.content = cursor.getString(cursor.getColumnIndex(ContentDatabaseHelper.CONTENT));
                xls.v_label = Integer.parseInt
                        (cursor.getString(cursor.getColumnIndex(ContentDatabaseHelper.MUSIC_ID)));
                xls.g_id = Integer.parseInt
                        (cursor.getString(cursor.getColumnIndex(ContentDatabaseHelper.LESSON_NUM)));
                MediaDataList.add(xls);
                while (cursor.moveToNext()) {

                    Xls xls2 = new Xls();
                    xls2.content = cursor.getString(cursor.getColumnIndex(ContentDatabaseHelper.CONTENT));
                    xls2.v_label = Integer.parseInt
                            (cursor.getString(cursor.getColumnIndex(ContentDatabaseHelper.MUSIC_ID)));
                    xls2.g_id = Integer.parseInt
                            (cursor.getString(cursor.getColumnIndex(ContentDatabaseHelper.LESSON_NUM)));
                    MediaDataList.add(xls2);
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e)
        {e.printStackTrace();
        }
        return MediaDataList;
    }

    /**
     * Returns the rows of one lesson from sheet 0 of an xls resource, with column 3 as v_label and
     * g_id set from lessonNum rather than read. After scanning to the catalogue and then the
     * lesson, it collects rows until the lesson number changes or the sheet ends. A lesson on rows
     * 10 to 12 gives three entries, and the next lesson on row 13 stops the loop.
     */
    public List<Xls> xls3String(int xls_id, int catalogueIndex, int lessonNum) {
        List<Xls> MediaDataList = new ArrayList<>();
        try (InputStream fis = getResources().openRawResource(xls_id)) {

            WorkbookSettings settings = new WorkbookSettings();
            settings.setEncoding("iso-8859-1");


            Workbook wb = Workbook.getWorkbook(fis, settings);
            Sheet rs = wb.getSheet(0);
            Cell[] cells = rs.getRow(1);
            int j = 1;
            while (Integer.parseInt(cells[2].getContents()) != catalogueIndex)
                cells = rs.getRow(++j);
            while (Integer.parseInt(cells[4].getContents()) != lessonNum)
                cells = rs.getRow(++j);

            while (true) {
                    Xls xls = new Xls();
                    xls.content = cells[5].getContents();
                    xls.g_id = lessonNum;
                    xls.v_label = Integer.parseInt(cells[3].getContents());
                    MediaDataList.add(xls);
                    if (j == rs.getRows() - 1) break;
                    cells = rs.getRow(++j);
                    if(Integer.parseInt(cells[4].getContents()) != lessonNum) break;

            }
            wb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MediaDataList;
    }

    /**
     * One Content row as the media list needs it: text, lesson number and audio label.
     */
    class Xls
    {
        String content;
        int g_id;
        int v_label;
    }
    class TempString
    {
        String page;
        String content;
    }

}
