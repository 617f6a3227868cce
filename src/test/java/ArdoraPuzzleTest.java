import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ArdoraPuzzleTest {
    // The 240x160 picture is cut 3x2 into 80-pixel pieces of six colours. Cells are numbered down
    // each column: cell k sits at column k/2, row k%2.
    static final List<Color> HOME = Arrays.asList(Color.red, Color.yellow, Color.green, Color.magenta,
            Color.blue, Color.cyan);

    static int x(int cell) {
        // Cell 3 is column 1, row 1, so its centre is (120, 120).
        return cell / 2 * 80 + 40;
    }

    static int y(int cell) {
        return cell % 2 * 80 + 40;
    }

    /** For each cell, the cell its piece belongs to, read from the piece's colour. */
    static int[] board(Play play) {
        int[] board = new int[6];
        // Retries up to 40 times 50 ms until each colour is read once; six distinct values with
        // minimum 0 rule out the -1 of an unknown colour.
        for (int tries = 0; tries < 40; tries++) {
            for (int k = 0; k < 6; k++) {
                board[k] = HOME.indexOf(play.pixel(x(k), y(k)));
            }
            if (Arrays.stream(board).distinct().count() == 6 && Arrays.stream(board).min().getAsInt() == 0) {
                break;
            }
            play.pause(50);
        }
        return board;
    }

    static void swap(Play play, int from, int to) {
        play.click(x(from), y(from));
        play.click(x(to), y(to));
    }

    @Test
    public void wrongDropThenEveryPieceInPlaceWins() throws Exception {
        try (Play play = Play.open("ArdoraPuzzle", 700, 350)) {
            assertTrue(play.await("iniciaActividade()", 2000));
            play.click(125, 180);
            int[] board = board(play);
            // The wrong drop: the piece in cell 0 onto a cell that is not its own.
            int wrong = board[0] == 1 ? 2 : 1;
            swap(play, 0, wrong);
            int drops = 1;
            // The board is read again each time, because a swap moves two pieces. The search for
            // from ends because the board holds 0..5 once each.
            for (int k = 0; k < 6; k++) {
                board = board(play);
                if (board[k] != k) {
                    int from = 0;
                    while (board[from] != k) {
                        from++;
                    }
                    swap(play, from, k);
                    drops++;
                }
            }
            // The try count is the wrong drop plus one for each swap that put a piece home.
            assertTrue(play.await("actualizaInfoAct(10," + drops + ",\"ok\")", 2000));
            assertArrayEquals("the picture is whole", new int[] {0, 1, 2, 3, 4, 5}, board(play));
        }
    }

    @Test
    public void timeRunningOutWhileTheWholePictureShowsEndsTheGame() throws Exception {
        // A 4-second clock; a right click shows the whole picture for 6 seconds, so the clock is
        // past 0 when play resumes.
        try (Play play = Play.open("ArdoraPuzzle", "ArdoraPuzzleTempo", 700, 350)) {
            assertTrue(play.await("iniciaActividade()", 2000));
            play.click(125, 180);
            board(play);
            play.rightClick(x(0), y(0));
            // The right click is reported as an error with score 0 and 0 tries, and the clock then
            // runs out within 9 seconds.
            assertTrue(play.await("actualizaInfoAct(0,0,\"erro\")", 2000));
            assertTrue(play.await("actualizaInfoAct(0,0,\"temp\")", 9000));
        }
    }
}
