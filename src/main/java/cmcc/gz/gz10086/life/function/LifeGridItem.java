package cmcc.gz.gz10086.life.function;

import android.view.View;

/**
 * One entry of a life grid: its name, icon address, place in the grid and what a tap does.
 */
public class LifeGridItem {

	public interface ItemClickListener {
		void onItemClick(View view);
	}

	private final String title;
	private final String imageUrl;
	/**
	 * Held for the caller. LifeGridView maps taps by list index, not by this value.
	 */
	private final int position;
	/**
	 * May be null, and a tap on the entry then does nothing.
	 */
	private final ItemClickListener listener;

	public LifeGridItem(String title, String imageUrl, int position, ItemClickListener listener) {
		this.title = title;
		this.imageUrl = imageUrl;
		this.position = position;
		this.listener = listener;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getPosition() {
		return position;
	}

	public ItemClickListener getListener() {
		return listener;
	}
}
