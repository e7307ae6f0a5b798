/*
 * Stand-in for the shrunk image loader (its "c" entry class) that the app was built with, which can't
 * be had here under this name: a(context).a(url).a(imageView) loads the url into the view, on Glide.
 */
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class c_2 {

    public static Manager a(Context context) {
        return new Manager(Glide.with(context));
    }

    public static class Manager {
        final RequestManager glide;

        Manager(RequestManager glide) {
            this.glide = glide;
        }

        public Request a(String url) {
            return new Request(glide, url);
        }
    }

    public static class Request {
        final RequestManager glide;
        final String url;

        Request(RequestManager glide, String url) {
            this.glide = glide;
            this.url = url;
        }

        public void a(ImageView view) {
            glide.load(url).into(view);
        }
    }
}
