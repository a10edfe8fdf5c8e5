/*
 * Stand-in for the native engine, which can't be had: the image source behind every
 * ImageSourceAdapter.
 */
package com.talreren.engine;

import com.talreren.core.EnumBufferOverflowProtectionMode;
import com.talreren.core.EnumColourChannelUsageType;
import com.talreren.core.basic_structures.FileImageTag;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.core.basic_structures.ImageSourceErrorListener;
import com.talreren.core.basic_structures.ImageTag;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An image source: a buffer of images, each given an id in its tag (ids count up from 0 per
 * source, in the order images enter the buffer), and a feed that yields images. A passive feed
 * (a file's pages) is read by getImage once the buffer is empty; a proactive one (a directory, a
 * caller's fetchImage) is read by a fetching thread into the buffer, at the fetch interval, from
 * startFetching until stopFetching or the feed ends. One thread may fill while others take.
 */
public final class Source implements Handles.Owner {
    /** What a source fetches its images from. */
    public interface Feed {
        /** Whether images remain to fetch. */
        boolean hasNext();

        /** The next image, or null when there is none now; what it can't read it reports to the source. */
        Img next(Source source);

        /** Takes back an image that fetching stopped before it reached the buffer. */
        default void back(Img img) {
        }
    }

    private final Map<Integer, Img> buffer = new LinkedHashMap<>();
    private int nextId;
    private int maxImageCount = 10;
    private int overflowMode = EnumBufferOverflowProtectionMode.BOPM_BLOCK;
    private volatile int colourChannel = EnumColourChannelUsageType.CCUT_AUTO;
    private Integer nextToReturn;
    private boolean keepNext;
    private volatile ImageSourceErrorListener errorListener;
    private volatile Feed feed;
    private volatile boolean proactive;
    private int interval;
    private Thread thread;
    private boolean inFlight;
    private boolean released;

    /**
     * The handle that an adapter's mInstance holds: the source that its superclass's constructor
     * made, which a subclass's constructor takes on.
     */
    public static long handleOf(ImageSourceAdapter adapter) {
        return Wrap.held(adapter, ImageSourceAdapter.class, "mInstance");
    }

    /** Sets what the source fetches from; a proactive feed is read by the fetching thread. */
    public void setFeed(Feed feed, boolean proactive) {
        this.feed = feed;
        this.proactive = proactive;
    }

    public Feed feed() {
        return feed;
    }

    /** Buffers an image; in BOPM_BLOCK mode waits for room, in BOPM_UPDATE drops the oldest. */
    public void add(Img img) {
        put(img, null);
    }

    private synchronized boolean put(Img img, Thread fetcher) {
        try {
            while (overflowMode == EnumBufferOverflowProtectionMode.BOPM_BLOCK && buffer.size() >= maxImageCount) {
                if (released || (fetcher != null && thread != fetcher)) {
                    if (fetcher != null) {
                        feed.back(img);
                        inFlight = false;
                    }
                    return false;
                }
                wait();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        Iterator<Img> oldest = buffer.values().iterator();
        while (buffer.size() >= maxImageCount && oldest.hasNext()) {
            oldest.next();
            oldest.remove();
        }
        Img stamped = stamp(img);
        buffer.put(stamped.tag.getImageId(), stamped);
        if (fetcher != null) {
            inFlight = false;
        }
        notifyAll();
        return true;
    }

    /** The image under a copy of its tag (a plain FileImageTag when it has none) with a new id. */
    private synchronized Img stamp(Img img) {
        ImageTag tag = img.tag != null ? Img.copyTag(img.tag) : new FileImageTag("", 0, 1);
        tag.setImageId(nextId++);
        return img.withTag(tag);
    }

    /**
     * Takes the image that setNextImageToReturn named (leaving it buffered when asked to keep it),
     * else the oldest; with an empty buffer, the next image of a passive feed; else null.
     */
    public Img take() {
        Img img = null;
        synchronized (this) {
            if (nextToReturn != null) {
                img = keepNext ? buffer.get(nextToReturn) : buffer.remove(nextToReturn);
                nextToReturn = null;
            }
            if (img == null && !buffer.isEmpty()) {
                Iterator<Img> oldest = buffer.values().iterator();
                img = oldest.next();
                oldest.remove();
            }
            notifyAll();
        }
        Feed f = feed;
        if (img == null && !proactive && f != null) {
            Img page = f.next(this);
            img = page == null ? null : stamp(page);
        }
        return img == null ? null : channel(img);
    }

    /** The image as the colour channel usage type asks: one channel of a colour image as gray. */
    private Img channel(Img img) {
        int type = colourChannel;
        if (img.isGray() || type == EnumColourChannelUsageType.CCUT_AUTO || type == EnumColourChannelUsageType.CCUT_FULL_CHANNEL) {
            return img.withTag(img.tag);
        }
        if (type == EnumColourChannelUsageType.CCUT_Y_CHANNEL_ONLY) {
            return Img.ofGray(img.width, img.height, img.luminance(), img.tag);
        }
        int shift = type == EnumColourChannelUsageType.CCUT_RGB_R_CHANNEL_ONLY ? 16 : type == EnumColourChannelUsageType.CCUT_RGB_G_CHANNEL_ONLY ? 8 : 0;
        int[] argb = img.argb();
        byte[] gray = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            gray[i] = (byte) (argb[i] >> shift);
        }
        return Img.ofGray(img.width, img.height, gray, img.tag);
    }

    public synchronized void setMaxImageCount(int count) {
        maxImageCount = count;
        notifyAll();
    }

    public synchronized int getMaxImageCount() {
        return maxImageCount;
    }

    public synchronized void setBufferOverflowProtectionMode(int mode) {
        overflowMode = mode;
        notifyAll();
    }

    public synchronized int getBufferOverflowProtectionMode() {
        return overflowMode;
    }

    public synchronized boolean hasImage(int id) {
        return buffer.containsKey(id);
    }

    /** Names the image the next take gives, and whether it stays buffered; false when it isn't there. */
    public synchronized boolean setNextImageToReturn(int id, boolean keep) {
        if (!buffer.containsKey(id)) {
            return false;
        }
        nextToReturn = id;
        keepNext = keep;
        return true;
    }

    public synchronized int getImageCount() {
        return buffer.size();
    }

    public synchronized boolean isBufferEmpty() {
        return buffer.isEmpty();
    }

    public synchronized void clearBuffer() {
        buffer.clear();
        notifyAll();
    }

    public void setColourChannelUsageType(int type) {
        colourChannel = type;
    }

    public int getColourChannelUsageType() {
        return colourChannel;
    }

    public void setErrorListener(ImageSourceErrorListener listener) {
        errorListener = listener;
    }

    /** Tells the error listener, when there is one, of what the source couldn't read. */
    public void report(int code, String text) {
        ImageSourceErrorListener listener = errorListener;
        if (listener != null) {
            listener.onErrorReceived(code, text);
        }
    }

    public void report(Failure failure) {
        report(failure.code, failure.getMessage());
    }

    /** Whether the feed has images left, one on its way to the buffer included. */
    public boolean hasNextImageToFetch() {
        Feed f = feed;
        boolean more = f != null && f.hasNext();
        synchronized (this) {
            return more || inFlight;
        }
    }

    public synchronized void setImageFetchInterval(int milliseconds) {
        interval = milliseconds;
        notifyAll();
    }

    public synchronized int getImageFetchInterval() {
        return interval;
    }

    public synchronized boolean isFetching() {
        return thread != null;
    }

    /** Starts the fetching thread of a proactive feed, when it isn't running. */
    public synchronized void startFetching() {
        if (!proactive || thread != null || released) {
            return;
        }
        thread = new Thread(this::fetch, "image source fetching");
        thread.setDaemon(true);
        thread.start();
    }

    /** Stops the fetching thread and waits until it has ended. */
    public void stopFetching() {
        Thread t;
        synchronized (this) {
            t = thread;
            thread = null;
            notifyAll();
        }
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void fetch() {
        Thread me = Thread.currentThread();
        try {
            while (true) {
                synchronized (this) {
                    if (thread != me) {
                        return;
                    }
                    inFlight = true;
                }
                Feed f = feed;
                if (!f.hasNext()) {
                    return;
                }
                Img img = f.next(this);
                if (img != null && !put(img, me)) {
                    return;
                }
                if (!pause(me)) {
                    return;
                }
            }
        } finally {
            synchronized (this) {
                inFlight = false;
                if (thread == me) {
                    thread = null;
                }
                notifyAll();
            }
        }
    }

    /** Waits out the fetch interval; false when fetching stopped meanwhile. */
    private synchronized boolean pause(Thread me) {
        inFlight = false;
        long end = System.nanoTime() + interval * 1_000_000L;
        try {
            while (thread == me) {
                long left = (end - System.nanoTime()) / 1_000_000L;
                if (left <= 0) {
                    return true;
                }
                wait(left);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }

    @Override
    public synchronized void released() {
        released = true;
        thread = null;
        notifyAll();
    }
}
