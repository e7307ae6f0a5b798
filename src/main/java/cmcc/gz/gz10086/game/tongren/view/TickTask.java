package cmcc.gz.gz10086.game.tongren.view;

import cmcc.gz.gz10086.game.tongren.helper.TRGameHelper;

import java.util.List;

/** The game clock of TRGameView. */
public class TickTask extends cmcc.gz.gz10086.game.view.TickTask {

    private final TRGameView view;

    public TickTask(TRGameView view) {
        super(view);
        this.view = view;
    }

    /**
     * These hooks give the base clock TRGameView's lists; over() reports TRGameHelper.gameOver.
     */
    @Override
    protected List sprites() {
        return view.sprites;
    }

    @Override
    protected List items() {
        return view.elements;
    }

    @Override
    protected boolean over() {
        return TRGameHelper.gameOver;
    }
}
