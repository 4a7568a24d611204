package app.data;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import tv.ott.app.data.RequestQueue;
import tv.ott.app.data.SwitchQueue;

/**
 * The app's repositories and queues, and the worker thread that their tasks run on.
 */
public final class ServiceHub {
    public static final ServiceHub INSTANCE = new ServiceHub();

    public static Handler worker;
    public static RequestQueue requests;
    public static SwitchQueue switchQueue;
    public static PlaylistRepository playlistRepo;
    public static GroupRepository groupRepo;
    public static ChannelStates channelStates;

    public final void start(Context context) {
        HandlerThread thread = new HandlerThread("ServiceHub");
        thread.start();
        worker = new Handler(thread.getLooper());
        requests = new RequestQueue();
        switchQueue = new SwitchQueue();
        playlistRepo = new PlaylistRepository(context);
        groupRepo = new GroupRepository(playlistRepo);
        channelStates = new ChannelStates(context);
    }

    /** Runs the task on the worker thread, off the main one; the code names the kind of task. */
    public final void post(int code, Runnable task) {
        Message message = Message.obtain(worker, task);
        message.what = code;
        worker.sendMessage(message);
    }
}
