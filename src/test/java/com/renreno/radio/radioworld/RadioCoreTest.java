/*
 * Unit checks on pieces the player's jobs rest on: PLS parsing, the Radio run loop's pause and
 * play across threads, how StateReportTask throttles and encodes reports, and URLConn's request
 * timeout. The report tests start StubServer and clear its report list. They then count report
 * lines to see whether a task reached the server.
 */
package com.renreno.radio.radioworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.brideria.radiostreams.core.parsers.PLSParser;
import com.brideria.radiostreams.core.radio.Radio;
import com.renreno.radio.radioworld.data.RadioData;
import com.renreno.radio.radioworld.task.StateReportTask;
import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.URLConn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Rules of the radio core that the player's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RadioCoreTest {

    @Test
    public void plsTakesTheFirstFileEntryWholeEvenWithEqualSignsInIt() {
        String url = "http://world.sample-host.example/stream/live.mp3?sid=1&key=a=b";
        // The first File entry is taken whole, including the '=' inside its query; later entries
        // are ignored.
        assertEquals(url, new PLSParser().parseStreamUrl("[playlist]\nTitle1=x\nFile1=" + url + "\nFile2=http://other.example/\n").toString());
        // A playlist with no File entry gives null.
        assertNull(new PLSParser().parseStreamUrl("[playlist]\nNumberOfEntries=0\n"));
    }

    @Test
    public void aRadioPlaysAfterPauseAndItsLoopEndsWhenPausedFromAnotherThread() throws Exception {
        Radio radio = new Radio(AppRunner.app());
        // play works before any loop thread has started.
        radio.play();
        assertTrue(radio.isPlaying());
        Thread loop = new Thread(radio);
        loop.start();
        Thread.sleep(500);
        // A pause from the test thread must end the loop thread within the 5 s join.
        radio.pause();
        loop.join(5000);
        assertFalse(loop.isAlive());
        radio.play();
        // After the loop has ended, play again leaves the radio playing and not paused.
        assertTrue(radio.isPlaying() && !radio.isPaused());
    }

    /** Runs a report as RadioService does; true when it reached the server. */
    static boolean report(int no, int type, String code) {
        // The report count before the run decides the result: true only if the list grew.
        int before = StubServer.reports.size();
        StateReportTask task = new StateReportTask(AppRunner.app(), new RadioData(no, "", "Station", "link"), type, code, "");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Waits for up to 10 s for the task to reach FINISHED.
        assertTrue(AppRunner.await(() -> task.getStatus() == AsyncTask.Status.FINISHED, 10000));
        return StubServer.reports.size() > before;
    }

    @Test
    public void reportsGoOncePerMinuteForEachKindAndNeverRepeatTheLastOne() throws Exception {
        StubServer.start();
        StubServer.reports.clear();
        assertTrue(report(1, StateReportTask.SUCCESS_CODE, "200"));
        // A second success within the minute is not sent, even for another channel.
        assertTrue(!report(2, StateReportTask.SUCCESS_CODE, "200"));
        // A failure is its own kind, so it is sent right after a success.
        assertTrue(report(1, StateReportTask.FAIL_CODE, "903"));
        // a minute later
        CommonUtil.setKeyValue(AppRunner.app(), "PREF_KEY_SEND_SUCCESS_LOG_TIME", String.valueOf(System.currentTimeMillis() - 60000));
        // Moving the stored time back 60 s opens the minute again, yet a repeat of the last
        // success, channel 1, is still refused.
        assertTrue(!report(1, StateReportTask.SUCCESS_CODE, "200"));
        assertTrue(report(2, StateReportTask.SUCCESS_CODE, "200"));
        // The third line sent is the channel 2 success.
        assertTrue(StubServer.reports.get(2).contains("&channel=2&code=200&"));
    }

    @Test
    public void aReportEncodesItsCodeAndData() throws Exception {
        StubServer.start();
        StubServer.reports.clear();
        StateReportTask task = new StateReportTask(AppRunner.app(), new RadioData(3, "", "Station", "link"),
                StateReportTask.FAIL_CODE, "9 3", "no route & 5 s");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        assertTrue(AppRunner.await(() -> task.getStatus() == AsyncTask.Status.FINISHED, 10000));
        // Code and data are form-encoded, with spaces as '+' and '&' as %26, and the data comes
        // last.
        assertTrue(StubServer.reports.get(0).endsWith("&channel=3&code=9+3&data=no+route+%26+5+s"));
    }

    /** A server that sends no answer, as the reports and the config fetch meet it, is given up on after the caller's time. */
    @Test
    public void aRequestGivesUpAfterTheTimeoutItIsGiven() throws Exception {
        StubServer.start();
        // The stalled stream answers its headers, then nothing for 5 s.
        assertNull(URLConn.SendData(PlayerTest.STALLED, "", 1000));
    }
}
