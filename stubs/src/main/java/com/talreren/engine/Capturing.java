/*
 * Stand-in for the native engine, which can't be had: a router's continuous capture.
 */
package com.talreren.engine;

import com.talreren.core.EnumErrorCode;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.cvr.CaptureStateListener;
import com.talreren.cvr.CapturedResult;
import com.talreren.cvr.CapturedResultReceiver;
import com.talreren.cvr.EnumCaptureState;
import com.talreren.cvr.EnumImageSourceState;
import com.talreren.cvr.ImageSourceStateListener;
import com.talreren.dbr.DecodedBarcodesResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a router keeps for capturing from an image source: the input, the receivers, filters and
 * listeners, and the capturing thread. The thread takes each image from the input, reads it with
 * the current template, passes the result through the filters and then to the receivers, until
 * the input is exhausted or capturing is stopped. After each result, the thread waits the current
 * template's minImageCaptureInterval ms before it takes the next image.
 */
public final class Capturing {
    /** How long the thread waits before it asks an empty source again, in ms. */
    private static final int IDLE_WAIT = 10;

    /** The max buffered items of a router's BufferedItemsManager. */
    public static final class BufferedItems {
        public volatile int max = 10;
    }

    private final Router router;
    private final List<CapturedResultReceiver> receivers = new CopyOnWriteArrayList<>();
    private final List<Long> filters = new CopyOnWriteArrayList<>();
    private final List<CaptureStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<ImageSourceStateListener> sourceListeners = new CopyOnWriteArrayList<>();
    /** The handle of the router's BufferedItems, one reference held here. */
    public final long bufferedItems = Handles.add(new BufferedItems());
    private volatile ImageSourceAdapter input;
    private volatile String template;
    private Thread thread;
    private boolean paused;
    private boolean stopping;
    private boolean drain;

    public Capturing(Router router) {
        this.router = router;
    }

    /** Sets the image source; while capturing it is EC_CALL_REJECTED_WHEN_CAPTURING. */
    public synchronized void setInput(ImageSourceAdapter adapter) {
        if (thread != null) {
            throw new Failure(EnumErrorCode.EC_CALL_REJECTED_WHEN_CAPTURING);
        }
        input = adapter;
    }

    public ImageSourceAdapter input() {
        return input;
    }

    public void addReceiver(CapturedResultReceiver receiver) {
        receivers.add(notNull(receiver));
    }

    public void removeReceiver(CapturedResultReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Adds a cross filter by its handle, holding a reference to it until it is removed. */
    public void addFilter(long handle) {
        notNull(Handles.<CrossFilter>get(handle));
        filters.add(Handles.retain(handle));
    }

    public void removeFilter(long handle) {
        if (filters.remove(handle)) {
            Handles.release(handle);
        }
    }

    public void addStateListener(CaptureStateListener listener) {
        stateListeners.add(notNull(listener));
    }

    public void removeStateListener(CaptureStateListener listener) {
        stateListeners.remove(listener);
    }

    public void addSourceListener(ImageSourceStateListener listener) {
        sourceListeners.add(notNull(listener));
    }

    public void removeSourceListener(ImageSourceStateListener listener) {
        sourceListeners.remove(listener);
    }

    private static <T> T notNull(T value) {
        if (value == null) {
            throw new Failure(EnumErrorCode.EC_NULL_POINTER);
        }
        return value;
    }

    /**
     * Starts the capturing thread with the template (null for the default), first waiting for a
     * stopped one to end; with wait, returns when the thread has ended. Without an input it is
     * EC_NO_IMAGE_SOURCE, an unknown template EC_TEMPLATE_NAME_INVALID, while capturing
     * EC_CALL_REJECTED_WHEN_CAPTURING.
     */
    public void start(String templateName, boolean wait) {
        Thread t;
        synchronized (this) {
            while (thread != null && stopping && thread != Thread.currentThread()) {
                waitHere(0);
            }
            if (input == null) {
                throw new Failure(EnumErrorCode.EC_NO_IMAGE_SOURCE);
            }
            if (thread != null) {
                throw new Failure(EnumErrorCode.EC_CALL_REJECTED_WHEN_CAPTURING);
            }
            router.templates.get(templateName);
            ImageSourceAdapter source = input;
            template = templateName;
            paused = false;
            stopping = false;
            drain = false;
            t = new Thread(() -> run(source), "capturing");
            t.setDaemon(true);
            thread = t;
        }
        tellState(EnumCaptureState.CS_STARTED);
        t.start();
        if (wait) {
            join(t);
        }
    }

    /**
     * Stops capturing: after the images already buffered when waitForRemainingTasks, else after
     * the image being read; with waitForThreadExit, returns when the thread has ended.
     */
    public void stop(boolean waitForRemainingTasks, boolean waitForThreadExit) {
        Thread t;
        synchronized (this) {
            t = thread;
            if (t == null) {
                return;
            }
            stopping = true;
            drain = waitForRemainingTasks;
            notifyAll();
        }
        if (waitForThreadExit) {
            join(t);
        }
    }

    public void pause() {
        synchronized (this) {
            if (thread == null || stopping || paused) {
                return;
            }
            paused = true;
        }
        tellState(EnumCaptureState.CS_PAUSED);
    }

    public void resume() {
        synchronized (this) {
            if (thread == null || !paused) {
                return;
            }
            paused = false;
            notifyAll();
        }
        tellState(EnumCaptureState.CS_RESUMED);
    }

    /** Reads the next images with the template; an unknown one is EC_TEMPLATE_NAME_INVALID. */
    public void switchTemplate(String templateName) {
        router.templates.get(templateName);
        template = templateName;
    }

    /** Stops capturing without waiting, and lets go of the filters: the router is gone. */
    public void released() {
        stop(false, false);
        for (long h : filters) {
            removeFilter(h);
        }
        Handles.release(bufferedItems);
    }

    private void run(ImageSourceAdapter source) {
        Thread me = Thread.currentThread();
        try {
            source.startFetching();
            boolean emptyTold = false;
            long next = 0;
            while (true) {
                boolean draining;
                synchronized (this) {
                    for (long left; (!stopping || drain) && (left = next - System.currentTimeMillis()) > 0; ) {
                        waitHere(left);
                    }
                    while (paused && !stopping) {
                        waitHere(0);
                    }
                    if (stopping && !drain) {
                        break;
                    }
                    draining = stopping;
                }
                // Asked first: when no image is to come, getImage then gives any that is left.
                boolean more = source.hasNextImageToFetch();
                ImageData data = source.getImage();
                if (data != null) {
                    emptyTold = false;
                    deliver(Pipeline.capture(router, data, template));
                    next = System.currentTimeMillis() + interval();
                    continue;
                }
                if (!more) {
                    tellSource(EnumImageSourceState.ISS_EXHAUSTED);
                    break;
                }
                if (draining) {
                    break;
                }
                if (!emptyTold) {
                    tellSource(EnumImageSourceState.ISS_BUFFER_EMPTY);
                    emptyTold = true;
                }
                synchronized (this) {
                    if (!stopping) {
                        waitHere(IDLE_WAIT);
                    }
                }
            }
        } finally {
            source.stopFetching();
            synchronized (this) {
                if (thread == me) {
                    thread = null;
                }
                notifyAll();
            }
            tellState(EnumCaptureState.CS_STOPPED);
        }
    }

    /** The current template's minImageCaptureInterval; 0 when it is gone, and the pipeline tells so. */
    private int interval() {
        try {
            return router.templates.get(template).minImageCaptureInterval;
        } catch (Failure f) {
            return 0;
        }
    }

    /** Passes the result through the filters, then to each receiver. */
    private void deliver(Result result) {
        for (long h : filters) {
            CrossFilter filter = Handles.get(h);
            if (filter != null) {
                filter.apply(result);
            }
        }
        CapturedResult captured = Wrap.object(CapturedResult.class, result);
        DecodedBarcodesResult barcodes = captured.getDecodedBarcodesResult();
        for (CapturedResultReceiver r : receivers) {
            r.onCapturedResultReceived(captured);
            if (barcodes != null) {
                r.onDecodedBarcodesReceived(barcodes);
            }
        }
    }

    private void tellState(int state) {
        for (CaptureStateListener l : stateListeners) {
            l.onCaptureStateChanged(state);
        }
    }

    private void tellSource(int state) {
        for (ImageSourceStateListener l : sourceListeners) {
            l.onImageSourceStateReceived(state);
        }
    }

    private void waitHere(long millis) {
        try {
            wait(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void join(Thread t) {
        if (t == Thread.currentThread()) {
            return;
        }
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
