/*
 * Robolectric tests for the lesson screen that reach it as a user does, from cover to catalogue to
 * a tapped entry, so the intent extras are those the catalogue really sends. A create listener
 * records every MediaPlayer shadow in order, and newest() is the one the last click made. The
 * clock is moved on with idle so that the fixed half-second clips complete and play-all moves to
 * its next line. One CatalogueThirdOne shows the lesson list and then a lesson's media list, so
 * Back is checked at both levels and after recreation.
 */
package com.mycompany.colleagechinese.cataloguethird;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mycompany.colleagechinese.AppTest;
import com.mycompany.colleagechinese.CatalogueSecondActivity;
import com.mycompany.colleagechinese.CoverActivity;
import com.mycompany.colleagechinese.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lesson list, media list, playing, headings, Back and the spreadsheet readers. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueThirdOneTest {

    /**
     * Filled in creation order by the listener, so the last entry is the player the most recent
     * action created.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private CatalogueThirdOne lessons;
    /**
     * Kept from openEntry so a test can recreate the same activity.
     */
    private ActivityController<CatalogueThirdOne> controller;

    @Before
    public void deviceMedia() {
        // The device's part: every audio resource is half a second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Registered before each test on a fresh test instance, so players holds only this test's
        // players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Cover, catalogue, then a tap on the catalogue row: the lesson list of that entry. */
    private CatalogueThirdOne openEntry(int position) {
        CoverActivity cover = Robolectric.setupActivity(CoverActivity.class);
        cover.findViewById(R.id.cover_coming).performClick();
        // Built from the cover's own started intent rather than setupActivity, so the catalogue
        // receives exactly what the click sent.
        CatalogueSecondActivity catalogue = Robolectric.buildActivity(CatalogueSecondActivity.class,
                shadowOf(cover).getNextStartedActivity()).setup().get();
        AppTest.tap(catalogue.findViewById(R.id.catalogue_second_listview), position);
        Intent intent = shadowOf(catalogue).getNextStartedActivity();
        // setup runs create, start and resume with the tapped entry's intent, so the lesson
        // screen's intent holds its extras.
        controller = Robolectric.buildActivity(CatalogueThirdOne.class, intent).setup();
        lessons = controller.get();
        return lessons;
    }

    private ListView openLesson(int entry, int lesson) {
        AppTest.tap(openEntry(entry).findViewById(R.id.catalogue_third_title_listview), lesson);
        // The media list is looked up on the same activity, which switches to it after the lesson
        // tap.
        return lessons.findViewById(R.id.catalogue_third_media_listview);
    }

    private static void click(ListView media, int position, int id) {
        // The row is built fresh, so the click reaches the listener the adapter set on that child
        // view.
        AppTest.row(media, position).findViewById(id).performClick();
    }

    private ShadowMediaPlayer newest() {
        // Throws if no player has been created yet.
        return players.get(players.size() - 1);
    }

    private static void idle(long millis) {
        // idleFor moves the main looper's clock forward and runs everything due by then, including
        // a clip's completion after its 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void lessonListShowsEntryTitleAndFirstTextOfEachLesson() {
        openEntry(0);
        assertEquals("第一单元 问候",
                AppTest.text(lessons.getWindow().getDecorView(), R.id.activity_catalogue_third_title));
        ListView list = lessons.findViewById(R.id.catalogue_third_title_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i != list.getAdapter().getCount(); i++) {
            View row = AppTest.row(list, i);
            rows.add(AppTest.text(row, R.id.catalogue_third_title) + " "
                    + AppTest.text(row, R.id.catalogue_third_title_page));
        }
        assertEquals(Arrays.asList("问候 page 1", "介绍 page 3"), rows);
    }

    private static List<String> items(ListView media) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i != media.getAdapter().getCount(); i++) {
            CatalogueThirdMediaData item = (CatalogueThirdMediaData) media.getAdapter().getItem(i);
            // The type loses its shared prefix, so a row reads like playone:你好！.
            items.add(item.getType().replace("CatalogueThirdMediaData_", "") + ":" + item.getContent());
        }
        return items;
    }

    @Test
    public void mediaListShowsHeadingsAndOneRowPerAudioLine() {
        // The first lesson of entry 0 gives an info row, the play-all row, then headings and lines
        // in stored order.
        assertEquals(Arrays.asList("infomation:连读以下内容", "playall:", "example:问候", "playone:你好！",
                "playone:您好，老师！", "example:练一练", "playone:你好吗？ 我很好。"), items(openLesson(0, 0)));
        lessons.onBackPressed();
        // A lesson without a heading row gets the default heading before its first audio line.
        assertEquals(Arrays.asList("infomation:连读以下内容", "playall:", "example:读一读 , 说一说",
                "playone:介绍", "playone:我叫李明。", "playone:认识你 很高兴。"),
                items(openLesson(0, 1)));
        // Position 2 is the default heading; a heading shows its example view and hides the
        // play-one layout.
        View heading = AppTest.row(lessons.<ListView>findViewById(R.id.catalogue_third_media_listview), 2);
        assertEquals(View.VISIBLE, heading.findViewById(R.id.third_media_example).getVisibility());
        assertEquals(View.GONE, heading.findViewById(R.id.third_media_playonelayout).getVisibility());
    }

    @Test
    public void playOnePlaysItsOwnLineAndPausesPlayAll() {
        ListView media = openLesson(0, 0);
        // Position 1 is the play-all row in every lesson.
        click(media, 1, R.id.third_media_playall);
        ShadowMediaPlayer playAll = newest();
        // The row after the example heading plays a4, its own line.
        click(media, 6, R.id.third_media_playonelayout);
        // Position 6 is the last line and plays a4, and starting it leaves the play-all player
        // paused.
        assertEquals(R.raw.a4, newest().getSourceResId());
        assertEquals(State.STARTED, newest().getState());
        assertEquals(State.PAUSED, playAll.getState());
        // Row 4 plays a3 through its button, and the new player is really advancing.
        click(media, 4, R.id.third_media_playone);
        assertEquals(R.raw.a3, newest().getSourceResId());
        assertTrue(newest().isReallyPlaying());
    }

    @Test
    public void playAllGoesRoundTheLinesPauseKeepsPlaceStopStartsOver() {
        // Second entry, second lesson: two lines, a9 and a10.
        ListView media = openLesson(1, 1);
        click(media, 1, R.id.third_media_playall);
        List<Integer> played = new ArrayList<>();
        for (int i = 0; i != 4; i++) {
            assertEquals(State.STARTED, newest().getState());
            played.add(newest().getSourceResId());
            // 600 ms is past the 500 ms clip, so each step ends one line and starts the next,
            // wrapping from a10 back to a9: a9, a10, a9, a10, and a9 again after the loop.
            idle(600);
        }
        assertEquals(Arrays.asList(R.raw.a9, R.raw.a10, R.raw.a9, R.raw.a10), played);
        // Now on a9: pause, then play-all goes on with a9.
        click(media, 1, R.id.third_media_pauseall);
        assertEquals(State.PAUSED, newest().getState());
        // While paused, moving the clock on starts nothing new.
        idle(600);
        click(media, 1, R.id.third_media_playall);
        assertEquals(R.raw.a9, newest().getSourceResId());
        idle(600);
        assertEquals(R.raw.a10, newest().getSourceResId());
        click(media, 1, R.id.third_media_stopall);
        assertEquals(State.STOPPED, newest().getState());
        // After stop, play-all starts over at the first line, a9, not where it left off.
        click(media, 1, R.id.third_media_playall);
        assertEquals(R.raw.a9, newest().getSourceResId());
    }

    @Test
    public void exampleHeadingShowsMyToast() {
        // Row 5 is the second example heading of the lesson.
        click(openLesson(0, 0), 5, R.id.third_media_example);
        assertEquals(1, ShadowToast.shownToastCount());
        // A Toast made with its constructor only has a view if one was set, as MyToast does.
        assertNotNull(ShadowToast.getLatestToast().getView());
    }

    @Test
    public void backStopsPlayersAndShowsLessonsThenCloses() {
        ListView media = openLesson(0, 0);
        click(media, 1, R.id.third_media_playall);
        // Three players now exist: play-all, row 3's button and row 4's layout.
        click(media, 3, R.id.third_media_playone);
        click(media, 4, R.id.third_media_playonelayout);
        lessons.onBackPressed();
        // Each player that a new one replaces is released too.
        for (ShadowMediaPlayer player : players)
            assertEquals(State.END, player.getState());
        // After the first Back the lesson list shows again, with the entry's two lessons.
        ListView list = lessons.findViewById(R.id.catalogue_third_title_listview);
        assertEquals(2, list.getAdapter().getCount());
        AppTest.tap(list, 1);
        // The second lesson of entry 0 has six media rows.
        assertEquals(6, lessons.<ListView>findViewById(R.id.catalogue_third_media_listview).getAdapter().getCount());
        lessons.onBackPressed();
        // The first Back leaves the media list, the second closes the activity.
        lessons.onBackPressed();
        assertTrue(lessons.isFinishing());
    }

    @Test
    public void backAfterTheScreenIsRecreatedClosesTheLessonList() {
        openLesson(0, 0);
        // recreate destroys and rebuilds the activity; the new instance starts on the lesson list,
        // so one Back closes it.
        lessons = controller.recreate().get();
        lessons.onBackPressed();
        assertTrue(lessons.isFinishing());
    }

    @Test
    public void spreadsheetReadersGiveLessonTitlesAndRows() {
        openEntry(0);
        // One string per lesson of the given entry, its texts joined with nothing between them,
        // the heading and title rows included.
        assertEquals(Arrays.asList("问候你好！您好，老师！练一练你好吗？ 我很好。", "介绍我叫李明。认识你 很高兴。"),
                lessons.xls2String(R.raw.content_detail, 1));
        assertEquals(Arrays.asList("学校这是我们的学校。学校很大。", "图书馆图书馆在哪儿？图书馆在那儿。"),
                lessons.xls2String(R.raw.content_detail, 2));
        List<String> rows = new ArrayList<>();
        // Rows of entry 1's second lesson: the title row carries v_label 1, while its lines keep 5
        // and 6.
        for (CatalogueThirdOne.Xls xls : lessons.xls3String(R.raw.content_detail, 1, 2))
            rows.add(xls.v_label + " " + xls.g_id + " " + xls.content);
        assertEquals(Arrays.asList("1 2 介绍", "5 2 我叫李明。", "6 2 认识你 很高兴。"), rows);
    }
}
