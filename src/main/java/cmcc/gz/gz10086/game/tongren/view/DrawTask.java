package cmcc.gz.gz10086.game.tongren.view;

/** Redraws TRGameView. */
public class DrawTask extends cmcc.gz.gz10086.game.view.DrawTask {

    public DrawTask(TRGameView view) {
        // Adds nothing; the base task does the redrawing.
        super(view);
    }
}
