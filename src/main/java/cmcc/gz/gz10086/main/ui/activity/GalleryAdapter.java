package cmcc.gz.gz10086.main.ui.activity;

import android.content.Context;

import java.util.List;

class GalleryAdapter extends Banners.Adapter {
	private final MainUI4G screen;

	GalleryAdapter(Context context, MainUI4G screen) {
		super(context);
		this.screen = screen;
	}

	@Override
	List list() {
		return screen.imageList;
	}
}
