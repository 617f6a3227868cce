/*
 * Forwards each mouse-move event (no button held) to the owner's moveRato; drags fall to the
 * adapter's empty default.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ArdoraClasificaPMoveRato
extends MouseMotionAdapter {
    final ArdoraClasificaP owner;

    ArdoraClasificaPMoveRato(ArdoraClasificaP owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        this.owner.moveRato(event);
    }
}
