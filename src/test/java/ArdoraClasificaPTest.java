import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArdoraClasificaPTest {
    // "cat" and "dog" go to the first container (left), "oak" to the second (right); the third has
    // no title and takes no clicks. SumaPun 10, QuitaPun 2.
    static final int[] CONTAINER_X = {0, 90, 460};

    @Test
    public void wordInTheWrongContainerCountsATryThenRightOnesWin() throws Exception {
        try (Play play = Play.open("ArdoraClasificaP", 720, 300)) {
            // 3 - container turns 1 into 2 and 2 into 1, so the click lands on the wrong
            // container.
            play.click(CONTAINER_X[3 - container(play)], 200);
            // -2 is one wrong try at QuitaPun 2.
            assertTrue(play.await("actualizaInfoAct(-2,1,\"erro\")", 5000));
            assertTrue(play.await("actualizaInfoAct(-2,1,\"exec\")", 5000));

            for (int word = 0; word < 3; word++) {
                play.click(CONTAINER_X[container(play)], 200);
                // the word travels to the container; the next one slides in when it is in
                for (long end = System.currentTimeMillis() + 5000; word < 2 && word == (Integer) play.field("indiceExercicio")
                        && System.currentTimeMillis() < end; ) {
                    play.pause(50);
                }
            }
            // 28 is three words at 10 minus the 2 lost.
            assertTrue(play.await("actualizaInfoAct(28,1,\"ok\")", 5000));
        }
    }

    @Test
    public void aWordsOwnLinkWithDestinationMinusOneOpensInANewWindow() throws Exception {
        // ArdoraClasificaPLinks: "cat" (first container) has its own error link cat.htm with
        // destination -1; "oak" goes to the second container.
        try (Play play = Play.open("ArdoraClasificaP", "ArdoraClasificaPLinks", 720, 300)) {
            // If "oak" is shown first, it is placed in its right container so that "cat" comes
            // next.
            if ("oak".equals(((String[]) play.field("exercicioPalabras"))[(Integer) play.field("indiceExercicio")])) {
                play.click(CONTAINER_X[2], 200);
                for (long end = System.currentTimeMillis() + 5000; (Integer) play.field("indiceExercicio") == 0
                        && System.currentTimeMillis() < end; ) {
                    play.pause(50);
                }
            }
            // The second container is wrong for "cat", so its own error link opens.
            play.click(CONTAINER_X[2], 200);
            assertTrue(play.lines().toString(), play.await("showDocument " + play.host.getCodeBase() + "cat.htm _blank", 5000));
        }
    }

    /** The container, 1 or 2, the word on show belongs to. */
    static int container(Play play) throws Exception {
        // CONTAINER_X has a dummy entry at index 0, so this 1-based value indexes it directly.
        return ((int[]) play.field("exercicioSolucion"))[(Integer) play.field("indiceExercicio")];
    }
}
