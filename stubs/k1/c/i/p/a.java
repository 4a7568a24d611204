package k1.c.i.p;

import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Stands for Fresco's com.facebook.imagepipeline.request.ImageRequest under a shortened name.
 */
public final class a {
    public static ImageRequest b(String uri) {
        return ImageRequest.fromUri(uri);
    }
}
