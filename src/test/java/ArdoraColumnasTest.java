import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArdoraColumnasTest {
    // "THE CAT~SAT ON~THE MAT" in 7 columns of 26-pixel cells; "?" is right of the grid.
    static final String[] ROWS = {"THE CAT", "SAT ON ", "THE MAT"};
    static final int CELL = 26, CHECK_X = 243, CHECK_Y = 34;

    /** The letters of one column of the board, top down, as the player reads them. */
    static String column(Play play, int col) throws Exception {
        StringBuilder s = new StringBuilder();
        for (String cell : ((String[][]) play.field("xogo"))[col]) {
            // An empty cell and "#" both read as a space.
            s.append(cell.isEmpty() ? " " : cell.replace('#', ' '));
        }
        // Keeps only the first three cells, one per row of ROWS.
        return s.toString().substring(0, ROWS.length);
    }

    static String solvedColumn(int col) {
        StringBuilder s = new StringBuilder();
        for (String row : ROWS) {
            s.append(row.charAt(col));
        }
        return s.toString();
    }

    static void swap(Play play, int a, int b) {
        // Clicks the middle of the top cell of each column (x a*26+13, y 13).
        play.click(a * CELL + CELL / 2, CELL / 2);
        play.click(b * CELL + CELL / 2, CELL / 2);
    }

    @Test
    public void aClickOnACellBorderLeavesTheNextSwapWorking() throws Exception {
        try (Play play = Play.open("ArdoraColumnas", 350, 200)) {
            String first = column(play, 0), second = column(play, 1);
            // The line between the first two columns belongs to neither.
            play.click(CELL, CELL / 2);
            swap(play, 0, 1);
            play.pause(200);
            assertEquals(second, column(play, 0));
            assertEquals(first, column(play, 1));
        }
    }

    @Test
    public void theShuffledGridIsWrongAndTheColumnsInOrderAreRight() throws Exception {
        try (Play play = Play.open("ArdoraColumnas", 350, 200)) {
            // The shuffle may, rarely, leave the text in order: then one swap makes it wrong.
            boolean solved = true;
            for (int col = 0; col < 7; col++) {
                solved &= column(play, col).equals(solvedColumn(col));
            }
            if (solved) {
                swap(play, 0, 1);
            }
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(0,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(0,1,\"exec\")", 3000));

            for (int target = 0; target < 7; target++) {
                // For each target column, a later column holding the wanted letters is swapped in.
                // The search stops once the target is right. The seven columns all differ, so each
                // match is unique.
                for (int col = target + 1; col < 7 && !column(play, target).equals(solvedColumn(target)); col++) {
                    if (column(play, col).equals(solvedColumn(target))) {
                        swap(play, col, target);
                    }
                }
            }
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.lines().toString(), play.await("actualizaInfoAct(10,1,\"ok\")", 3000));
        }
    }
}
