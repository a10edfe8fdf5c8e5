/*
 * Stand-in for the native engine, which can't be had: a captured result.
 */
package com.talreren.engine;

import com.talreren.core.EnumCapturedResultItemType;
import com.talreren.core.EnumErrorCode;
import com.talreren.core.basic_structures.ImageTag;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The result of reading one image: the image's hash id and tag, the error, and the items, whose
 * handles it holds one reference each of.
 */
public final class Result implements Handles.Owner {
    public String hashId = "";
    public ImageTag tag;
    public int errorCode = EnumErrorCode.EC_OK;
    public String errorString = Errors.text(EnumErrorCode.EC_OK);
    public double[] rotation = {1, 0, 0, 0, 1, 0, 0, 0, 1};
    public final List<Long> items = new CopyOnWriteArrayList<>();

    public void add(Item item) {
        items.add(Handles.add(item));
    }

    public void fail(Failure failure) {
        errorCode = failure.code;
        errorString = failure.getMessage();
    }

    /** A result holding only the decoded barcodes of this one, or null when it has none. */
    public Result barcodes() {
        Result r = new Result();
        r.hashId = hashId;
        r.tag = tag;
        r.errorCode = errorCode;
        r.errorString = errorString;
        r.rotation = rotation;
        for (long h : items) {
            Item item = Handles.get(h);
            if (item != null && item.type == EnumCapturedResultItemType.CRIT_BARCODE) {
                r.items.add(Handles.retain(h));
            }
        }
        return r.items.isEmpty() ? null : r;
    }

    @Override
    public void released() {
        for (long h : items) {
            Handles.release(h);
        }
    }
}
