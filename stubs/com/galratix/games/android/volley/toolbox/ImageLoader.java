/*
 * Stand-in for outside code: the vendor's copy of Volley, handing on to com.android.volley.
 */
package com.galratix.games.android.volley.toolbox;

import com.galratix.games.android.volley.RequestQueue;

/**
 * Volley's image loader (its ImageCache is inherited), so a NetworkImageView takes it.
 */
public class ImageLoader extends com.android.volley.toolbox.ImageLoader {

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }
}
