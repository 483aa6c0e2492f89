/*
 * Creates the app's SQLite database and fills it from raw resources. A Help table gets one
 * spreadsheet cell, a Menu table gets the rows of a menus spreadsheet, and the Content table gets
 * the lines of a UTF-16 text resource, which CatalogueThirdOne later queries by d_id and g_id.
 * onCreate runs the three create statements and then the three loaders. The Menu and Content
 * loaders parse their whole resource into holder objects before inserting, so rows parsed before a
 * read error are still stored. read_xls_content and initContentData load Content from a
 * spreadsheet with the same columns instead.
 */
package com.mycompany.colleagechinese.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mycompany.colleagechinese.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

public class ContentDatabaseHelper extends SQLiteOpenHelper {

    private Context mcontext;


    public static final String TABLENAME ="Content";
    public static final String PRIMARY_KEY = "id";
    public static final String SECOND_KEY = "b_id";
    public static final String Third_KEY = "d_id";
    /**
     * In the media list a v_label of 0 marks a heading row; any other value names the raw audio
     * resource "a" plus the value.
     */
    public static final String MUSIC_ID = "v_label";
    public static final String LESSON_NUM = "g_id";
    public static final String CONTENT = "content2";
    public static final String PAGE = "page";

    public static final String CREATE_CONTENT_DETAILS = "create table " +
            TABLENAME + " (" +
            PRIMARY_KEY + " integer primary key autoincrement," +
            SECOND_KEY + " integer," +
            Third_KEY + " integer," +
            MUSIC_ID + " integer," +
            LESSON_NUM + " integer," +
            CONTENT + " text," +
            PAGE + " text)";

    public static final String CREATE_HELP = "create table Help (" +
            "id integer primary key autoincrement," +
            "h_content text)";

    public static final String CREATE_MENU = "create table Menu (" +
            "id integer primary key autoincrement," +
            "d_id integer,"+
            "page text," +
            "m_cn_title text)";


    public ContentDatabaseHelper(Context context, String name,
                                 SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mcontext = context;
    }

    /**
     * Called by SQLiteOpenHelper only when the database is first created, so the loading happens
     * once; the tables are created before any loader inserts into them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CONTENT_DETAILS);
        db.execSQL(CREATE_HELP);
        db.execSQL(CREATE_MENU);
        initHelp(db);
        initMenu(db);
        initContentDataFromText(db);
    }

    /**
     * Empty, so opening with a higher version keeps the existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Inserts one Menu row per parsed spreadsheet row, clearing the ContentValues between inserts
     * so no value carries over.
     */
    private void initMenu(SQLiteDatabase db) {
        int rawId = R.raw.menus;
        List<Menu_Item> menusList = read_xls_menu(rawId);
        String val[] = {"d_id", "page", "m_cn_title"};
        ContentValues values = new ContentValues();
        for (Menu_Item menu : menusList) {
            values.put(val[0], menu.d_id);
            values.put(val[1], menu.page);
            values.put(val[2], menu.m_cn_title);
            db.insert("Menu", null, values);
            values.clear();
        }
    }


    /**
     * Reads sheet 0 from row 1 on, taking d_id from column 1, page from column 2 and the title
     * from column 3; column 0 is not read. A bad row ends the read with an error log, and the rows
     * before it are returned.
     */
    private List<Menu_Item> read_xls_menu(int rawId) {
        List<Menu_Item> menusList = new ArrayList<>();

        try (InputStream fis = mcontext.getResources().openRawResource(rawId)) {

            WorkbookSettings settings = new WorkbookSettings();
            settings.setEncoding("iso-8859-1");


            Workbook wb = Workbook.getWorkbook(fis, settings);
            Sheet rs = wb.getSheet(0);
            for (int i = 1; i != rs.getRows(); i++) {
                Menu_Item menuitem = new Menu_Item();
                Cell[] cells = rs.getRow(i);
                int d_id = Integer.parseInt(cells[1].getContents());
                String page = cells[2].getContents();
                String m_cn_title = cells[3].getContents();
                menuitem.d_id = d_id;
                menuitem.page = page;
                menuitem.m_cn_title = m_cn_title;
                menusList.add(menuitem);
            }
            wb.close();

        } catch (Exception e) {
            Log.e("ContentDataHelper", "read_xls_Menu have mistake!");

        }
        return menusList;
    }


    /**
     * Stores one Help row; if the spreadsheet could not be read, h_content is inserted as NULL.
     */
    private void initHelp(SQLiteDatabase db) {
        int rawId = R.raw.help;
        String helpContent = read_xls_help(rawId);
        ContentValues values = new ContentValues();
        values.put("h_content", helpContent);

        db.insert("Help", null, values);
        values.clear();

    }

    /**
     * Loads Content from the content_detail spreadsheet through read_xls_content, inserting the
     * same six columns as initContentDataFromText; b_id is the holder's default of 1.
     */
    private void initContentData(SQLiteDatabase db) {
        String[] data_type = {SECOND_KEY, Third_KEY, MUSIC_ID, LESSON_NUM, CONTENT, PAGE};
        int rawId = R.raw.content_detail;
        List<TempContent> tempList = read_xls_content(rawId);
        ContentValues values = new ContentValues();
        for (TempContent tempContent : tempList) {
            values.put(data_type[0], tempContent.b_id);
            values.put(data_type[1], tempContent.d_id);
            values.put(data_type[2], tempContent.v_label);
            values.put(data_type[3], tempContent.g_id);
            values.put(data_type[4], tempContent.content);
            values.put(data_type[5], tempContent.page);
            db.insert(TABLENAME, null, values);
            values.clear();
        }
    }

    /**
     * Parses each line of the content2 resource as whitespace-separated fields: field 2 is d_id, 3
     * is v_label, 4 is g_id, 5 is the text and 6 is the page. For "x y 3 1 2 Title 15", d_id is 3,
     * v_label 1, g_id 2, the text is Title and the page is 15. The insert loop sits outside the
     * try, so lines parsed before a failure are still stored.
     */
    private void initContentDataFromText(SQLiteDatabase db) {
        String[] data_type = {SECOND_KEY, Third_KEY, MUSIC_ID, LESSON_NUM, CONTENT, PAGE};
        List<TempContent> tempList = new ArrayList<>();
        try (InputStream inputStream = mcontext.getResources().openRawResource(R.raw.content2)) {
            Log.e("ContentDatabaseHelper", "initContentDataFromText start");
            // "Unicode" is a Java alias for UTF-16, so a byte-order mark at the start of the
            // resource decides the byte order.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "Unicode");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            String[] temp;
            while (( line = reader.readLine()) != null) {
                // Runs of spaces or tabs count as one separator, so the text loses its original
                // spacing.
                temp = line.split("\\s+");
                TempContent tempContent = new TempContent();
                tempContent.d_id = Integer.parseInt(temp[2]);
                tempContent.v_label = Integer.parseInt(temp[3]);
                tempContent.g_id = Integer.parseInt(temp[4]);
                tempContent.content = temp[5];
                // Rows with v_label 0 or 1 and a positive g_id carry a page in field 6, and their
                // text is field 5 only. Without field 6 the page stays null.
                if (tempContent.v_label <= 1 && tempContent.g_id >0){
                    if (temp.length < 7 )
                        Log.e("initContentDataFromText", "page problem index = " + tempList.size());
                    else
                        tempContent.page = temp[6];
                }
                // content that was split on whitespace is joined back together
                if (temp.length >= 7 && tempContent.v_label > 1) {
                    // For "x y 3 5 2 good morning all" the text becomes "good morning all", each
                    // extra field joined with one space. Rows with v_label 0 or 1 never get this,
                    // so for them any fields after the page are dropped.
                    String extraText = "";
                    for (int j = 6; j != temp.length; j++)
                        extraText += " " + temp[j];
                    tempContent.content += extraText;
                }
                tempList.add(tempContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ContentDatabaseHelper", "error in initContentDataFromText");
        }
        ContentValues values = new ContentValues();
        for (TempContent tempContent : tempList) {
            values.put(data_type[0], tempContent.b_id);
            values.put(data_type[1], tempContent.d_id);
            values.put(data_type[2], tempContent.v_label);
            values.put(data_type[3], tempContent.g_id);
            values.put(data_type[4], tempContent.content);
            values.put(data_type[5], tempContent.page);
            db.insert(TABLENAME, null, values);
            values.clear();
        }
    }


    /**
     * Returns the text of row 1, column 1 of sheet 0, or null if the read fails.
     */
    private String read_xls_help(int rawId) {
        String temp = null;
        try (InputStream fis = mcontext.getResources().openRawResource(rawId)) {

            WorkbookSettings settings = new WorkbookSettings();
            settings.setEncoding("iso-8859-1");


            Workbook wb = Workbook.getWorkbook(fis, settings);
            Sheet rs = wb.getSheet(0);

            Cell[] cells = rs.getRow(1);
            temp = cells[1].getContents();
            wb.close();
        } catch (Exception e) {
            Log.e("ContentDataHelper", "read_xls_help have mistake!");

        }
        return temp;
    }


    /**
     * Reads sheet 0 from row 1 on, keeping only rows whose column 3, the v_label, is 0 or more.
     * Columns 2 to 5 give d_id, v_label, g_id and the text, and column 6 gives the page when the
     * row has that cell. A failure on any row ends the read and returns the rows kept so far.
     */
    private List<TempContent> read_xls_content(int rawId) {
        List<TempContent> tempList = new ArrayList<>();
        TempContent tempContent;

            try (InputStream fis = mcontext.getResources().openRawResource(rawId)) {
            WorkbookSettings settings = new WorkbookSettings();
            settings.setEncoding("iso-8859-1");

            Workbook wb = Workbook.getWorkbook(fis, settings);
            Sheet rs = wb.getSheet(0);
            for (int i = 1; i != rs.getRows(); i++) {
                Cell[] cells = rs.getRow(i);
                tempContent = null;
                if (Integer.parseInt(cells[3].getContents()) > -1) {
                    tempContent = new TempContent();
                    tempContent.d_id = Integer.parseInt(cells[2].getContents());
                    tempContent.v_label = Integer.parseInt(cells[3].getContents());
                    tempContent.g_id = Integer.parseInt(cells[4].getContents());
                    tempContent.content = cells[5].getContents();
                    if (cells.length > 6 && cells[6].getContents() != null) {
                        tempContent.page = cells[6].getContents();
                    }
                }

                if (tempContent != null)
                    tempList.add(tempContent);

            }
            wb.close();

        } catch (Exception e) {
            Log.e("ContentDatabaseHelper", "error in read_xls");
        }
        return tempList;
    }


    /**
     * b_id defaults to 1 and page to null; both Content loaders insert these defaults wherever
     * they don't set them.
     */
    class TempContent {
        int b_id = 1;
        int d_id;
        int v_label;
        int g_id;
        String content;
        String page = null;
    }

    class Menu_Item {
        int d_id;
        String page;
        String m_cn_title;
    }

}
