// Stand-in for the albetor (MAA) SDK's error store: errors waiting to be sent, one JSON string a
// line in a file of the app's files dir.
package com.albetor.sdk.core.store;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ErrorStore {

    private final File file;

    public ErrorStore(Context context) {
        file = new File(context.getFilesDir(), "maa_errors.txt");
    }

    public synchronized void add(String error) {
        List<String> errors = readAll();
        errors.add(error);
        write(errors);
    }

    public synchronized List<String> readAll() {
        List<String> errors = new ArrayList<String>();
        if (!file.exists()) {
            return errors;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                    StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.length() > 0) {
                        errors.add(new JSONArray(line).getString(0));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return errors;
        } catch (JSONException e) {
            return errors;
        }
        return errors;
    }

    /** Removes the first count errors (those that were sent). */
    public synchronized void remove(int count) {
        List<String> errors = readAll();
        write(errors.subList(Math.min(count, errors.size()), errors.size()));
    }

    private void write(List<String> errors) {
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            try {
                for (String error : errors) {
                    writer.write(new JSONArray().put(error).toString());
                    writer.write('\n');
                }
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            // the errors are lost; there is nowhere left to report this
        }
    }
}
