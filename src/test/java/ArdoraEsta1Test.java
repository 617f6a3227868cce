import static org.junit.Assert.assertTrue;

import java.awt.Color;
import org.junit.Test;

public class ArdoraEsta1Test {
    // Three day columns 182 pixels wide from x 58; the grid's baseline (0) is at y 273 and each
    // step of 50 kilos is 61 pixels up. Apples are drawn red, pears blue; both start at 0.
    static final int CHECK_X = 650, CHECK_Y = 300, BASE_Y = 273;
    static final int[] APPLES = {50, 100, 150}, PEARS = {100, 50, 200};

    static int columnX(int day) {
        // This is the column's middle: 58 + 182 * day + 91. Day 2 gives x 513.
        return 149 + 182 * day;
    }

    /** Picks the point on top at the baseline, moves it to its series' value and drops it just below that line. */
    static void dragTopPoint(Play play, int day) {
        int x = columnX(day);
        Color top = play.pixel(x, BASE_Y);
        // The colour of the point on top tells which series it belongs to, and so its target
        // value.
        int value = Color.red.equals(top) ? APPLES[day] : Color.blue.equals(top) ? PEARS[day] : -1;
        assertTrue("a point is at the baseline: " + top, value >= 0);
        play.click(x, BASE_Y);
        // Values are multiples of 50, so the integer division is exact. For 150, the line is 3 *
        // 61 = 183 px up, at y 90. The pointer first passes 20 px below that line.
        play.move(x, BASE_Y - value / 50 * 61 + 20);
        play.click(x, BASE_Y - value / 50 * 61 + 2);
    }

    @Test
    public void checkBeforeDraggingIsAnErrorThenPointsAtTheirValuesWin() throws Exception {
        try (Play play = Play.open("ArdoraEsta1", 700, 350)) {
            assertTrue(play.await("iniciaActividade()", 2000));
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(-2,1,\"erro\")", 2000));
            assertTrue(play.await("actualizaInfoAct(-2,1,\"exec\")", 2000));

            for (int day = 0; day < 3; day++) {
                // It is called twice per day: once for the point on top, then for the one that lay
                // under it at the baseline.
                dragTopPoint(play, day);
                dragTopPoint(play, day);
            }
            play.click(CHECK_X, CHECK_Y);
            // Six points placed right, less the 2 taken for the early check, score 8.
            assertTrue(play.await("actualizaInfoAct(8,1,\"ok\")", 2000));
        }
    }

    @Test
    public void aCompletedLessonEndsAndOpensItsSecureLink() throws Exception {
        // CheckScorm 1, FacerSiFeita 1: a completed lesson is not played again.
        Play.lms("cmi.core.lesson_status", "completed");
        Play.lms("cmi.core.score.raw", "8");
        try (Play play = Play.open("ArdoraEsta1", "ArdoraEsta1Scorm", 700, 350)) {
            assertTrue(play.await("actualizaInfoAct(8,0,\"ok\")", 2000));
            assertTrue(play.lines().toString(),
                    play.await("showDocument https://example.org/next.html _blank", 3000));
        }
    }
}
