package cmcc.gz.gz10086.main.ui.activity;

/** The right "function recommended" item of the home tab. */
public class FunRightClickListener extends FunLeftClickListener {
    /**
     * Behaves exactly like the left item; only the type differs.
     */
    public FunRightClickListener(MainUITabMain activity, String title, String goal) {
        super(activity, title, goal);
    }
}
