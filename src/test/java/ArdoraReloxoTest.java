/*
 * Drives the clock applet through the Play harness with clicks and drags, reads the digital hour
 * and minute fields by reflection to know the time shown, and checks the lines the harness
 * records, such as actualizaInfoAct reports and showDocument requests. setClock re-reads the shown
 * time before every press, so it copes with however far one drag moves the clock. The LMS values
 * are set with Play.lms before Play.open, which is the order the completed-lesson test relies on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;

public class ArdoraReloxoTest {
    // The digital clock's minus and plus buttons step 5 minutes; "?" is the top right button.
    static final int MINUS_X = 300, PLUS_X = 397, BUTTONS_Y = 257, CHECK_X = 490, CHECK_Y = 34;

    /** What the digital clock shows, in minutes since midnight (it starts at a random time). */
    static int shown(Play play) throws Exception {
        // Example: 10:45 gives 10 * 60 + 45 = 645.
        return field(play, "horaDixital") * 60 + field(play, "minutoDixital");
    }

    static int field(Play play, String name) throws Exception {
        Field f = play.applet.getClass().getDeclaredField(name);
        // Needed because getDeclaredField also returns private fields, which reflection may not
        // read without it; getInt then throws if the field can't be read as an int.
        f.setAccessible(true);
        return f.getInt(play.applet);
    }

    /** Steps the clock with the buttons the short way round: a drag over a button repeats it. */
    static void setClock(Play play, int hour, int minute) throws Exception {
        // The 100-try cap ends the loop if the target is never reached, and the assertEquals below
        // then reports the time actually shown.
        for (int tries = 0; tries < 100 && shown(play) != hour * 60 + minute; tries++) {
            // Counts 5-minute plus presses to the target modulo a day. Example: shown 23:50
            // (1430), target 3:30 (210): floorMod(-1220, 1440) = 220, / 5 = 44. The target can
            // only be met if it differs from the shown time by a multiple of 5 minutes.
            int forward = Math.floorMod(hour * 60 + minute - shown(play), 24 * 60) / 5;
            // 288 steps make a full day, so 44 forward is compared with 244 backward and 44 is
            // kept.
            int steps = Math.min(forward, 288 - forward);
            int x = forward <= 144 ? PLUS_X : MINUS_X;
            // More than 11 steps (about an hour) use a repeating drag; the loop then re-reads the
            // time, and the last few steps are single clicks that land exactly.
            if (steps > 11) {
                play.drag(x - 25, BUTTONS_Y, x + 25, BUTTONS_Y);
            } else {
                play.click(x, BUTTONS_Y);
            }
        }
        assertEquals(hour * 60 + minute, shown(play));
    }

    @Test
    public void aWrongTimeIsAnErrorAndBothRightTimesFinishTheActivity() throws Exception {
        try (Play play = Play.open("ArdoraReloxo", 560, 300)) {
            play.click(PLUS_X, BUTTONS_Y);
            // If the single plus press happens to land on the first answer, 3:30, one more press
            // makes the check wrong.
            if (shown(play) == 3 * 60 + 30) {
                play.click(PLUS_X, BUTTONS_Y);
            }
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-1,1,\"exec\")", 3000));

            // Each right time adds 5 here: -1 + 5 = 4 after 3:30, and 4 + 5 = 9 after 10:45, the
            // last answer.
            setClock(play, 3, 30);
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(4,1,\"exec\")", 3000));
            setClock(play, 10, 45);
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(9,1,\"ok\")", 3000));
        }
    }

    @Test
    public void theTimeOutShowingTheSolutionAsksForTheTimeOutPageOnce() throws Exception {
        try (Play play = Play.open("ArdoraReloxo", "ArdoraReloxoTempo", 560, 300)) {
            assertTrue(play.await("actualizaInfoAct(0,0,\"temp\")", 5000));
            long end = System.currentTimeMillis() + 5000;
            while (pages(play) == 0 && System.currentTimeMillis() < end) {
                play.pause(50);
            }
            // The extra second gives a repeated page request time to appear, so the count of
            // exactly one is meaningful.
            play.pause(1000);
            assertEquals(1, pages(play));
            assertEquals("the clock shows the answer", 3 * 60 + 30, shown(play));
        }
    }

    @Test
    public void aCompletedLessonComesBackCompletedAndOpensItsSecurePage() throws Exception {
        Play.lms("cmi.core.lesson_status", "completed");
        Play.lms("cmi.core.score.raw", "9");
        try (Play play = Play.open("ArdoraReloxo", "ArdoraReloxoFeita", 560, 300)) {
            assertTrue(play.await("actualizaInfoAct(9,0,\"ok\")", 3000));
            assertTrue(play.lines().toString(), play.await("showDocument https://example.org/done.html _blank", 3000));
        }
    }

    static long pages(Play play) {
        return play.lines().stream().filter(l -> l.startsWith("showDocument ") && l.endsWith("/tempo.html _blank")).count();
    }
}
