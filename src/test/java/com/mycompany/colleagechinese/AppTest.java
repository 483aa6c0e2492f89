/*
 * Robolectric tests that drive the start screens, the catalogue and the database by clicking real
 * views and reading the intents and text that result. Static helpers build a list row through the
 * screen's own adapter, tap it, read a TextView and take the intent a click started;
 * CatalogueThirdOneTest reuses them. The database test opens the helper directly and reads the
 * tables it seeds on creation.
 */
package com.mycompany.colleagechinese;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mycompany.colleagechinese.cataloguethird.CatalogueThirdOne;
import com.mycompany.colleagechinese.database.ContentDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screens, the database, the introduction and the catalogue list. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Expected Help text, checked both as stored in the database and as the introduction screen
     * shows it.
     */
    static final String HELP = "本书是大学汉语入门教材，共两个单元。每课有课文和录音，点击句子就可以听录音。";

    /** The list row that the screen's own adapter makes for a position. */
    public static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row on every call, so no recycled
        // view carries state over from an earlier row.
        return list.getAdapter().getView(position, null, list);
    }

    public static void tap(ListView list, int position) {
        // The position doubles as the item id, so a listener reading either argument sees the same
        // number, e.g. tapping row 1 passes 1 and 1.
        list.performItemClick(row(list, position), position, position);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The activity that the last click of the given screen started. */
    static String next(android.app.Activity from) {
        // Robolectric removes the intent it returns, so two clicks followed by two calls see each
        // click's intent in order; with nothing started, the null intent makes this throw.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The activities that the manifest gives a launcher icon. */
    static List<String> launchers() {
        // setPackage keeps other packages' launcher activities out of the result.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> launchers = new ArrayList<>();
        // Each match's activityInfo.name holds the fully qualified class name that the tests
        // compare with getName().
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0))
            launchers.add(info.activityInfo.name);
        return launchers;
    }

    @Test
    public void coverButtonsOpenIntroductionAndCatalogue() {
        // The next test checks the same for CatalogueFirstActiviaty, so the manifest must give
        // both activities a launcher entry.
        assertTrue(launchers().contains(CoverActivity.class.getName()));

        CoverActivity cover = Robolectric.setupActivity(CoverActivity.class);
        cover.findViewById(R.id.cover_introduction).performClick();
        assertEquals(IntroductionActivity.class.getName(), next(cover));
        cover.findViewById(R.id.cover_coming).performClick();
        assertEquals(CatalogueSecondActivity.class.getName(), next(cover));
    }

    @Test
    public void startScreenButtonOpensCatalogue() {
        assertTrue(launchers().contains(CatalogueFirstActiviaty.class.getName()));
        CatalogueFirstActiviaty first = Robolectric.setupActivity(CatalogueFirstActiviaty.class);
        first.findViewById(R.id.catalogue_to_second).performClick();
        assertEquals(CatalogueSecondActivity.class.getName(), next(first));
    }

    @Test
    public void freshDatabaseHoldsHelpMenusAndContent() {
        // Robolectric starts each test with empty app storage, so getReadableDatabase creates the
        // tables and seed rows from scratch under the name Content.db at version 1.
        SQLiteDatabase db = new ContentDatabaseHelper(RuntimeEnvironment.getApplication(), "Content.db", null, 1)
                .getReadableDatabase();
        Cursor help = db.rawQuery("select h_content from Help", null);
        assertTrue(help.moveToFirst());
        assertEquals(HELP, help.getString(0));
        Cursor menu = db.rawQuery("select d_id, page, m_cn_title from Menu", null);
        // Exactly two menu rows; moveToLast then reads the second, whose d_id 2, page 5 and title
        // are joined with spaces for one comparison.
        assertEquals(2, menu.getCount());
        menu.moveToLast();
        assertEquals("2 5 第二单元 学校", menu.getInt(0) + " " + menu.getString(1) + " " + menu.getString(2));
        // All 14 content rows, titles and lines together, exist right after creation.
        assertEquals(14, db.rawQuery("select * from Content", null).getCount());
        // A title row keeps its page; a line's text split on spaces is joined again and has no page.
        Cursor title = db.rawQuery("select content2, page from Content where d_id = 1 and g_id = 2 and v_label = 1", null);
        assertTrue(title.moveToFirst());
        assertEquals("介绍 3", title.getString(0) + " " + title.getString(1));
        Cursor line = db.rawQuery("select content2, page from Content where v_label = 4", null);
        assertTrue(line.moveToFirst());
        assertEquals("你好吗？ 我很好。", line.getString(0));
        // getString returns null for an SQL NULL, so this checks that the line row has no page at
        // all.
        assertNull(line.getString(1));
        db.close();
    }

    @Test
    public void introductionShowsHelpAndReturnCloses() {
        IntroductionActivity intro = Robolectric.setupActivity(IntroductionActivity.class);
        // Searching from the decor view finds the TextView anywhere in the window.
        assertEquals(HELP, text(intro.getWindow().getDecorView(), R.id.textview_introduction));
        intro.findViewById(R.id.return_btn).performClick();
        // isFinishing turns true once finish() has been called, which is how the return button is
        // seen to close the screen.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void catalogueListsMenusAndOpensLessonsOfTappedEntry() {
        CatalogueSecondActivity second = Robolectric.setupActivity(CatalogueSecondActivity.class);
        ListView list = second.findViewById(R.id.catalogue_second_listview);
        // One list row per Menu row.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("第一单元 问候", text(first, R.id.catalogue_second_title));
        assertEquals("1", text(first, R.id.catalogue_second_page));
        tap(list, 1);
        Intent intent = shadowOf(second).getNextStartedActivity();
        assertEquals(CatalogueThirdOne.class.getName(), intent.getComponent().getClassName());
        // The extras carry the tapped entry's d_id, 2 for position 1, and its title; the 0 is only
        // the default if the extra is missing.
        assertEquals(2, intent.getIntExtra(CatalogueSecondActivity.TAG_INTENT_INT, 0));
        assertEquals("第二单元 学校", intent.getStringExtra(CatalogueSecondActivity.TAG_INTENT_TITLE));
    }
}
