/*
 * Saves liked-media lists to a file on external storage as JSON and loads them back, using Gson.
 * save turns the beans into a JSON array and writes it under a fixed directory and file name, then
 * returns the absolute path. loadList reads a path given by the caller, such as the one save
 * returned, and parses it back into beans. Failures show up as return values rather than
 * exceptions: an empty string for a failed write, and null for a failed read or parse.
 */
package hami.nezneika.instaliked.cache;

import android.os.Environment;

import com.google.gson.Gson;

import hami.nezneika.instaliked.api.likedlist.RecentLikedBean;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class LikedFileStore {

    private static final String LOG_TAG = LikedFileStore.class.getSimpleName() + AppConstants.appSuffix[0];

    /**
     * Returns an empty string for a null list. writeJson treats that value as "nothing to write".
     */
    private String toJson(List<RecentLikedBean> beans) {
        String data = "";
        if (beans != null) {
            Gson gson = new Gson();
            data = gson.toJson(beans);
        }
        return data;
    }

    /**
     * Returns null both for empty input and for JSON that Gson cannot parse, because every
     * exception is swallowed here. The list comes from Arrays.asList, so it has a fixed size:
     * adding to it or removing from it throws.
     */
    private List<RecentLikedBean> fromJson(String data) {

        List<RecentLikedBean> returnValue = null;
        if (!"".equals(data)) {
            Gson gson = new Gson();
            try {
                returnValue = Arrays.asList(gson.fromJson(data, RecentLikedBean[].class));
            } catch (Exception ex) {}
        }
        return returnValue;
    }

    public List<RecentLikedBean> loadList(String filename) {
        return parseFile(filename);
    }

    /**
     * Null or empty names, missing files and read errors all give null; no exception reaches the
     * caller.
     */
    private List<RecentLikedBean> parseFile(String fileName) {
        List<RecentLikedBean> beans = null;
        if ((fileName != null) && (!"".equals(fileName))) {
            String data = readFile(fileName);
            if (!data.equals("")) {
                beans = fromJson(data);
            }
        }
        return beans;
    }

    /**
     * An empty string stands for "missing or unreadable". Each line gets its newline back, so the
     * text ends with '\n'; JSON parsing ignores that newline.
     */
    protected String readFile(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            Logger.debug(LOG_TAG, fileName + " not exist");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
            br.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
        return sb.toString();
    }

    public String save(List<RecentLikedBean> beans) throws IOException {
        return writeJson(beans, AppConstants.historyDir[0], AppConstants.lastDataFile[0]);
    }

    /**
     * Null lists, empty lists and failed conversions are logged, and each returns an empty string
     * without touching the disk.
     */
    private String writeJson(List<RecentLikedBean> beans, String path, String filename) throws IOException {
        if (beans == null) {
            Logger.debug(LOG_TAG, "data null");
            return "";
        }
        if (beans.size() == 0) {
            Logger.debug(LOG_TAG, "data size 0");
            return "";
        }

        final String jsonData = toJson(beans);
        if ("".equals(jsonData)) {
            Logger.debug(LOG_TAG, "convert blank");
            return "";
        }
        FileWriter fileWriter = null;
        String absFilePath;
        try {
            // A leading slash is added to path when it lacks one. No separator is placed between
            // path and filename, so path "hist/" with name "a.json" gives <external
            // storage>/hist/a.json.
            String basePath = Environment.getExternalStorageDirectory() + (path.startsWith("/") ? path : "/" + path);
            // Creates any missing parent directories; the result is ignored, and a failure shows
            // up when the FileWriter opens.
            new File(basePath).mkdirs();
            absFilePath = basePath + filename;
            final File file = new File(absFilePath);
            Logger.error(LOG_TAG, "start to write to " + file.toString());
            fileWriter = new FileWriter(file);
            fileWriter.write(jsonData);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return "";
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        } finally {
            if (fileWriter != null) {
                fileWriter.flush();
                fileWriter.close();
            }
        }
        return absFilePath;
    }
}
