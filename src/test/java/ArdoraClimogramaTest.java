import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArdoraClimogramaTest {
    // Months are 20 pixels wide from x 40; a rainfall bar's handle is its top-left corner, a
    // temperature's handle the point at the month's middle. 20 pixels are 5 degrees or 10 litres.
    // The "?" stands right of the value table, from y 247.
    static final int CHECK_X = 506, CHECK_Y = 281;

    /** Drags month k's handles, click to take and click to leave, to its degrees and litres. */
    static void set(Play play, int k, int degrees, int litres) throws Exception {
        // posicionCero is the y of the zero line; values are measured up from it.
        int zero = (Integer) play.field("posicionCero");
        // Takes the rainfall handle 4 px into the month's column and 2 px below the zero line.
        play.click(44 + 20 * k, zero + 2);
        // 2 px per litre: 20 litres is 40 px up.
        play.click(44 + 20 * k, zero - 2 * litres);
        play.click(50 + 20 * k, zero);
        // 4 px per degree: 10 degrees is 40 px up.
        play.click(50 + 20 * k, zero - 4 * degrees);
    }

    @Test
    public void checkWithAMonthUnsetThenBothMonthsDraggedToTheirValues() throws Exception {
        try (Play play = Play.open("ArdoraClimograma", 700, 350)) {
            set(play, 0, 10, 20);
            play.click(CHECK_X, CHECK_Y);
            // The check is wrong because month 1 is still unset.
            assertTrue(play.await("actualizaInfoAct(-5,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(-5,1,\"exec\")", 3000));

            set(play, 1, 15, 30);
            play.click(CHECK_X, CHECK_Y);
            // The solved chart lifts the score from -5 to 5.
            assertTrue(play.await("actualizaInfoAct(5,1,\"ok\")", 3000));
        }
    }

    @Test
    public void aCompletedLessonComesBackAndEnds() throws Exception {
        // ArdoraClimogramaScorm: CheckScorm 1, FacerSiFeita 1 (a completed lesson is not played
        // again), URLFelicitacion done.htm.
        Play.lms("cmi.core.lesson_status", "completed");
        Play.lms("cmi.core.score.raw", "10");
        try (Play play = Play.open("ArdoraClimograma", "ArdoraClimogramaScorm", 700, 350)) {
            assertTrue(play.await("actualizaInfoAct(10,0,\"ok\")", 3000));
            assertTrue(play.lines().toString(), play.await("showDocument " + play.host.getCodeBase() + "done.htm _blank", 3000));
        }
    }
}
