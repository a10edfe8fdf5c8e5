/*
 * Stand-in for the native engine, which can't be had: the files of a directory as an image
 * source's feed.
 */
package com.talreren.engine;

import com.talreren.core.EnumErrorCode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The files of a directory (and of its subfolders, when recursive) whose names match the filter,
 * a list of wildcards such as "*.png;*.jpg" matched regardless of case, in path order; each file's
 * pages as a FileFeed gives them. A file that can't be read is reported and skipped.
 */
public final class DirectoryFeed implements Source.Feed {
    private List<String> files = Collections.emptyList();
    private int at;
    private FileFeed current;
    private Img held;
    private int dpi = 300;
    private int[] pages;

    public synchronized void setDirectory(String directory, String filter, boolean recursive) {
        Path root;
        try {
            root = Paths.get(directory);
        } catch (InvalidPathException | NullPointerException e) {
            throw new Failure(EnumErrorCode.EC_READ_DIRECTORY_FAILED, "Directory can't be read: " + directory);
        }
        if (!Files.isDirectory(root)) {
            throw new Failure(EnumErrorCode.EC_READ_DIRECTORY_FAILED, "Directory can't be read: " + directory);
        }
        List<PathMatcher> matchers = new ArrayList<>();
        for (String pattern : (filter == null ? "" : filter).split(";")) {
            if (!pattern.trim().isEmpty()) {
                try {
                    matchers.add(FileSystems.getDefault().getPathMatcher("glob:" + pattern.trim().toLowerCase(Locale.ROOT)));
                } catch (PatternSyntaxException e) {
                    throw new Failure(EnumErrorCode.EC_PARAMETER_VALUE_INVALID, "Filter invalid: " + filter);
                }
            }
        }
        try (Stream<Path> found = recursive ? Files.walk(root) : Files.list(root)) {
            files = found.filter(Files::isRegularFile)
                    .filter(p -> matchers.isEmpty() || matchers.stream().anyMatch(
                            m -> m.matches(Paths.get(p.getFileName().toString().toLowerCase(Locale.ROOT)))))
                    .sorted().map(Path::toString).collect(Collectors.toList());
        } catch (IOException | UncheckedIOException e) {
            throw new Failure(EnumErrorCode.EC_READ_DIRECTORY_FAILED, "Directory can't be read: " + directory);
        }
        at = 0;
        current = null;
        held = null;
    }

    public synchronized void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public synchronized void setPages(int[] pages) {
        this.pages = pages == null ? null : pages.clone();
    }

    @Override
    public synchronized boolean hasNext() {
        return held != null || (current != null && current.hasNext()) || at < files.size();
    }

    @Override
    public synchronized Img next(Source source) {
        if (held != null) {
            Img img = held;
            held = null;
            return img;
        }
        while (true) {
            if (current != null) {
                Img img = current.next(source);
                if (img != null) {
                    return img;
                }
                current = null;
            }
            if (at >= files.size()) {
                return null;
            }
            FileFeed file = new FileFeed(dpi);
            file.setPages(pages);
            try {
                file.setFile(files.get(at++));
                current = file;
            } catch (Failure e) {
                source.report(e);
            }
        }
    }

    @Override
    public synchronized void back(Img img) {
        held = img;
    }
}
