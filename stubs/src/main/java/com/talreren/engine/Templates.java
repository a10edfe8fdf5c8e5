/*
 * Stand-in for the native engine, which can't be had: a router's templates.
 */
package com.talreren.engine;

import com.talreren.core.EnumErrorCode;
import com.talreren.core.internal.DataUnzip;
import com.talreren.cvr.SimplifiedCaptureVisionSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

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

    /**
     * Replaces the templates with those of the JSON text, a list of templates. Text that is no
     * such list is EC_JSON_PARSE_FAILED, a template without a name EC_JSON_NAME_KEY_MISSING, a
     * name given twice EC_JSON_NAME_VALUE_DUPLICATED; after an error the templates stay as they were.
     */
    public synchronized void load(String json) {
        if (json == null) {
            throw new Failure(EnumErrorCode.EC_NULL_POINTER);
        }
        List<Template> read = new ArrayList<>();
        try {
            JSONArray all = new JSONArray(json);
            for (int i = 0; i < all.length(); i++) {
                read.add(Template.fromJson(all.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new Failure(EnumErrorCode.EC_JSON_PARSE_FAILED, "The settings are no list of templates: " + e.getMessage());
        }
        Set<String> names = new HashSet<>();
        for (Template t : read) {
            if (t.name == null || t.name.isEmpty()) {
                throw new Failure(EnumErrorCode.EC_JSON_NAME_KEY_MISSING, "A template has no name.");
            }
            if (!names.add(t.name)) {
                throw new Failure(EnumErrorCode.EC_JSON_NAME_VALUE_DUPLICATED, "Two templates are named " + t.name + ".");
            }
            checked(t);
        }
        list.clear();
        list.addAll(read);
    }

    /** Replaces the template of that name (null or empty for the default) by one with the settings. */
    public synchronized void update(String name, SimplifiedCaptureVisionSettings settings) {
        if (settings == null) {
            throw new Failure(EnumErrorCode.EC_NULL_POINTER);
        }
        Template t = get(name);
        list.set(list.indexOf(t), checked(t.with(settings)));
    }

    /** A template whose text pattern is no regular expression is EC_PARAMETER_VALUE_INVALID. */
    private static Template checked(Template t) {
        try {
            Pattern.compile(t.barcodeTextRegExPattern);
        } catch (PatternSyntaxException e) {
            throw new Failure(EnumErrorCode.EC_PARAMETER_VALUE_INVALID,
                    "The barcode text pattern of " + t.name + " is invalid: " + e.getDescription());
        }
        return t;
    }

    /**
     * The template of that name, or all of them for "*", null or empty, as JSON text in the preset
     * file's form, with or without the values that are the defaults.
     */
    public synchronized String output(String name, boolean includeDefaultValues) {
        List<Template> chosen = name == null || name.isEmpty() || name.equals("*") ? list : List.of(get(name));
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < chosen.size(); i++) {
            s.append(i == 0 ? "\n    " : ",\n    ");
            write(s, chosen.get(i).toMap(includeDefaultValues), "    ");
        }
        return s.append(chosen.isEmpty() ? "]" : "\n]").toString();
    }

    /** Writes the same text to a file; one that can't be written is EC_FILE_SAVE_FAILED. */
    public void output(String name, String path, boolean includeDefaultValues) {
        String text = output(name, includeDefaultValues);
        if (path == null) {
            throw new Failure(EnumErrorCode.EC_NULL_POINTER);
        }
        try {
            Files.writeString(Paths.get(path), text);
        } catch (IOException | InvalidPathException e) {
            throw new Failure(EnumErrorCode.EC_FILE_SAVE_FAILED, "The settings can't be written to " + path + ".");
        }
    }

    /** JSON of a value: an object one key a line at the indent, or on one line when the indent is null; lists on one line. */
    private static void write(StringBuilder s, Object value, String indent) {
        if (value instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) value;
            String before = indent == null ? "" : "\n" + indent + "    ";
            String comma = "";
            s.append('{');
            for (Map.Entry<?, ?> e : m.entrySet()) {
                s.append(comma).append(before).append(JSONObject.quote((String) e.getKey())).append(": ");
                write(s, e.getValue(), indent == null ? null : indent + "    ");
                comma = indent == null ? ", " : ",";
            }
            s.append(indent == null || m.isEmpty() ? "" : "\n" + indent).append('}');
        } else if (value instanceof List) {
            String comma = "";
            s.append('[');
            for (Object v : (List<?>) value) {
                s.append(comma);
                write(s, v, null);
                comma = ", ";
            }
            s.append(']');
        } else if (value instanceof String) {
            s.append(JSONObject.quote((String) value));
        } else {
            s.append(value);
        }
    }

    /** The name of the template at that index, or null past the ends. */
    public synchronized String name(int index) {
        return index >= 0 && index < list.size() ? list.get(index).name : null;
    }

    /** The templates, in order. */
    public synchronized List<Template> all() {
        return list;
    }
}
