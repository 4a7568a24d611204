/*
 * Binds a channel or group to requests. Each added request goes to ServiceHub and later runs with
 * the bound target, not in the caller.
 */
package tv.ott.app.data;

import kotlin.jvm.functions.Function1;

import app.data.ServiceHub;
import app.model.Category;
import app.model.Channel;

/**
 * Requests about a channel or a group; ServiceHub carries out each one added.
 */
public final class RequestQueue {
    public final Requests<Channel> forChannel(Channel channel) {
        return new Requests<>(channel);
    }

    public final Requests<Category> forCategory(Category category) {
        return new Requests<>(category);
    }

    public static final class Requests<T> {
        public final T target;

        public Requests(T target) {
            this.target = target;
        }

        /**
         * Always returns true; the request runs only when ServiceHub gets to the posted task, so
         * its result is dropped.
         */
        public final boolean add(final Function1<? super T, ?> request) {
            ServiceHub.INSTANCE.post(10, new Runnable() {
                @Override
                public void run() {
                    request.invoke(target);
                }
            });
            return true;
        }
    }
}
