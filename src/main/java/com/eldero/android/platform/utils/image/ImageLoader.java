package com.eldero.android.platform.utils.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a picture from a URL into an ImageView with Glide: set the view and the URL (and
 * optionally placeholder, error picture and a listener), then {@link #show()}.
 * <pre>new ImageLoader().into(imageView).load(url).placeholder(res).error(res).show();</pre>
 * {@code setImageView}/{@code setUrl}/{@code load()} and {@link Builder} are the same calls under
 * their other names.
 */
public class ImageLoader {

    private ImageView imageView;
    private String url;
    private int placeholderRes;
    private int errorRes;
    private RequestListener<Drawable> listener;

    /** The view the picture goes into. */
    public ImageLoader into(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    /** Same as {@link #into(ImageView)}. */
    public ImageLoader setImageView(ImageView imageView) {
        return into(imageView);
    }

    /** The picture's URL. */
    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    /** Same as {@link #load(String)}. */
    public ImageLoader setUrl(String url) {
        return load(url);
    }

    /** Shown while the picture loads. */
    public ImageLoader placeholder(int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    /** Shown when the picture cannot be loaded. */
    public ImageLoader error(int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    /** Told when the load succeeds or fails; returning true there leaves the view to the listener. */
    public ImageLoader listener(RequestListener<Drawable> listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the load into the view. */
    public void show() {
        RequestOptions options = new RequestOptions();
        if (placeholderRes != 0) {
            options = options.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            options = options.error(errorRes);
        }
        RequestBuilder<Drawable> request = Glide.with(imageView).load(url).apply(options);
        if (listener != null) {
            request = request.listener(listener);
        }
        request.into(imageView);
    }

    /** Same as {@link #show()}. */
    public void load() {
        show();
    }

    /** The same loader in builder form: {@code new ImageLoader.Builder().imageView(v).url(u)...show()}. */
    public static class Builder {

        private final ImageLoader loader = new ImageLoader();

        public Builder imageView(ImageView imageView) {
            loader.into(imageView);
            return this;
        }

        public Builder url(String url) {
            loader.load(url);
            return this;
        }

        public Builder placeholder(int placeholderRes) {
            loader.placeholder(placeholderRes);
            return this;
        }

        public Builder error(int errorRes) {
            loader.error(errorRes);
            return this;
        }

        public void show() {
            loader.show();
        }
    }
}
