/*
 * Stand-in for the native engine, which can't be had: a router's templates.
 */
package com.talreren.engine;

import com.talreren.core.EnumErrorCode;
import com.talreren.core.internal.DataUnzip;

import org.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The templates of one router, in order; the first is the default. They start as the presets of
 * DBR-PresetTemplates.json, which DataUnzip copied beside the engine.
 */
public final class Templates {
    private final List<Template> list = new ArrayList<>();

    public Templates() {
        reset();
    }

    /** The preset templates' JSON text: the copy DataUnzip made, else the jar's resource. */
    public static String presets() {
        try {
            Path copied = Paths.get(DataUnzip.getTargetDir(), "Templates", "DBR-PresetTemplates.json");
            if (Files.isRegularFile(copied)) {
                return Files.readString(copied);
            }
            try (InputStream in = Templates.class.getResourceAsStream("/data/Templates/DBR-PresetTemplates.json")) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new Failure(EnumErrorCode.EC_RESOURCE_LOAD_FAILED, "The preset templates can't be read.");
        }
    }

    /** Goes back to the presets. */
    public synchronized void reset() {
        list.clear();
        JSONArray all = new JSONArray(presets());
        for (int i = 0; i < all.length(); i++) {
            list.add(Template.fromJson(all.getJSONObject(i)));
        }
    }

    /** The template of that name; null or empty is the default one. An unknown name is EC_TEMPLATE_NAME_INVALID. */
    public synchronized Template get(String name) {
        if ((name == null || name.isEmpty()) && !list.isEmpty()) {
            return list.get(0);
        }
        for (Template t : list) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        throw new Failure(EnumErrorCode.EC_TEMPLATE_NAME_INVALID, "The template name is invalid: " + name);
    }

    /** The templates, in order. */
    public synchronized List<Template> all() {
        return list;
    }
}
